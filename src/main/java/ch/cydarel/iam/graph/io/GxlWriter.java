package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.AbstractGraph;
import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.GraphElement;
import ch.cydarel.iam.graph.Vertex;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Writer class for the Graph eXchange Language format, read back by
 * {@link GxlReader}.
 * <p>
 * Attributes of the types Integer, Float, Boolean and String and lists
 * and sets of them are written; GXL has no double, so a Double is written
 * as float if <code>mConvertDoubleToFloat</code> is set and left out
 * otherwise. Values of other types are left out.
 */
public class GxlWriter
  extends AbstractGraphWriter
  implements GraphWriter, GxlConstants {

  /**
   * Write Double values as GXL floats (otherwise they are left out).
   */
  public boolean mConvertDoubleToFloat = false;

  /**
   * Write the ids of the edges.
   */
  private boolean m_writeEdgeIds = true;


  /**
   * Constructor.
   * 
   * @param pFilename name of file to write to
   */
  public GxlWriter(String pFilename) {
    super(pFilename, false);
  }


  /**
   * Constructor.
   * 
   * @param pFilename      name of file to write to
   * @param pCompressed    compress output if set to <code>true</code>
   * @param pWriteEdgeIds  write the ids of the edges if set to
   *                       <code>true</code>; the reader numbers them otherwise
   */
  public GxlWriter(String pFilename, boolean pCompressed, boolean pWriteEdgeIds) {
    super(pFilename, pCompressed);
    m_writeEdgeIds = pWriteEdgeIds;
  }


  /**
   * Writes the graph to the specified writer.
   * 
   * @param pGraph the graph to be written
   * @param pWriter output writer
   */
  public void write(Graph pGraph, Writer pWriter) 
    throws IOException {

    if (pGraph == null) {
      throw new IllegalArgumentException("Cannot write null graph");
    }

    pWriter.write("<?xml version=\"1.0\"?>\n");
    pWriter.write("<!DOCTYPE gxl SYSTEM \"" + GXL_DTD + "\">\n");
    pWriter.write("<gxl>\n<graph");
    if (pGraph instanceof AbstractGraph && ((AbstractGraph) pGraph).getId() != null) {
      pWriter.write(" id=\"" + escape(((AbstractGraph) pGraph).getId()) + "\"");
    }
    pWriter.write(" edgemode=\"" + (pGraph.isDirected() ? "directed" : "undirected")
                  + "\" edgeids=\"" + m_writeEdgeIds + "\">\n");

    for (Iterator vcs = pGraph.vertices(); vcs.hasNext();) {
      Vertex vx = (Vertex) vcs.next();
      pWriter.write("<node id=\"" + GXL_ID_PREFIX + vx.getID() + "\">\n");
      if (vx.hasAttributes()) {
        writeAttributes(pWriter, vx);
      }
      pWriter.write("</node>\n");
    }

    for (Iterator eds = pGraph.edges(); eds.hasNext();) {
      Edge e = (Edge) eds.next();
      pWriter.write("<edge");
      if (m_writeEdgeIds) {
        pWriter.write(" id=\"" + GXL_ID_PREFIX + e.getID() + "\"");
      }
      pWriter.write(" from=\"" + GXL_ID_PREFIX + e.getTailVertex().getID()
                    + "\" to=\"" + GXL_ID_PREFIX + e.getHeadVertex().getID() + "\">\n");
      if (e.hasAttributes()) {
        writeAttributes(pWriter, e);
      }
      pWriter.write("</edge>\n");
    }

    pWriter.write("</graph>\n</gxl>\n");
    pWriter.flush();
  }


  /**
   * Writes the attributes of an element whose values GXL can hold.
   */
  private void writeAttributes(Writer pWriter, GraphElement pElement)
    throws IOException {
    for (Iterator attributes = pElement.attributes(); attributes.hasNext();) {
      String attrId = (String) attributes.next();
      Object value = pElement.getAttribute(attrId);
      if (isWritable(value)) {
        pWriter.write("<attr name=\"" + escape(attrId) + "\">");
        writeValue(pWriter, value);
        pWriter.write("</attr>\n");
      }
    }
  }


  /**
   * Writes one value, lists and sets with their writable members.
   */
  private void writeValue(Writer pWriter, Object pValue)
    throws IOException {
    if (pValue instanceof Collection) {
      String tag = (pValue instanceof Set) ? GXL_TYPE_SET : GXL_TYPE_SEQUENCE;
      pWriter.write("<" + tag + ">");
      for (Iterator it = ((Collection) pValue).iterator(); it.hasNext();) {
        Object member = it.next();
        if (isWritable(member)) {
          writeValue(pWriter, member);
        }
      }
      pWriter.write("</" + tag + ">");
      return;
    }
    String tag;
    if (pValue instanceof Integer) {
      tag = GXL_TYPE_INT;
    }
    else if (pValue instanceof String) {
      tag = GXL_TYPE_STRING;
    }
    else if (pValue instanceof Boolean) {
      tag = GXL_TYPE_BOOLEAN;
    }
    else {
      tag = GXL_TYPE_FLOAT;
      pValue = new Float(((Number) pValue).floatValue());
    }
    pWriter.write("<" + tag + ">" + escape(pValue.toString()) + "</" + tag + ">");
  }


  /**
   * Tells whether a value has a GXL type.
   */
  private boolean isWritable(Object pValue) {
    return pValue instanceof Integer || pValue instanceof Float
      || pValue instanceof Boolean || pValue instanceof String
      || pValue instanceof List || pValue instanceof Set
      || (mConvertDoubleToFloat && pValue instanceof Double);
  }


  /**
   * Escapes the characters of a text that XML reserves.
   */
  private static String escape(String pText) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < pText.length(); i++) {
      char c = pText.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
