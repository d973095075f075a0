package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.GraphAttributor;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.UGraphElementFactory;
import ch.cydarel.iam.graph.Vertex;

import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;

/**
 * Reads graphs from a file or a Reader in the Otter format and stores the
 * resulting graph in a {@link Graph} implementation. Note that the
 * coordinates of vertices are set through <code>GraphAttributor</code>,
 * while the "name" of the vertices is stored in the attribute map.
 * 
 */
public class OtterReader extends AbstractGraphReader implements GraphReader {

	/**
	 * The tag identifying the total number of vertices.
	 */
	private static final char TAG_SIZE_VERTICES = 't';
	/**
	 * The tag identifying the total number of edges.
	 */
	private static final char TAG_SIZE_EDGES = 'T';
	/**
	 * The tag identifying a vertex.
	 */
	private static final char TAG_VERTEX = 'n';
	/**
	 * The tag identifying an undirected edge.
	 */
	private static final char TAG_EDGE_UNDIR = 'L';
	/**
	 * The tag identifying a directed edge.
	 */
	private static final char TAG_EDGE_DIR = 'l';

	/**
	 * Stores the number of remaining edges to read.
	 */
	private int m_sizeEdges = 0;

	/**
	 * Stores the number of remaining vertices to read.
	 */
	private int m_sizeVertices = 0;

	/**
	 * Creates an uninitialized <code>OtterReader</code>.
	 * 
	 */
	public OtterReader() {
		// empty constructor
	}

	/**
	 * Creates a <code>OtterReader</code> to read a graph from the given
	 * filename.
	 * 
	 * @param pName
	 *            The filename to read the graph from.
	 */
	public OtterReader(final String pName) {
		// The remaining-count fields are not reset by read, so a second read on the same instance
		// starts with whatever counts the first left.
		super(pName);
	}

	/**
	 * Reads a graph from the file given by the filename.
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
	 * Reads a graph from the given Reader.
	 */
	public Graph read(final Reader pReader) throws IOException {
		final StreamTokenizer st = new StreamTokenizer(pReader);

		final Graph g = new HashGraph(new UGraphElementFactory(10, 100000),
				1000, 2000);
		// Only word tokens are examined; numbers and other tokens between tags are skipped.
		while (st.nextToken() != StreamTokenizer.TT_EOF) {
			if (st.ttype == StreamTokenizer.TT_WORD) {
				final char[] tag = st.sval.toCharArray();
				// Tags must be single characters. An unknown single-character tag is ignored by
				// the default branch.
				if (tag.length > 1) {
					throw new IOException("Unknown tag " + new String(tag)
							+ " met.");
				}

				switch (tag[0]) {
				// 'L' falls through to 'l', so undirected and directed edge entries are parsed
				// identically. The graph's directedness comes only from its element factory.
				case TAG_EDGE_UNDIR:

				case TAG_EDGE_DIR:
					// The 'T' count must appear before any edge entry, and entries beyond the
					// count are rejected. For example, "T 2" followed by three edges fails on the
					// third.
					if (m_sizeEdges > 0) {
						parseEdge(st, g);
						m_sizeEdges--;
					} else {
						throw new IOException("More edges read than expected");
					}
					break;
				case TAG_SIZE_EDGES:
					if (st.nextToken() != StreamTokenizer.TT_NUMBER) {
						throw new IOException(
								"No valid total number of edges specified");
					}
					// nval is a double, so the count is truncated, e.g. 3.7 becomes 3.
					m_sizeEdges = (int) st.nval;

					break;
				case TAG_VERTEX:
					if (m_sizeVertices > 0) {
						parseVertex(st, g);
						m_sizeVertices--;
					} else {
						throw new IOException("More vertices read than expected");
					}
					break;
				case TAG_SIZE_VERTICES:
					if (st.nextToken() != StreamTokenizer.TT_NUMBER) {
						throw new IOException(
								"No valid total number of vertices specified");
					}
					m_sizeVertices = (int) st.nval;

					break;
				default:
					// do nothing
				}
			}
		}

		return g;
	}

	/**
	 * Parses a vertex entity and adds the vertex to the given graph.
	 */
	private void parseVertex(final StreamTokenizer pSt, final Graph pGraph)
			throws IOException {
		if (pSt.nextToken() != StreamTokenizer.TT_NUMBER) {
			throw new IOException("Invalid vertex id");
		}

		// The first number is the vertex id; x and y follow.
		final Vertex vx = pGraph.addVertex((int) pSt.nval);

		if (pSt.nextToken() != StreamTokenizer.TT_NUMBER) {
			throw new IOException("Invalid x-coordinate for vertex "
					+ vx.getID());
		}
		GraphAttributor.setX(vx, (float) pSt.nval);

		if (pSt.nextToken() != StreamTokenizer.TT_NUMBER) {
			throw new IOException("Invalid y-coordinate for vertex "
					+ vx.getID());
		}
		GraphAttributor.setY(vx, (float) pSt.nval);

		// The fourth token is read without a type check, and its numeric value is stored as the
		// vertex name.
		pSt.nextToken();
		vx.setAttribute("name", new Float(pSt.nval));
	}

	/**
	 * Parses an edge definition and adds it to the given graph.
	 */
	private void parseEdge(final StreamTokenizer pSt, final Graph pGraph)
			throws IOException {
		Edge edge = null;

		// The first number is the edge id. It is consumed but not used; the tail id and then the
		// head id follow.
		if (pSt.nextToken() == StreamTokenizer.TT_NUMBER) {
			if (pSt.nextToken() == StreamTokenizer.TT_NUMBER) {
				final int vxTailID = (int) pSt.nval;

				if (pSt.nextToken() == StreamTokenizer.TT_NUMBER) {
					final int vxHeadID = (int) pSt.nval;

					// The head vertex is passed before the tail vertex.
					edge = pGraph.addEdge(pGraph.getVertex(vxHeadID), pGraph
							.getVertex(vxTailID));
				}
			}
		}

		// A non-number in any of the three positions leaves edge null, and the tokenizer's current
		// line is reported.
		if (edge == null) {
			throw new IOException("Could not parse edge definition on line "
					+ pSt.lineno());
		}
	}
}
