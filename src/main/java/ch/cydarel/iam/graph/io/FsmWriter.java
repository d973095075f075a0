package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.Vertex;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

/**
 * Implements a simple writer to automata, like acceptors and transducers.
 *
 * 
 * 
 */
public class FsmWriter extends AbstractGraphWriter implements GraphWriter {

    /**
     * Creates a writer object.
     */
    public FsmWriter() {
    }


    /**
     * Creates an uncompressed writer object.
     *
     * @param filename file name
     */
    public FsmWriter(String filename) {
        super(filename, false);
    }


    /**
     * Creates a graph writer.
     *
     * @param filename file name
     * @param useCompression indicates whether file is compressed by gzip
     */
    public FsmWriter(String filename, boolean useCompression) {
        super(filename, useCompression);
    }


    /**
     * Writes a graph to a stream.
     *
     * @param graph input graph
     * @param writer output writer object
     * @exception IOException Failed to write to stream
     */
    public void write(Graph graph, Writer writer)
                throws IOException {

        if (graph == null) {
            throw new IllegalArgumentException("Cannot write null graph");
        }
        try {
            Iterator eds = graph.edges();
            while (eds.hasNext()) {
                Edge tmp = (Edge)eds.next();
                int src = tmp.getTailVertex().getID();
                int dst = tmp.getHeadVertex().getID();
                String iLab = (String)tmp.getAttribute("ILAB");
                String oLab = (String)tmp.getAttribute("OLAB");
                String cst = (String)tmp.getAttribute("CST");
                writer.write(new StringBuffer(
                                String.valueOf(src)).append(" ").append(
                                dst).append(" ").append(
                                iLab).toString());
                if (oLab != null)
                    writer.write(new StringBuffer(" ").append(oLab).toString());
                writer.write(new StringBuffer(" ").append(
                                  cst).append("\n").toString());
            }
        // print node values (constraints)
            Iterator vcs = graph.vertices();
            while (vcs.hasNext()) {
                Vertex tmp = (Vertex)vcs.next();
                String cst = null;
                cst = (String)tmp.getAttribute("CST");
                if (cst != null) {
                    writer.write(new StringBuffer(
                                  String.valueOf(tmp.getID())).append(" ").append(
                                  cst).append("\n").toString());
                }
            }
        }
        catch (Exception e) {
            throw new IOException("Could not write to output stream");
        }
    
    }
}
