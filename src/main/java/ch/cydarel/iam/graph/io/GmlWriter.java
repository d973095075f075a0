package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.GraphElement;
import ch.cydarel.iam.graph.Vertex;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * GML (Graph Modelling Language) format writer for graphs.
 * <P>
 * This class implements save functionalities for a Graph in GML format.
 */
public class GmlWriter
  extends AbstractGraphWriter
  implements GraphWriter {

  /**
   * Constructor.
   */
  public GmlWriter() {
    super();
  }


  /**
   * Constructor.
   * 
   * @param pFilename name of file to write to
   */
  public GmlWriter(String pFilename) {
    super(pFilename, false);
  }


  /**
   * Constructor.
   * 
   * @param pFilename        name of file to write to
   * @param pUseCompression  compress output if set to <code>true</code>
   */
  public GmlWriter(String pFilename, boolean pUseCompression) {
    super(pFilename, pUseCompression);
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
    
    try {

      // The header line holds the writer class name and the time the graph was written.
      pWriter.write("# " + getClass().getName() + ", " 
          + s_timeStamp.format(new Date()));

      pWriter.write("\ngraph [\n");

      //write directed flag
      pWriter.write("directed " + (pGraph.isDirected() ? 1 : 0) + "\n");

      //node section

      Vertex vx;
      for (Iterator vcs = pGraph.vertices(); vcs.hasNext();) {
        vx = (Vertex) vcs.next();
        // The id is written on the node line itself, before any attributes.
        pWriter.write("node [id " + vx.getID() + "\n");
        if (vx.hasAttributes()) {
          writeAttributes(pWriter, vx);
        }
        pWriter.write("]\n");
      }

      //edge section

      Edge e;
      for (Iterator eds = pGraph.edges(); eds.hasNext();) {
        e = (Edge) eds.next();
        // The source is the tail and the target is the head, the same mapping GmlReader uses.
        pWriter.write("edge [\nsource " + e.getTailVertex().getID());
        pWriter.write("\ntarget " + e.getHeadVertex().getID() + "\n");
        if (e.hasAttributes()) {
          writeAttributes(pWriter, e);
        }
        pWriter.write("]\n");
      }

      pWriter.write("]");

    }
    catch (Exception e) {
      // Every failure, including runtime exceptions, is reported as this IOException, and the
      // cause's message is dropped.
      throw new IOException("Could not write to output stream");
    }
  }


  /**
   * Writes attributes in an self-implemented format.
   */
  private void writeAttributes(Writer pWriter, GraphElement pElement)
    throws IOException {
    String attrId;
    Object obj;
    for (Iterator attributes = pElement.attributes(); attributes.hasNext();) {
      attrId = (String) attributes.next();
      obj = pElement.getAttribute(attrId);
      if (obj instanceof List && ((List) obj).isEmpty()) {
        continue; // an empty list has no occurrence of its key
      }
      pWriter.write(attrId);
      writeAttributeValue(attrId, obj, pWriter);
      pWriter.write("\n");
    }
  }


  private void writeAttributeValue(Object pValue, Writer pWriter)
    throws IOException {
    writeAttributeValue("", pValue, pWriter);
  }

  private void writeAttributeValue(String pAttrib, Object pValue, Writer pWriter)
    throws IOException {
    if (pValue instanceof List) {
      writeAttributeValue(pAttrib, (List) pValue, pWriter);
    }
    else if (pValue instanceof Map) {
      pWriter.write(" [");
      writeAttributeValue((Map) pValue, pWriter);
      pWriter.write("\n]");
    }
    else {
      // Strings are quoted, with backslashes and quotes escaped, so a"b is written as "a\"b".
      // Other values are written unquoted using their string form.
      pWriter.write(" " + (pValue instanceof String ? "\"" + ((String) pValue).replace("\\", "\\\\")
          .replace("\"", "\\\"") + "\"" : pValue) + " ");
    }
  }

  private void writeAttributeValue(String pAttrib, List pValue, Writer pWriter)
    throws IOException {
    // The key for the first value was already written by the caller. Each further value gets the
    // key again on a new line, e.g. label "a" then label "b". The list must not be empty.
    writeAttributeValue(pValue.get(0), pWriter);
    for (int i = 1; i < pValue.size(); i++) {
      pWriter.write("\n" + pAttrib);
      writeAttributeValue(pValue.get(i), pWriter);
    }
  }

  private void writeAttributeValue(Map pValue, Writer pWriter)
    throws IOException {
    Object key;
    Object obj;
    for (Iterator i = pValue.keySet().iterator(); i.hasNext();) {
      key = i.next();
      obj = pValue.get(key);
      if (!(obj instanceof Map || obj instanceof List)) {
        pWriter.write("\n" + key);
        writeAttributeValue(obj, pWriter);
      }
      else if (obj instanceof Map) {
        pWriter.write("\n" + (String) key);
        writeAttributeValue(obj, pWriter);
      }
      else {
        // Each list element becomes a separate key/value line, so an empty nested list writes
        // nothing.
        for (int j = 0; j < ((List) obj).size(); j++) {
          pWriter.write("\n" + (String) key);
          writeAttributeValue(((List) obj).get(j), pWriter);
        }
      }
    }
  }

}
