package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.DGraphElementFactory;
import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.UGraphElementFactory;
import ch.cydarel.iam.graph.Vertex;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * This class implements a reader for graphs stored in the GML (Graph Modelling Language)
 * format. 
 * This is a blank parser that reads everything and stores it in a graph. Some known tags 
 * like source and target are used to construct the edges and are not parsed for storage.
 * Attributes that occure multiple times are stored as a list.
 * <P>
 * Limitations:<BR>
 * List of lists attributes are not supported.
 * 
 */
public class GmlReader
  extends AbstractGraphReader
  implements GraphReader {
    
  /**
   * Default constructor
   */
  public GmlReader() {
    super();
  }
  
  
  /**
   * Constructor 
   */
  public GmlReader(String filename) {
    super(filename);
  }
  
  /**
   * Reads in a GML file.
   * @see GraphReader
   */
  public Graph read() 
    throws IOException {
    Reader reader = openInputFile(getFilename());
    try {
      return read(reader);
    }
    finally {
      reader.close();
    }
  }
  
  
  /**
   * Reads a graph in GML format.
   * @exception IOException if any read error occurs
   * @return the graph read as Graph
   */
  public Graph read(Reader pReader) 
    throws IOException {
          
    Graph g = null;
    //mapping of ids -> nodeobjects
    HashMap idMap = new HashMap();	
    
    try {  
      StreamTokenizer input = new StreamTokenizer(pReader);
  	    
      //allowed characters for GML-labels and strings
      input.resetSyntax();
      // Numbers are not parsed by the tokenizer. Digits are word characters, so ids and values
      // arrive in sval as text and are converted later by the parser.
      input.wordChars(97, 122);//a-z
      input.wordChars(65, 90);	//A-Z
      input.wordChars(48, 57);	//0-9
      input.wordChars(160, 255);//special chars
      // Every control character and the space act as separators, including tabs and line breaks.
      input.whitespaceChars(0, 32);	  
  	    
      //find special chars:
      input.commentChar('/');
      // A quoted token has ttype equal to the quote character, and sval holds the text without the
      // quotes.
      input.quoteChar('"');
      input.quoteChar('\'');
      // With '.', '_' and '-' as word characters, values such as 1.5, -3 or a_b each stay one
      // token.
      input.wordChars('.', '.');
      input.wordChars('_', '_');
      input.wordChars('-', '-');
  	    
      //parse input
      while (input.ttype != StreamTokenizer.TT_EOF) {
        // The loop test runs only after a token has been read, so the pass that reads EOF still
        // runs through the checks below.
        input.nextToken();//read first <key>
        
        //next supported string is the "directed" key
        if (input.ttype == StreamTokenizer.TT_WORD) {
          // A value of "0" gives an undirected graph, and any other value gives a directed one.
          if (input.sval.equals("directed")) {
            input.nextToken();
            String directed = input.sval;
            if (directed.equals("0")) {
              g = new HashGraph(new UGraphElementFactory(100, 10000000));
            }
            else {
              g = new HashGraph(new DGraphElementFactory(100, 10000000));
            }
            // Step past the value, so the checks below see the key that follows it.
            input.nextToken();
          }
          // The graph is created at the first node or edge if no directed key came before it.
          if (g == null && ("node".equals(input.sval) || "edge".equals(input.sval))) {
            // the directed key is optional, without it the graph is undirected
            g = new HashGraph(new UGraphElementFactory(100, 10000000));
          }
          if ("node".equals(input.sval)) {
            parseNode(g, input, idMap);
          }
          else if ("edge".equals(input.sval)) {
            parseEdge(g, input, idMap);
          }
        }
      }	    
    } 
    catch (Exception e) {
        // Tokenizer errors, bad numbers and null lookups all surface as an IOException carrying
        // only the message.
        String tmp = "Exception occured: ";
        tmp += e.getMessage();
        throw new IOException(tmp);
    }
    // This is null if the input held neither a directed key nor any node or edge.
    return g;
  }

  
  /**
   * Parses a node.
   * Saves the parsed values to the created node and registers the node in the id-map 
   * for later usage in the creation of edges.
   */
  private void parseNode(Graph g, 
                         StreamTokenizer input,
                         HashMap idMap) 
    throws Exception {
    // Keys seen so far in this node, used to turn a repeated key into a list.
    Vector attributes = new Vector();//for checking of the list-attributes
    Vertex tmp = null;
    input.nextToken();
    if (input.ttype == '[') {
      input.nextToken();
      while (input.ttype != ']') {
        // The id key is expected before any other key, because the attributes are stored on the
        // vertex it creates.
        if (input.sval.equals("id")) {
          input.nextToken();
          int curID = Integer.parseInt(input.sval);
          tmp = g.addVertex(curID);
          idMap.put(new Integer(curID), tmp);//save the ID and a reference of the node					

          tmp.setAttribute("", "");//create the attribute storage
          // Removing the placeholder leaves the storage created but empty.
          tmp.removeAttribute("");
        } 
        else {
          parseAttribute(tmp.getAttributes(), input, attributes);
        }
        input.nextToken();
      }
    }
  }
  
  /**
   * Parses a single attribute.
   * If an attribute occures multiple times, then it is stored as a list.
   * @param attribMap map to put the parsed values into.
   * @param input tokenizer associated with the input
   * @param attributes keys already parsed for the current element
   */
  
  private void parseAttribute(Map attribMap, 
                              StreamTokenizer input,
                              Vector attributes) 
    throws Exception {
    Object values = null;
    String key = input.sval;
    
    //store the key for checking multiple occurences
    if (!attributes.contains(key)) {
      attributes.addElement(key);
    }
    else {
      values = attribMap.get(key);
      // On a repeat, the value already stored is wrapped in a Vector. A third occurrence finds
      // that Vector and appends to it.
      if (values instanceof String || values instanceof Number || values instanceof Boolean) {//list of one element
        Vector tmp = new Vector();
        tmp.addElement(values);
        values = tmp;
      }
      else if (values instanceof Map) {//list of one element
        Vector tmp = new Vector();
        tmp.addElement((Map) values);
        values = tmp;
      }
    }
    
    //next token = the value
    input.nextToken();
    
    // maybe a value list
    if (input.ttype == '[' || input.ttype == ']') {
      input.nextToken();
      HashMap subMap = new HashMap();
      // The nested map is stored first and replaced by the list if the key is repeated.
      attribMap.put(key, subMap);
      
      if (values != null) {
        ((Vector) values).addElement(subMap);
        attribMap.put(key, values);
      }
      while ((input.ttype != ']')) {
        // Skip to the next key or to the closing bracket.
        while ((input.ttype != StreamTokenizer.TT_NUMBER) && (input.ttype != StreamTokenizer.TT_WORD) && (input.ttype != ']')) {
          input.nextToken();
        }
        if (input.ttype != ']') {
          parseAttribute(subMap, input, attributes);
          input.nextToken();
        }
      }
      
      //maybe an atomar value
    }
    else {
      String valueString = input.sval;
      
      // A quoted value stays a string even if it looks numeric, e.g. "12".
      if (values == null && input.ttype == '"') {
        values = valueString; // quoted: a string
      }
      else if (values == null) {
        //interprete value
        values = valueString;
        // Conversion is tried in this order: integer, float, boolean, string. For example, 12
        // gives Integer 12, 1.5 gives Float 1.5, TRUE gives Boolean.TRUE, and abc stays "abc".
        try {
          int n = Integer.parseInt(valueString);
          values = new Integer(n);
        } 
        catch (NumberFormatException ei) {
          try {
            float f = Float.parseFloat(valueString);
            values = new Float(f);
          } 
          catch (NumberFormatException ef) {
            if ("true".equalsIgnoreCase(valueString)) {
              values = Boolean.TRUE;
            } 
            else if ("false".equalsIgnoreCase(valueString)) {
              values = Boolean.FALSE;
            } //else: string remains string
          }
        }				
      }
      else {
        ((Vector) values).addElement(valueString);
      }
      attribMap.put(key, values);
    }
  }
  
  /**
   * Parses an edge.
   * And adds the new edge to the graph.
   */	
  private void parseEdge(Graph g, 
                         StreamTokenizer input,
                         HashMap idMap) 
    throws Exception {
    Vector attributes = new Vector();//for checking the list-attributes
		
    //parse fields
    Vertex head = null;
    Vertex tail = null;
    Map m = new HashMap();
    Edge tmp = null;
    input.nextToken();
    if (input.ttype == '[') {
      input.nextToken();
      while (input.ttype != ']') {
        if (input.sval.equals("source")) {
          input.nextToken();
          // The id is looked up at parse time, so the node must appear before any edge that uses
          // it.
          tail = (Vertex) idMap.get(new Integer(Integer.parseInt(input.sval)));
        }
        else if (input.sval.equals("target")) {
          input.nextToken();
          head = (Vertex) idMap.get(new Integer(Integer.parseInt(input.sval)));
        }
        else {
          parseAttribute(m, input, attributes);
        }
        input.nextToken();
      }
			
      //construct the edge
      tmp = g.addEdge(head, tail);
      if (!m.isEmpty()) {
        tmp.setAttributes(m);
      }
    }
  }

}
