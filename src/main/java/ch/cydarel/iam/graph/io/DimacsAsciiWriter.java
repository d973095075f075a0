package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.misc.SequentialIdMapper;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.Iterator;

/**
 * Class <code>DimacsAsciiWriter</code> writes a graph to the DIMACS format.
 * 
 * 
 * <PRE>
 * Codes:
 *   c : comment
 *   p : problem line - X1 X2 X3
 *   e : edge in the clause - V1 V2
 * </PRE>
 */
public class DimacsAsciiWriter extends AbstractGraphWriter implements GraphWriter {

	/**
	 * Creates  writer object.
	 */
	public DimacsAsciiWriter() {
	}


	/**
	 * Creates an uncompressed writer object.
	 *
	 * @param pFilename file name
	 */
	public DimacsAsciiWriter(String pFilename) {
	 	super(pFilename, false);
	}


	/**
	 * Creates a writer object.
	 *
	 * @param pFilename file name
	 * @param pCompressed indicates whether file is gzipped
	 */
	public DimacsAsciiWriter(String pFilename, boolean pCompressed) {
		super(pFilename, pCompressed);
	}


	/**
	 * Writes a graph to a stream.
	 *
	 * @param pGraph input graph
	 * @param pWriter output writer object
	 * @exception IOException Failed to write to stream
	 */
	public void write(Graph pGraph, Writer pWriter)
		throws IOException {
	 
		// assert arguments
		if (pGraph == null) {
			throw new IllegalArgumentException("Cannot write null graph");
		}

		// write to stream
		StringBuffer preamble = new StringBuffer(
				new StringBuffer("c ").append(
										getClass().getName()).toString());
		preamble.append(new StringBuffer(", ").append(
								s_timeStamp.format(new Date())).toString());
		preamble.append(new StringBuffer(
						"\np clq ").append(
							pGraph.sizeVertices()).append(" ").append(							
								pGraph.sizeEdges()).append(
									"\n").toString());
		pWriter.write(preamble.toString());

		// re-number vertices
		SequentialIdMapper mapper = new SequentialIdMapper(
											pGraph.sizeVertices(), 1);

		// iterate through edges
		for (Iterator edges = pGraph.edges(); edges.hasNext();) {
			Edge edge = (Edge) edges.next();

			// get mapped indices
			int vxId1 = mapper.getAssignedId(edge.getTailVertex().getID());
			int vxId2 = mapper.getAssignedId(edge.getHeadVertex().getID());                                   
            
            pWriter.write(new StringBuffer("e ").append(vxId1).append(
                                            " ").append(vxId2).append("\n").toString());                                       
		}
	}
}
