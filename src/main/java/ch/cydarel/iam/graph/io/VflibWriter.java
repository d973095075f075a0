package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.Vertex;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a graph using the VFLib format. The first 2 bytes represent the number
 * of vertices, then an adjacency list follows, starting with 2 bytes,
 * indicating the number of outgoing edges of a vertex and then that many 2
 * byte-arguments, each indicating an edge to a vertex. No weights are supported
 * and the only header is a totalling size header. 
 * 
 */
public class VflibWriter extends AbstractGraphStream implements GraphWriter {

	/**
	 * Creates a new <code>VflibWriter</code> initialized with the given
	 * filename.
	 * 
	 * @param pFilename
	 *            the file name to write to
	 */
	public VflibWriter(final String pFilename) {
		super(pFilename, false);
	}

	/**
	 * Creates a new <code>VflibWriter</code> initialized with the given
	 * filename and a flag specifying, wether or not to compress the files.
	 * 
	 * @param pFilename
	 *            the file name
	 * @param pUseCompression
	 *            use compression or not
	 */
	public VflibWriter(final String pFilename, final boolean pUseCompression) {
		super(pFilename, pUseCompression);
	}

	/**
	 * Writes the graph to an OutputStream.
	 */
	public void write(final Graph pGraph, final OutputStream pOs)
			throws IOException {
		if (pGraph == null) {
			throw new IllegalArgumentException("Cannot write null graph");
		}
		try {

			DataOutputStream dataOs = new DataOutputStream(pOs);

			// number of vertices
			int nrOfVertices = pGraph.sizeVertices();

			// Only the low 16 bits are written, so counts or ids above 65535 wrap, e.g. 65536 is
			// written as 0.
			write16BitWord(nrOfVertices, dataOs);

			// write adjacency list (out edges only)
			for (int i = 0; i < nrOfVertices; i++) {
				// Vertices are looked up by id 0 to n-1 in that order, matching the numbering
				// VflibReader assigns.
				Vertex currentVertex = pGraph.getVertex(i);
				Edge[] edges = currentVertex.getOutEdgesArray();
				write16BitWord(edges.length, dataOs);
				for (int j = 0; j < edges.length; j++) {
					// The opposite end of an out-edge is its target, so the list holds target
					// vertex ids.
					write16BitWord(
							edges[j].getOppositeVertex(currentVertex).getID(),
							dataOs);
				}
			}
		} catch (final Exception e) {
			// Any failure is reported with this fixed message, without the cause.
			throw new IOException("Could not write to output stream");
		}
	}

	/**
	 * Writes the value as a little-endian 16 bit word.
	 */
	private void write16BitWord(int v, DataOutputStream dataOs)
			throws IOException {
		byte[] w = new byte[2];
		// Low byte first, e.g. 4660 (0x1234) is written as 0x34, 0x12, which read16BitWord in
		// VflibReader reads back.
		w[0] = (byte) v;
		w[1] = (byte) (v >> 8);

		dataOs.write(w, 0, 2);
	}
}
