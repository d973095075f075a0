package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.Vertex;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes a graph to a file or a Writer using Messmer's format.
 * 
 */
public class MessmerWriter extends AbstractGraphWriter implements GraphWriter {

	/**
	 * The scheme instance to use.
	 */
	public GraphScheme mScheme;

	/**
	 * Creates a new <code>MessmerWriter</code>.
	 */
	public MessmerWriter() {
		mScheme = null;
	}

	/**
	 * Creates a new <code>MessmerWriter</code> with the given file name
	 *  and no compression.
	 * 
	 * @param pFilename
	 *            The file name to write to.
	 */
	public MessmerWriter(final String pFilename) {
		super(pFilename, false);
		mScheme = null;
	}

	/**
	 * Creates a new <code>MessmerWriter</code> for the given file name.
	 * 
	 * @param pFilename
	 *            The file name to write to.
	 * @param pUseCompression
	 *            <code>true</code> if compression should be used,
	 *            <code>false</code> otherwise.
	 */
	public MessmerWriter(final String pFilename, final boolean pUseCompression) {
		super(pFilename, pUseCompression);
		mScheme = null;
	}

	/**
	 * Creates a new <code>MessmerWriter</code> with the given file name,
	 * compression description and the scheme to use.
	 * 
	 * @param pFilename
	 *            The file name to write to.
	 * @param pUseCompression
	 *            <code>true</code> if compression should be used,
	 *            <code>false</code> otherwise.
	 * @param pScheme
	 *            The scheme to use for writing.
	 */
	public MessmerWriter(final String pFilename, final boolean pUseCompression,
			final GraphScheme pScheme) {
		super(pFilename, pUseCompression);
		mScheme = pScheme;
	}

	/**
	 * Writes the given graph to the specified Writer. If no scheme was given,
	 * it is obtained from {@link MessmerScheme} using the graph properties.
	 * 
	 * @param pGraph
	 *            The graph to write to the Writer.
	 * @param pWriter
	 *            The <code>Writer</code> to write to.
	 */
	public void write(final Graph pGraph, final Writer pWriter)
			throws IOException {
		// A null graph is rejected before the try block, so it surfaces as
		// IllegalArgumentException rather than being wrapped in an IOException.
		if (pGraph == null) {
			throw new IllegalArgumentException("Cannot write null graph");
		}
		try {

			// create scheme instance of this graph, if necessary
			GraphScheme scheme = mScheme;
			// A scheme given to the constructor is reused for every graph written by this
			// instance; otherwise a new MessmerScheme is built from the graph on each call.
			if (scheme == null) {
				scheme = new MessmerScheme(pGraph);
			}

			// write d (0 = undirected, 1 = directed)
			pWriter.write("\n" + "d " + (pGraph.isDirected() ? 1 : 0) + "\n");

			// evaluate scheme
			scheme.evalScheme();
			Map messmerMap = scheme.getScheme();
			Map labelOrderedAttrMap = scheme.getLabelOrderedAttributeSetMap();

			// write vertices
			Vertex[] vertices = pGraph.getVerticesArray();
			for (int i = 0; i < vertices.length; i++) {
				pWriter.write("v " + vertices[i].getID());

				// get semantic label number for this vertex and write it
				String label = (String) messmerMap.get(vertices[i]);
				// The label number is the text after the first underscore, e.g. label "v_12"
				// writes "12". With no underscore, indexOf gives -1 and the whole label is
				// written.
				String labelNr = label.substring(label.indexOf("_") + 1, label
						.length());
				pWriter.write(" label " + labelNr);

				Map vxAttribMap = vertices[i].getAttributes();
				pWriter.write(" attribute");
				// write node's attribute(s)
				Object key = labelOrderedAttrMap.get(vertices[i].hashCode()
						+ "_" + label);
				// The key is the element's hashCode plus "_" plus its label. A String value names
				// one attribute; otherwise the value is a TreeMap of attribute names, possibly
				// nested. A missing attribute value is written as "null".
				if (key instanceof String) {
					pWriter.write(" " + vxAttribMap.get(key));
				} else {
					// writeAttributes removes every entry it writes, so this map from the scheme
					// is empty afterwards.
					writeAttributes((TreeMap) key, pWriter);
				}
				pWriter.write("\n");
			}

			// write edges
			Edge[] edges = pGraph.getEdgesArray();
			for (int i = 0; i < edges.length; i++) {
				pWriter.write("e " + edges[i].getTailVertex().getID() + " "
						+ edges[i].getHeadVertex().getID());

				// get semantic label number for this edge and write it
				String label = (String) messmerMap.get(edges[i]);
				String labelNr = label.substring(label.indexOf("_") + 1, label
						.length());
				pWriter.write(" label " + labelNr);

				Map eAttribMap = edges[i].getAttributes();
				pWriter.write(" attribute");

				// write edge's attribute(s)
				Object key = labelOrderedAttrMap.get(edges[i].hashCode() + "_"
						+ label);
				if (key instanceof String) {
					pWriter.write(" " + eAttribMap.get(key));
				} else {
					writeAttributes((TreeMap) key, pWriter);
				}
				pWriter.write("\n");
			}
		} catch (final Exception e) {
			// Any failure, such as a missing label or an unexpected map value type, ends up here.
			// Only this fixed message is passed on, not the cause.
			throw new IOException("Could not write to output stream. ");
		}
	}

	/**
	 * Writes the attributes of a node or an edge to the Writer.
	 * 
	 * @param pOrderedAttributeNames
	 *            The object containing the attributes.
	 * @param pWriter
	 *            The <code>Writer</code> to which the attributes are written.
	 * @throws IOException
	 *             If an error occurs.
	 */
	private void writeAttributes(final TreeMap pOrderedAttributeNames,
			final Writer pWriter) throws IOException {
		// Writes values in ascending key order and writes nested maps depth-first in place. Each
		// entry is removed once it is written, which is what ends the loop; the map is always
		// empty on return.
		while (pOrderedAttributeNames.size() > 0) {
			Object key = pOrderedAttributeNames.firstKey();
			Object value = pOrderedAttributeNames.get(key);
			if (value instanceof String) {
				pWriter.write(" " + value);
				pOrderedAttributeNames.remove(key);
			} else {
				writeAttributes((TreeMap) value, pWriter);
				pOrderedAttributeNames.remove(key);
			}
		}
	}

}
