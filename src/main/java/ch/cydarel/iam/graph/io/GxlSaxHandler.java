package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.DGraphElementFactory;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.GraphElement;
import ch.cydarel.iam.graph.GraphElementFactory;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.UGraphElementFactory;
import ch.cydarel.iam.graph.Vertex;
import ch.cydarel.iam.util.log.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler for reading in a GXL file.
 * 
 */

public class GxlSaxHandler
  extends DefaultHandler
  implements GxlConstants {

  /**
   * Graph to hold the read data.
   */
  private Graph m_graph;

  /**
   * GraphElement which is currently parsed (node/edge)
   */
  private GraphElement m_parsedElement;
  
  /**
   * Set when the graph element has edgeids="false". Edges without an id then receive numbers above
   * the highest id read.
   */
  private boolean mAutoEdgeIds = false;

  /**
   * String with name of attribute currently parsed or <code>null</code> 
   * of there is none
   */
  private String m_parsedAttrName = null;

  /**
   * Type of attribute currently parsed or <code>null</code> of there is none
   */
  private String m_parsedAttrType = null;

  /**
   * Temporary storage for CDATA which defines an attribute's value
   */
  private StringBuffer m_parsedStringAttr = null;

  /**
   * Temporary storage for a list-valued attribute
   */
  private Collection m_parsedAttrList = null;

  /**
   * Stack of additional list stack frames (multiple levels of lists possible)
   */
  private Stack m_Lists = null;

  /**
   * The maximum ID of elements read
   */
  private int m_maxID = 0;


  /**
   * Constructor.
   */
  public GxlSaxHandler() {
    super();
    m_Lists = new Stack();
  }


  /**
   * Parses an element ID (part after the mandatory string defined by
   * GXL_ID_PREFIX
   * 
   * @param pId GXL element Id
   */
  public int parseID(String pId) {
    if (pId != null) {
      // Takes the text after the first prefix, so "_12" gives 12 and "n_7" gives 7. Without a
      // prefix indexOf returns -1, so the whole string is used and "12" gives 12.
      String id = pId.substring(pId.indexOf(GXL_ID_PREFIX) 
                                + GXL_ID_PREFIX.length());

      try {
        int val = Integer.parseInt(id);
        // Tracks the highest id of nodes, edges and edge ends, which later seeds the factory
        // counter.
        if (val > m_maxID) {
          m_maxID = val;
        }
        return val;
      }
      catch (NumberFormatException e) {
        // Non-numeric ids fall through to -1, as a null id does.
        e.printStackTrace();
      }
    }
    return -1;
  }


  /**
   * Handles the start of an element.
   * 
   * @param pUri The Namespace URI, or the empty string if the element has no Namespace URI
   *             or if Namespace processing is not being performed
   * @param pLocalName The local name (without prefix), or the empty string if Namespace
   *                   processing is not being performed
   * @param pQName The qualified name (with prefix), or the empty string if qualified names
   *               are not available.
   * @param pAttr The attributes attached to the element. If there are no attributes, it shall be an
   *              empty <code>Attributes</code> object.
   */
  public void startElement(String pUri, 
                           String pLocalName, 
                           String pQName, 
                           Attributes pAttr)
    throws SAXException {

    if ("graph".equals(pQName)) { //$NON-NLS-1$
      String dirAttr = pAttr.getValue("edgemode"); //$NON-NLS-1$
      GraphElementFactory factory;

      // Only "undirected" gives an undirected graph. A missing or different edgemode gives a
      // directed one.
      if (dirAttr != null && dirAttr.equals("undirected")) { //$NON-NLS-1$
        factory = new UGraphElementFactory();
      }
      else {
        factory = new DGraphElementFactory();
      }
      m_graph = new HashGraph(factory);

      String graphId = pAttr.getValue("id"); //$NON-NLS-1$
      m_graph.setId(graphId);
      
      String edgeId = pAttr.getValue("edgeids");
      if (edgeId != null) {
        mAutoEdgeIds = edgeId.equals("false");
      }
      else {
        mAutoEdgeIds = false;
      }
    }
    else if ("node".equals(pQName)) { //$NON-NLS-1$
      int id = parseID(pAttr.getValue("id")); //$NON-NLS-1$
      if (id > -1) {
        m_parsedElement = m_graph.addVertex(id);
      }
      else {
        Log.debug(this, "startElement", "Invalid node ID met"); //$NON-NLS-1$ //$NON-NLS-1$
      }
    }
    else if ("edge".equals(pQName)) {
      int fromId = parseID(pAttr.getValue("from")); //$NON-NLS-1$
      int toId = parseID(pAttr.getValue("to")); //$NON-NLS-1$
      if (fromId > -1 && toId > -1) {
        // Vertices are looked up now, so the nodes must come before the edges that reference them.
        Vertex vxFrom = m_graph.getVertex(fromId);
        Vertex vxTo = m_graph.getVertex(toId);
				
        int id = parseID(pAttr.getValue("id")); //$NON-NLS-1$
        if (id == -1) {
          if (mAutoEdgeIds) {
            // The counter is moved past the highest id read so far, and m_maxID is raised with it.
            m_graph.getGraphElementFactory().setIDCounter(++m_maxID);
            // The target vertex is passed first and the source second.
            m_parsedElement = m_graph.addEdge(vxTo, vxFrom);
          }
          else {
            m_parsedElement = m_graph.addEdge(id, vxTo, vxFrom);
          }
        }
        else {
          m_parsedElement = m_graph.addEdge(id, vxTo, vxFrom);
        }
      }
      else {
        Log.debug(this, "startElement", "Invalid node ID met"); //$NON-NLS-1$ //$NON-NLS-1$
      }
    }
    else if ("seq".equals(pQName)) { //$NON-NLS-1$
      // A seq keeps order and duplicates, while a set drops duplicates and has no defined order.
      m_parsedAttrList = new ArrayList();
      m_Lists.push(m_parsedAttrList);
    }
    else if ("set".equals(pQName)) { //$NON-NLS-1$
      m_parsedAttrList = new HashSet();
      m_Lists.push(m_parsedAttrList);
    }
    else if ("attr".equals(pQName)) { //$NON-NLS-1$
      m_parsedAttrName = pAttr.getValue("name");
    }
    else if (!"gxl".equals(pQName)) {
      // define new attribute, store string holder
      m_parsedAttrType = pQName;      
      // Any other element name is taken as a value type, and a fresh buffer collects its text.
      m_parsedStringAttr = new StringBuffer();
    }
  }


  /**
   * Handles the end of an element.
   * 
   * @param pUri The Namespace URI, or the empty string if the element has no Namespace URI
   *             or if Namespace processing is not being performed
   * @param pLocalName The local name (without prefix), or the empty string if Namespace
   *                   processing is not being performed
   * @param pQName The qualified name (with prefix), or the empty string if qualified names
   *               are not available.
   */
  public void endElement(String pUri, 
                         String pLocalName, 
                         String pQName)
    throws SAXException {

    Object obj = null;
    
    if (m_parsedAttrType != null) {
      // The character data is converted as is, without trimming, so " 3" is not a valid int.
      String value = m_parsedStringAttr.toString();
      try {
        if (GXL_TYPE_BOOLEAN.equals(m_parsedAttrType)) {
          // Boolean parsing gives true only for "true", ignoring case, and false for any other
          // text.
          obj = new Boolean(value);
        }
        else if (GXL_TYPE_FLOAT.equals(m_parsedAttrType)) {
          obj = new Float(value);
        }
        else if (GXL_TYPE_INT.equals(m_parsedAttrType)) {
          obj = new Integer(value);
        }
        else if (GXL_TYPE_STRING.equals(m_parsedAttrType)) {
          obj = new String(value);
        }
        else {
          // An element name other than the four value types ends up in the SAXException below.
          throw new IllegalStateException();
        }
      }
      catch (Exception e) {
        throw new SAXException("Could not convert attribute value \"" + value + "\" to type " + m_parsedAttrType);
      }    
      
      // Inside a list the value goes to the innermost list. Otherwise it becomes an attribute of
      // the current node or edge.
      if (m_parsedAttrList != null) {
        m_parsedAttrList.add(obj);
      }
      else if (m_parsedElement != null) {
        m_parsedElement.setAttribute(m_parsedAttrName, obj);
      }
    }
   
    // list ended
    if ("seq".equals(pQName) || "set".equals(pQName)) { //$NON-NLS-1$
      m_Lists.pop();
      
      // Only the outermost list is stored on the element. An inner list is added to its parent,
      // which becomes current again.
      if (m_Lists.empty()) {        
        if (m_parsedElement != null) {
          m_parsedElement.setAttribute(m_parsedAttrName, m_parsedAttrList);
        }
        m_parsedAttrList = null;
      }
      else {
        Collection fatherList = (Collection) m_Lists.peek();
        fatherList.add(m_parsedAttrList);
        m_parsedAttrList = fatherList;
      }
    }
    else {
      m_parsedStringAttr = null;
      m_parsedAttrType = null;
      // attributes after a node or edge belong to no element
      if ("node".equals(pQName) || "edge".equals(pQName)) { //$NON-NLS-1$ //$NON-NLS-1$
        m_parsedElement = null;
      }
    }
  }


  /**
   * Handles receiving of character data.
   * <p>
   * The information will be appended to the buffer of the attribute value
   * currently parsed.
   * 
   * @param pChArray the array to read the characters from
   * @param pStart start offset in the <code>pChArray</code> array to read from
   * @param pLength number of characters in the <code>pChArray</code> array
   * 
   * @exception SAXException in case any parsing error occurs
   */
  public void characters(char[] pChArray, int pStart, int pLength)
    throws SAXException {
    // Text is expected only inside value elements, where the buffer exists. A validating parser
    // reports whitespace in element-only content through ignorableWhitespace instead of this
    // method.
    String value = new String(pChArray, pStart, pLength);
    m_parsedStringAttr.append(value);
  }


  /**
   * Coveres parsing errors which do not force the parser to stop.
   * 
   * @param pException info about current position in XML file
   * 
   * @exception SAXException thrown if any parse error occured
   */
  public void error(SAXParseException pException) 
    throws SAXException {
    // Errors are only logged, so the parse goes on after validity errors.
    Log.error(this,
              "error", //$NON-NLS-1$
              "Parse error, graph: " + (m_graph == null ? null : m_graph.getId()) //$NON-NLS-1$
              + " (line #" //$NON-NLS-1$
              + pException.getLineNumber() + "): " + pException.getMessage()); //$NON-NLS-1$
  }


  /**
   * Returns the root level attribute object representation.
   * 
   * @return the graph instantiated by the XML file
   */
  final Graph getGraph() {
    // restore graph element factory ID counter state to avoid duplicates 
    m_graph.getGraphElementFactory().setIDCounter(m_maxID + 1);
    // This must not be called before a graph element has been parsed, because m_graph is still
    // null until then.
    return m_graph;
  }
  
}
