package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.Vertex;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.Iterator;

/**
 * Class <code>GdlWriter</code> writes graphs to the Graph Description Language
 * (GDL).
 */
public class GdlWriter extends AbstractGraphWriter implements GraphWriter {

    /**
     * Creates an uncompressed library-driven writer object.
     * 
     * @param pFilename file name
     */
    public GdlWriter(String pFilename) {
        super(pFilename, false);
    }


    /**
     * Creates an library-driven writer object.
     * 
     * @param pFilename file name
     * @param pUseCompression indicates whether file is compressed by gzip
     */
    public GdlWriter(String pFilename, boolean pUseCompression) {
        super(pFilename, pUseCompression);
    }


    /**
     * Writes a graph to the GDL format.
     * 
     * @param pGraph input graph
     * @param pWriter  output writer
     * @exception IOException Failed to write to stream
     */
    public void write(Graph pGraph, Writer pWriter) 
                    throws IOException {
    
        // assert arguments
        if (pGraph == null) {
            throw new IllegalArgumentException("Cannot write null graph");
        }
        try {
            pWriter.write(new StringBuffer("// ").append(
							getClass().getName()).append(", ").append(
								s_timeStamp.format(new Date())).toString());
            pWriter.write("\ngraph: {\n");
        
			// vertices
            Iterator vcs = pGraph.vertices();
			while (vcs.hasNext()) {
				Vertex vx = (Vertex)vcs.next();
                pWriter.write(
					new StringBuffer("node: { title: \"").append(
						vx.getID()).toString());
                pWriter.write("\"}\n");
            }

			// edges
            Iterator eds = pGraph.edges();
			while (eds.hasNext()) {
				Edge e = (Edge)eds.next();
                pWriter.write(
					new StringBuffer("edge: { source: \"").append(
						e.getTailVertex().getID()).toString());   
                pWriter.write(
					new StringBuffer("\" target: \"").append(
						e.getHeadVertex().getID()).append("\"}\n").toString());           
            }
            pWriter.write("}");
        }
        catch (Exception e) {
            throw new IOException("Could not write to output stream");
        }
    }
}
