package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.DGraphElementFactory;
import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.Vertex;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

/**
 * Reads in finite state automata (acceptors and transducers) and returns a 
 * graph.  The input is line based:
 * <P>
 * An arc line lists a state id, a second state id, an input label, an optional
 *   output label and an optional cost.  The arc is added from the second state
 *   to the first one.
 * </P>
 * <P>
 * A state line lists a state id and an optional cost; a missing cost is stored as
 *   <b>0</b>.
 * </P>
 * <P>
 * Labels are stored as attribute <b>ILAB</b> and <b>OLAB</b>, costs as attribute
 *   <b>CST</b>.
 * </P>
 */
public class FsmReader extends AbstractGraphReader implements GraphReader {

    /*
     * Grammar symbols
     */
    private static final String ACCEPTOR = "acceptor";
    /**
     * Returned by readToken4; only transducer arcs get a fifth token read.
     */
    private static final String TRANSDUCER = "transducer";

    /**
     * Constructs a <code>FsmReader</code> object.
     */
    public FsmReader() {
    }


    /**
     * Constructs a <code>FsmReader</code> object.
     * 
     * @param filename  file name
     */
    public FsmReader(String filename) {
        super(filename);
    }


    /**
     * Reads a graph from the file set for this reader.
     * 
     * @return graph
     * @exception IOException Failed to read from stream
     */
    public Graph read() throws IOException {
        // open file
        Reader reader = openInputFile(getFilename());

        // read graph
        try {
            return read(reader);
        }
        finally {
            reader.close();
        }
    }


    /**
     * Reads a graph from a stream.
     * 
     * @param reader input reader object
     * @return the extracted graph
     * @exception IOException Failed to read from stream
     */
    public Graph read(Reader reader) throws IOException {

        // Directed graph: each arc line adds one edge, from the second state to the first.
        Graph g = new HashGraph(new DGraphElementFactory(100, 10000000));

        try {
            StreamTokenizer input =
                new StreamTokenizer(reader);
            // With the default syntax cleared, no numbers are parsed. Digits and dots are word
            // characters, so ids and costs such as 0.5 arrive as strings in sval.
            input.resetSyntax();
            input.wordChars('a', 'z');
            input.wordChars('A', 'Z');
            input.wordChars('0', '9');
            input.wordChars(160, 255);
            input.whitespaceChars(0, ' ');
            // A slash starts a comment to the end of the line.
            input.commentChar('/');
            // Quoted labels arrive in sval without quotes and may contain spaces.
            input.quoteChar('\"');
            input.quoteChar('\'');
            input.wordChars('.', '.');

            // line ends separate the definitions
            input.eolIsSignificant(true);

            // while not eof  
            while (input.ttype != StreamTokenizer.TT_EOF) {

                // Each pass handles one line.
                Vertex s1=null;
                Edge edge=null;

                //-----------------------------------
                // read first token
                //-----------------------------------
                s1 = readToken1(input, g);
                //-----------------------------------
                // build structure
                //-----------------------------------
                if (input.ttype != StreamTokenizer.TT_EOF) {

                    //-----------------------------------
                    // second token 
                    //-----------------------------------
                    edge = readToken2(input, g, s1);
                    // A null edge marks a state line, which has no labels to read.
                    if (edge != null) {
                        //-----------------------------------
                        // third token 
                        //-----------------------------------
                        readToken3(input, edge);
						//---------------------------------
						// fourth token
						//---------------------------------
						String type = readToken4(input,edge);
						if (type.equals(TRANSDUCER)) {
							//---------------------------------
							// fifth token 
							//---------------------------------
							readToken5(input, edge);
						}
                    }
                } // end of valid edge read 
            } // end of while
            return g;
        } // end of try block
        catch (IOException e) {
            // Invalid state ids from readToken1 also end up here, with the message prefixed.
            throw new IOException("Exception occured: "+e.getMessage());
        }
    }

    //-----------------------------------
    // read first token 
    //-----------------------------------
    private Vertex readToken1(StreamTokenizer input, Graph g) throws IOException {
        // first token                          
        input.nextToken();

        // done to skip empty lines (and parse file)
        while (input.ttype == StreamTokenizer.TT_EOL) {
            // Blank lines are skipped; leading line ends never start a definition.
            input.nextToken();
        }

        Vertex s1 = null;
        // make sure not reached eof 
        if (input.ttype != StreamTokenizer.TT_EOF) {
            // fetch first token
            int id = -1;
            // determine state id 
            try {
                try {
                    // A token that is not a word has no sval, which also fails to parse and leaves
                    // id at -1.
                    id = Integer.parseInt(input.sval);
                }
                catch (NumberFormatException e) {
                    // ignore
                }
                // State ids must be non-negative; anything else aborts the read.
                if (id > -1) {
                    // try to add vertex
                    s1 = g.addVertex(id);
                }
                else {
                    throw new IOException("Invalid state id " + input.sval + " in line " + input.lineno());
                }
            }
            catch (IllegalArgumentException iae) {
                // An IllegalArgumentException from addVertex is treated as an existing state,
                // which is fetched instead. NumberFormatException, a subclass, is already taken by
                // the inner handler and never lands here.
                if (id > -1) {
                    // retrieve vertex
                    s1 = g.getVertex(id);
                }
            }
        } // end of token1
        // Null only when the end of input is reached before a state id.
        return s1;
    }


    //-----------------------------------
    // read second token 
    //-----------------------------------
    private Edge readToken2(StreamTokenizer input, Graph g, Vertex s1) {
        // second token
        String token2 = null;
        boolean arc = false;
        try {
            input.nextToken();
            // an arc line has a third token, a state line ends here
            token2 = input.sval;
            // Peek at the next token and push it back: a third token on the same line makes this
            // an arc line.
            input.nextToken();
            arc = (input.ttype != StreamTokenizer.TT_EOL) &&
                (input.ttype != StreamTokenizer.TT_EOF);
            input.pushBack();
        }
        catch (IOException e) {
        }

        // see whether second token is numeric constant 
        Vertex s2 = null;
        Edge edge = null;
        // Two-token line: a final state whose cost is kept as the unparsed string.
        if ((token2 != null) && !arc) { // final state and its cost
            s1.setAttribute("CST", token2);
        }
        else if (token2 != null) {
            try {
                // The second state id of an arc; a non-numeric one makes the token a state cost
                // instead, and no edge is built.
                int id = Integer.parseInt(token2);
                try {
                    s2 = g.addVertex(id);
                }
                catch (IllegalArgumentException iae) {
                    s2 = g.getVertex(id);
                }
                //-----------------------------------
                // arbitrary: single valid edge sep.
                //-----------------------------------
                edge = g.addEdge(s2, s1);
            }
            catch (NumberFormatException nfe) {
                // define constant value for node
                s1.setAttribute("CST", token2);
            }
        }
        else { // single token in line
            // One-token line, or a second token that is not a word: final state with cost 0.
            s1.setAttribute("CST", "0");
        }
        return edge;
    }


    //-----------------------------------
    // read third token 
    //-----------------------------------
    private void readToken3(StreamTokenizer input, Edge edge)
        throws IOException {
        // third token
        input.nextToken();
        // The input label is stored as read; a non-word token stores null.
        edge.setAttribute("ILAB", input.sval);
    }


    //-----------------------------------
    // read fourth token 
    //-----------------------------------
    private String readToken4(StreamTokenizer input, Edge edge)
        throws IOException {

		String type="";
		// fourth token
        input.nextToken();

        // see whether fourth token is numeric constant 
        if (input.ttype == StreamTokenizer.TT_EOL) { // single token in line
            // Three-token arc line: acceptor arc with cost 0.
            edge.setAttribute("CST", "0");
			type = ACCEPTOR;
        }
        else {
            String token4 = input.sval;
            // a fifth token follows the output label of a transducer arc
            input.nextToken();
            // The fourth token is a cost only when it is numeric and ends the line. For example, 1
            // 2 a 0.5 is an acceptor arc with cost 0.5, 1 2 a b is a transducer arc with output
            // label b, and 1 2 a 3 1.5 is a transducer arc with output label 3 and cost 1.5.
            boolean last = (input.ttype == StreamTokenizer.TT_EOL) ||
                (input.ttype == StreamTokenizer.TT_EOF);
            input.pushBack();
            try {
                if (!last) {
                    throw new NumberFormatException(token4);
                }
                // Parsed only as a check; the cost is stored as the original string.
                Float.parseFloat(token4);
                // define cost of an acceptor arc
                edge.setAttribute("CST", token4);
				type = ACCEPTOR;
            }
            catch (NumberFormatException nfe) {
                edge.setAttribute("OLAB", token4);
				type = TRANSDUCER;
            }
        }
		return type;
    }


    //-----------------------------------
    // read fifth token 
    //-----------------------------------
    private void readToken5(StreamTokenizer input, Edge edge)
        throws IOException {
        // fifth token
        String token5 = "";
        input.nextToken();
        if (input.ttype == StreamTokenizer.TT_EOL) {
            // No cost given, so the arc cost is 0.
            token5 = "0";
        }
        else {
            token5 = input.sval;
            try {
                // Consumes the token after the cost, normally the line end, so the next line
                // starts fresh.
                input.nextToken();
            }
            catch (IOException e) {
            }
        }
        edge.setAttribute("CST", token5);
    }

}
