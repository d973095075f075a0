package ch.cydarel.iam.graph.io;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.zip.GZIPOutputStream;

/**
 * Classes which implement <TT>GraphSchemeWriter</TT> write a <TT>GraphScheme</TT> 
 * to a file. 
 *
 */
public abstract class AbstractSchemeWriter implements GraphSchemeWriter {

	private String filename = null;
	private boolean useCompression = false;


	/**
	 * Creates a scheme writer.
	 *
	 * @param filename file name
	 * @param useCompression compression flag
	 */
	public AbstractSchemeWriter(String filename, boolean useCompression) 
	{
		// The file name may stay null until setFilename is called; openOutputFile uses whatever
		// name it is given.
		this.filename = filename;
		this.useCompression = useCompression;
	}


	/**
	 * Opens the output file.
	 *
	 * @param filename file name
	 * @exception IOException - Failed to create file
	 */
	protected Writer openOutputFile(String filename) throws IOException {
		Writer writer = null;

		// compressed
		if (useCompression) {
			// Compression is decided when the file is opened, so changing the flag affects only
			// later writes. The gzip trailer is written only when the returned writer is closed.
			writer = new OutputStreamWriter(
				new GZIPOutputStream(new FileOutputStream(filename)));
		} // no compression
		else {
			// Both branches encode with the platform default charset.
			writer = new FileWriter(filename);
		}

		// Closing this writer closes the whole chain down to the file.
		return new BufferedWriter(writer);
	}


	/**
	 * Sets the name of the file to be written.
	 *
	 * @param filename file name
	 */
	public final void setFilename(String filename) {
		this.filename = filename;
	}


	/**
	 * Returns the name of the file to be written.
	 *
	 * @return file name
	 */
	public final String getFilename() {
		return this.filename;
	}


	/**
	 * Enables or disables compression 
	 *
	 * @param useCompression compression flag
	 */
	public final void useCompression(boolean useCompression) {
		// Takes effect on the next call to openOutputFile.
		this.useCompression = useCompression;
	}


	/**
	 * @return true if file is to be compressed
	 */
	public final boolean hasCompression() {
		return this.useCompression;
	}


	/**
	 * Writes the graph scheme to a file.
	 *
	 * @param scheme graph scheme
	 * @exception IOException  Failed to write to stream
	 */
	public void write(GraphScheme scheme) throws IOException {

		// open the writer
		Writer ow = this.openOutputFile(this.getFilename());

		// write it into an output stream
		this.write(scheme, ow);

		// close the file
		ow.close();
	}
}
