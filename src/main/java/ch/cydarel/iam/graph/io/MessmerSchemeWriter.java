package ch.cydarel.iam.graph.io;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes only the graph scheme to a file or a Writer using Messmer's scheme
 * generation algorithm.
 * 
 */
public class MessmerSchemeWriter extends AbstractSchemeWriter {

	/** Map of counter for each label. */
	private Map countMap;

	/** Current attribute counter. */
	private int attribCounter;

	/**
	 * Creates a <code>MessmerSchemeWriter</code> to write the graph scheme to a
	 * file using the file name <code>.gm_defaults</code> and no compression.
	 */
	public MessmerSchemeWriter() {
		this(".gm_defaults");
	}

	/**
	 * Creates a new <code>MessmerSchemeWriter</code> for the given file name
	 * and no compression.
	 * 
	 * @param filename
	 *            The file name to write to.
	 */
	public MessmerSchemeWriter(final String filename) {
		this(filename, false);
	}

	/**
	 * Creates a new <code>MessmerSchemeWriter</code> for the given file name
	 * and whether or not to use compression.
	 * 
	 * @param filename
	 *            The file name to write to.
	 * @param useCompression
	 *            <code>true</code> if compression should be used,
	 *            <code>false</code> otherwise.
	 */
	public MessmerSchemeWriter(final String filename,
			final boolean useCompression) {
		super(filename, useCompression);
	}

	/**
	 * Writes the scheme mapping messages to the given Writer.
	 * 
	 * @param scheme
	 *            The scheme to write to the stream.
	 * @param writer
	 *            The <code>Writer</code> to write to.
	 */
	public void write(final GraphScheme scheme, final Writer writer)
			throws IOException {
		if (scheme == null) {
			throw new IllegalArgumentException("Cannot write null scheme");
		}
		try {

			writer.write("# " + this.getClass().getName());
			writer.write("\n#semantics:\n");

			// read previously generated scheme
			Map valueAttrMap = scheme.getValueAttributeMap();
			countMap = new HashMap();
			Map orderedAttrValueMap = scheme.getLabelOrderedAttributeSetMap();

			// for each label
			for (int i = 1; i <= scheme.getNrOfLabels(); i++) {
				setAttribCounter(0);
				writer.write("# label " + i + ": ");
				String key = "";

				// find node with current label
				Iterator iterator = orderedAttrValueMap.keySet().iterator();
				boolean done = false; // marker for found node
				while (!done && iterator.hasNext()) {
					key = (String) iterator.next();
					done = key.endsWith("label_" + i);
				}

				// write node's attributes to Writer (recursively)
				writeAttributes(orderedAttrValueMap.get(key), valueAttrMap,
						writer);

				countMap.put("label_" + i, new Integer(getAttribCounter()));
				writer.write("\n");
			}

			// write scheme for labels
			for (int i = 1; i <= countMap.size(); i++) {
				writer.write("=L=\n");
				writer.write("l " + i + " ' d " + countMap.get("label_" + i)
						+ "\n");
			}

		} catch (final Exception e) {
			throw new IOException("Could not write to output stream");
		}
	}

	/**
	 * Writes the attributes of a node to the Writer. Attribute values are
	 * referenced through an index.
	 * 
	 * @param orderedAttributeNames
	 *            The object containing the attributes.
	 * @param valueAttributeMap
	 *            The map to look up attribute indices for values.
	 * @param writer
	 *            The <code>Writer</code> to which the attributes are written.
	 * @throws IOException
	 *             If an error occurs.
	 */
	private void writeAttributes(final Object orderedAttributeNames,
			Map valueAttributeMap, final Writer writer) throws IOException {
		if (!(orderedAttributeNames instanceof String)) {
			final TreeMap orderedAttribMap = (TreeMap) orderedAttributeNames;
			while (orderedAttribMap.size() > 0) {
				final Object key = orderedAttribMap.firstKey();
				final Object value = orderedAttribMap.get(key);
				if (value instanceof String) {
					writer.write(" " + valueAttributeMap.get(value));
					orderedAttribMap.remove(key);
					incAttribCounter();
				} else {
					writeAttributes(value, valueAttributeMap, writer);
					orderedAttribMap.remove(key);
				}
			}
		} else {
			writer.write(" " + valueAttributeMap.get(orderedAttributeNames));
			incAttribCounter();
		}
	}

	/**
	 * Increments attribute counter.
	 */
	private void incAttribCounter() {
		this.attribCounter++;
	}

	/**
	 * Returns current attribute counter.
	 */
	private int getAttribCounter() {
		return this.attribCounter;
	}

	/**
	 * Sets current attribute counter.
	 * 
	 * @param value
	 *            The value to set the counter to.
	 */
	private void setAttribCounter(final int value) {
		this.attribCounter = value;
	}

}
