package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.Iterator;

/**
 * Writes a weighted graph into a CSV format. The first two columns represent
 * the vertex IDs of the source and target vertex, respectively, the third
 * column represents the weight of the edge.
 * 
 */
public class TrnWriter extends AbstractGraphWriter implements GraphWriter {

	/**
	 * Creates an uninitialized <code>TrnWriter</code>.
	 */
	public TrnWriter() {
		// empty constructor
	}

	/**
	 * Creates a new <code>TrnWriter</code> initialized with the given
	 * filename.
	 * 
	 * @param pFilename
	 *            the file name to write to
	 */
	public TrnWriter(final String pFilename) {
		super(pFilename, false);
	}

	/**
	 * Creates a new <code>TrnWriter</code> initialized with the given
	 * filename and a flag specifying, wether or not to compress the files.
	 * 
	 * @param pFilename
	 *            the file name
	 * @param pUseCompression
	 *            use compression or not
	 */
	public TrnWriter(final String pFilename, final boolean pUseCompression) {
		super(pFilename, pUseCompression);
	}

	/**
	 * Writes the graph to a Writer.
	 */
	public void write(final Graph pGraph, final Writer pWriter)
			throws IOException {
		if (pGraph == null) {
			throw new IllegalArgumentException("Cannot write null graph");
		}
		try {
			pWriter.write("# " + this.getClass().getName() + ", "
					+ AbstractGraphWriter.s_timeStamp.format(new Date())
					+ "\n");

			// write edges
			for (final Iterator eds = pGraph.edges(); eds.hasNext();) {

				final Edge e = (Edge) eds.next();

				// write source and target without weight as CSV
				pWriter.write(e.getTailVertex().getID() + ",");
				pWriter.write(e.getHeadVertex().getID() + ",");

				// write edge's weight as CSV
				Double bytes = new Double(0);
				try {
					final Object tmp = e.getAttribute("weight");
					if (tmp instanceof Integer) {
						bytes = new Double(((Integer) tmp).doubleValue());
					} else if (tmp instanceof Float) {
						bytes = new Double(((Float) tmp).doubleValue());
					} else if (tmp instanceof Double) {
						bytes = (Double) tmp;
					}
				} catch (final Exception k) {
					// not handled
				}

				pWriter.write(bytes.doubleValue() + " \n");
			}
		} catch (final Exception e) {
			throw new IOException("Could not write to output stream");
		}
	}
}
