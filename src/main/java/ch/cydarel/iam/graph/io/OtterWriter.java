package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.Vertex;
import ch.cydarel.iam.graph.misc.SequentialIdMapper;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;

/**
 * Writes a graph to a file or a Writer using Otter's graph format. The format
 * comprises the number of vertices, the number of edges, followed by the
 * vertices and edges.
 * <p>
 * The default coordinates <code>(1,1)</code> is written if a vertex is missing
 * a coordinate.
 * 
 */
public class OtterWriter extends AbstractGraphWriter implements GraphWriter {

	/**
	 * Creates an uninitialized <code>OtterWriter</code>.
	 */
	public OtterWriter() {
		// empty constructor
	}

	/**
	 * Creates a new <code>OtterWriter</code> initialized with the given
	 * filename.
	 * 
	 * @param pFilename
	 *            The file name to write to.
	 */
	public OtterWriter(final String pFilename) {
		super(pFilename, false);
	}

	/**
	 * Creates a new <code>OtterWriter</code> initialized with the given
	 * filename and a flag specifying, wether or not to compress the files.
	 * 
	 * @param pFilename
	 *            The file name to write to.
	 * @param pUseCompression
	 *            <code>true</code> if compression should be used,
	 *            <code>false</code> otherwise.
	 */
	public OtterWriter(final String pFilename, final boolean pUseCompression) {
		super(pFilename, pUseCompression);
	}

	/**
	 * Writes the graph to a Writer.
	 * 
	 * @param pWriter
	 *            The <code>Writer</code> to write to.
	 */
	public void write(final Graph pGraph, final Writer pWriter)
			throws IOException {
		if (pGraph == null) {
			throw new IllegalArgumentException("Cannot write null graph");
		}
		try {

			// write number of vertices and number of edges
			pWriter.write("t " + pGraph.sizeVertices() + '\n');
			pWriter.write("T " + pGraph.sizeEdges() + '\n');

			// id mappers
			final SequentialIdMapper vxIdMap = new SequentialIdMapper(pGraph.sizeVertices(), 0);
			final SequentialIdMapper edIdMap = new SequentialIdMapper(pGraph.sizeEdges(), 0);

			// Float.toString writes this default as "1.0".
			final Float constCoordinate = new Float(1.0f);

			// write vertices
			for (final Iterator vcs = pGraph.vertices(); vcs.hasNext();) {
				final Vertex vx = (Vertex) vcs.next();

				Float x = constCoordinate;
				Float y = constCoordinate;

				// Lowercase "x"/"y" take precedence and "X"/"Y" are the fallback. A value that is
				// not a Float throws ClassCastException, which resets both coordinates to the
				// default.
				try {
					x = (Float) vx.getAttribute("x");
					y = (Float) vx.getAttribute("y");

					if (x == null) {
						x = (Float) vx.getAttribute("X");
					}
					if (y == null) {
						y = (Float) vx.getAttribute("Y");
					}
				} catch (final Exception e) {
					x = constCoordinate;
					y = constCoordinate;
				}
				// If either coordinate is missing, both are replaced, so a vertex with only an x
				// value is written at (1.0, 1.0).
				if (x == null || y == null) {
					x = constCoordinate;
					y = constCoordinate;
				}

				pWriter.write("n " + vxIdMap.getAssignedId(vx.getID()) + " "
				        + x + " " + y + " " + vx.getID());
				pWriter.write('\n');
			}

			// write edges
			for (final Iterator eds = pGraph.edges(); eds.hasNext();) {
				final Edge ed = (Edge) eds.next();
				// Every edge is written with the undirected tag 'L', whatever the graph's
				// direction; tail comes first, then head.
				pWriter.write("L " + edIdMap.getAssignedId(ed.getID()) + " "
				        + vxIdMap.getAssignedId(ed.getTailVertex().getID())
				        + " "
				        + vxIdMap.getAssignedId(ed.getHeadVertex().getID()));
				pWriter.write('\n');
			}
		} catch (final Exception e) {
			throw new IOException("Could not write to output stream");
		}
	}

}
