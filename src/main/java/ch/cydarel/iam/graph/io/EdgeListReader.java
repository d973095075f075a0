package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.UGraphElementFactory;
import ch.cydarel.iam.graph.Vertex;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

/**
 * Reads an edge list file and returns a graph.  The list should consist of pairs of
 * vertex IDs like, e.g., <em>7 4 2 5</em>, meaning that vertex <em>7</em> is
 * linked to <em>4</em>, and that vertex <em>2</em> is linked to vertex <em>5</em>.
 * Pairs linking a vertex to itself are skipped.
 */
public class EdgeListReader extends AbstractGraphReader {

    /**
     * Creates a <code>EdgeListReader</code> object.
     */
    public EdgeListReader() {
    }


    /**
     * Creates a <code>EdgeListReader</code> object.
     * 
     * @param pFilename name of file
     */
    public EdgeListReader(String pFilename) {
        super(pFilename);
    }


    /**
     * Numbers are taken in pairs, each pair one undirected edge. Words are skipped, and an
     * unpaired last number only adds its vertex. Ids are truncated to int, so 3.7 becomes vertex
     * 3.
     */
    public Graph read(Reader pReader) throws IOException {
        
        // init
        Graph g = new HashGraph( new UGraphElementFactory(10,100000), 4000, 7000 );
        int i=0, vxID=0;           
        Vertex vx0=null,vx1=null;
        
        // Default syntax: numbers are parsed as doubles and a slash starts a comment to the end of
        // the line.
        StreamTokenizer st = new StreamTokenizer(pReader);

        while( st.nextToken() != StreamTokenizer.TT_EOF ) {
            if ( st.ttype == StreamTokenizer.TT_NUMBER ) {
                vxID = (int)st.nval;
                
                vx0 = vx1;
                vx1 = g.getVertex(vxID);
                if (vx1 == null) {
                    vx1 = g.addVertex(vxID);
                }

                // The counter resets after each pair, so 7 4 2 5 yields 7-4 and 2-5 but not 4-2.
                if (++i > 1) {
                    // Vertices are looked up by id, so equal ids give the same object and
                    // self-loops are dropped.
                    if (vx0 != vx1) g.addEdge( vx0,vx1 );

                    i = 0;
                }
            }
        }
        return g;    
    }


    /* (non-Javadoc)
     * @see ch.cydarel.iam.graph.io.GraphReader#read()
     */
    public Graph read() throws IOException {
        Reader reader = openInputFile(getFilename());
        try {
            return read(reader);
        }
        finally {
            // With "-" this also closes standard input.
            reader.close();
        }
    }
}
