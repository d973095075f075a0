package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.DGraphElementFactory;
import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.Vertex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Reads a graph from a CSV (Comma-Separated Values) file with three values per line:
 * <ol>
 * <li>The source vertex</li>
 * <li>The target vertex</li>
 * <li>The edge weight</li>
 * </ol>
 * These three values are treated as edges in the graph and contributes a certain
 * number of bytes to a vertex' total of incoming or outgoing bytes.
 * 
 */
public class TrnReader extends AbstractGraphReader implements
		GraphReader {

	/**
	 * Creates an uninitialized <code>TrnReader</code>.
	 * 
	 */
	public TrnReader() {
		// empty constructor
	}

	/**
	 * Creates a <code>TrnReader</code> to read a graph from the given
	 * filename.
	 * 
	 * @param filename
	 *            The filename to read the graph from.
	 */
	public TrnReader(final String filename) {
		super(filename);
	}

	/**
	 * Reads a graph from the given file.
	 */
	public Graph read() throws IOException {
		final Reader reader = openInputFile(getFilename());
		try {
			return read(reader);
		} finally {
			reader.close();
		}
	}

	/**
	 * Reads a graph from the given reader.
	 */
	public Graph read(final Reader reader) throws IOException {

		/* Create the graph and a vector for the already added nodes. */
		final Graph g = new HashGraph(new DGraphElementFactory(100, 10000000));
		// Holds the ids of vertices already added so that no vertex is added twice. contains is a
		// linear scan, so the cost grows with the square of the number of distinct vertices.
		final Vector nodes = new Vector();

		Vertex tempNode1 = null; /* Temporary vertex. */
		Vertex tempNode2 = null; /* Temporary vertex. */
		Edge tempEdge = null; /* Temporary edge. */

		int iNodeStart = 0; /* ID of the source node. */
		int iNodeEnd = 0; /* ID of the target node. */
		double dBytes = 0; /* Number of bytes exchanged between the two nodes. */

		try {
			final BufferedReader in = (reader instanceof BufferedReader) ? (BufferedReader) reader
					: new BufferedReader(reader);
			String line = in.readLine(); /* Line contents. */

			/* Read all lines of the file. */
			while (line != null) {
				final StringTokenizer input = new StringTokenizer(line, ","); /* Line tokens. */

				if (input.countTokens() > 0) {
					final String firstToken = input.nextToken().trim();

					// Lines starting with "#", or without exactly three fields, are skipped
					// silently. StringTokenizer treats consecutive commas as a single separator,
					// so "1,,2,5" still counts as three fields.
					if (!firstToken.startsWith("#")
							&& input.countTokens() == 2) {
						iNodeStart = Integer.parseInt(firstToken); /* ID of sender. */
						iNodeEnd = Integer.parseInt(input.nextToken().trim()); /* ID of receiver. */

						dBytes = Double
								.parseDouble(input.nextToken().trim()); /* Number of bytes. */

						/* Add the vertex to the graph. */
						if (!nodes.contains(new Integer(iNodeStart))) {
							nodes.addElement(new Integer(iNodeStart));
							tempNode1 = g.addVertex(iNodeStart);

							// New vertices start with In and Out at 0 so the sums below always
							// find a Float to add to.
							tempNode1.setAttribute("Out", new Float(0.0f));
							tempNode1.setAttribute("In", new Float(0.0f));
						}
						if (!nodes.contains(new Integer(iNodeEnd))) {
							nodes.addElement(new Integer(iNodeEnd));
							tempNode2 = g.addVertex(iNodeEnd);

							tempNode2.setAttribute("In", new Float(0.0f));
							tempNode2.setAttribute("Out", new Float(0.0f));
						}

						if (g != null) {
							// Both vertices are fetched again here, because the two branches above
							// set them only when the vertex is new.
							tempNode1 = g.getVertex(iNodeStart);
							tempNode2 = g.getVertex(iNodeEnd);
						}

						/* Add the edge to the graph. */
						tempEdge = g.addEdge(tempNode2, tempNode1);
						tempEdge.setAttribute("weight", new Float(dBytes));

						/* Add the bytes to the vertex properties. */
						double temp = ((Float) tempNode1.getAttribute("Out"))
								.doubleValue();
						// Totals accumulate per line. For example, lines "1,2,10" and "1,2,5" give
						// vertex 1 an Out of 15 and vertex 2 an In of 15. Each sum is narrowed to
						// float when stored.
						tempNode1.setAttribute("Out", new Float(temp + dBytes));

						temp = ((Float) tempNode2.getAttribute("In"))
								.doubleValue();
						tempNode2.setAttribute("In", new Float(temp + dBytes));
					}
				}

				line = in.readLine();
			}
		} catch (final Exception e) {
			// Any parse failure, such as a non-numeric field, aborts the whole read, and only the
			// original message is kept.
			throw new IOException("Exception occured: " + e.getMessage());
		}

		return g;
	}
}
