package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.AdjacencyMatrix;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.util.IntegerBooleanMatrix;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

/**
 * Implements a writer to the binary DIMACS format. To reduce space demands, the
 * adjacency matrix of a graph is written to disk as string of bits.
 *
 * 
 *
 */
public class DimacsBinaryWriter extends AbstractGraphStream implements GraphWriter {

	/**
	 * Creates a stream-driven writer object.
	 */
    public DimacsBinaryWriter() {
        super("-", false);
    }


	/**
	 * Creates an uncompressed writer object.
	 *
	 * @param filename file name
	 */
	public DimacsBinaryWriter(String filename) {
	 	super(filename, false);
	}


	/**
	 * Creates a writer object.
	 *
	 * @param filename file name
	 * @param compressed indicates whether file is gzipped
	 */
	public DimacsBinaryWriter(String filename, boolean compressed) {
		super(filename, compressed);
	}


	/**
	 * Writes a graph to a stream.
	 *
	 * @param graph input graph
	 * @param os output stream
	 * @exception IOException Failed to write to stream
	 */
	public void write(Graph graph, OutputStream os)
		throws IOException {
	 
		// assert arguments
		if (graph == null) {
			throw new IllegalArgumentException("Cannot write null graph");
		}
		if (graph.isDirected()) {
			throw new IllegalArgumentException(
										"Binary DIMACS format only supports " +
										"undirected graphs");
		}

		// write to stream
		StringBuffer preamble = new StringBuffer(
										new StringBuffer("c ").append(
										getClass().getName()).toString());
		preamble.append(new StringBuffer(", ").append(
								s_timeStamp.format(new Date())).toString());
		preamble.append(new StringBuffer(
						"\np clq ").append(
							graph.sizeVertices()).append(" ").append(							
								graph.sizeEdges()).append(
									"\n").toString());
		os.write(Integer.toString(preamble.length()).getBytes());
		os.write("\n".getBytes());									
		os.write((preamble.toString()).getBytes());

        // get adjacency matrix 
        AdjacencyMatrix adj = new AdjacencyMatrix();
        adj.compute(graph);
        
        // mask upper triangular matrix
        IntegerBooleanMatrix m = adj.getMatrix();
		m.maskUpperTriangularMatrix();

		// write as triangular matrix, one 32-bit word of row j at a time
		int[][] map = adj.getMatrix().getBitmap();
		for (int j = 0, sizeVcs = graph.sizeVertices(); j < sizeVcs; j++) {
			for (int i = 0; i < (j + 1); 
						i += writeBytes(map[j][i / 32], (j + 1) - i, os)) {}
		}
	}


	// write bytes function
	private int writeBytes(int value, int numBits, OutputStream os)
		throws IOException {
		int bitsWritten = 0;    // amount of bits written so far
		int bitsToWrite = 0;

		// clamp to a single word
		bitsToWrite = (numBits > 32) ? 32 : ((numBits < 0) ? 0 : numBits);

		// write bits
		while (bitsWritten < bitsToWrite) {
			os.write(value >>> (24 - bitsWritten));
			bitsWritten += 8;
		}

		return bitsWritten;
	}
}
