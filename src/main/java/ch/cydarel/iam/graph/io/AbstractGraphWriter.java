package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.Graph;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.zip.GZIPOutputStream;

/**
 * This is the abstract basis for graph writing.  Depending on the chosen writer, different
 * graph formats can be written to files or output streams.  Extending classes may also write
 * to compressed archive files (e.g., files with extensions like &quot;.gz&quot;), if desired.
 */
public abstract class AbstractGraphWriter implements GraphWriter, Writeable {

	/*
	 * Output source 
	 */
	private String m_filename = "-";
	private boolean m_compressed = false;

	// time stamp
	protected static final SimpleDateFormat s_timeStamp = 
		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


	/**
	 * Creates a stream-driven graph writer.
	 */
	public AbstractGraphWriter() {
	}


	/**
	 * Creates a graph writer.
	 *
	 * @param pFilename output file name
	 * @param pCompressed indicates whether file is compressed
	 */
	public AbstractGraphWriter(String pFilename, boolean pCompressed) {
		m_filename = pFilename;
		m_compressed = pCompressed;
	}


	/**
	 * Opens a writer object.
	 *
	 * @param pFilename file name
	 * @exception IOException - Failed to create file
	 */
	protected Writer openWriter(String pFilename) throws IOException {
		Writer writer = null;

		// write stream
		if ("-".equals(pFilename)) {
			// use gzip filer
			if (m_compressed) {
				writer = new OutputStreamWriter(new GZIPOutputStream(System.out));
			}
			else { // use standard writer
				writer = new OutputStreamWriter(System.out);
			}
		}
		// write to file
		else {
			// use gzip filer
			if (m_compressed) {
				writer = new OutputStreamWriter(
					new GZIPOutputStream(new FileOutputStream(pFilename)));
			}
			// use standard writer
			else {
				writer = new FileWriter(pFilename);
			}
		}

		// buffer writer
		return new BufferedWriter(writer);
	}


	/**
	 * Sets the name of the file to be written.
	 *
	 * @param pFilename file name
	 */
	public final void setFilename(String pFilename) {
		m_filename = pFilename;
	}


	/**
	 * Returns the name of the file to be written.
	 *
	 * @return file name
	 */
	public final String getFilename() {
		return m_filename;
	}


	/**
	 * Enables or disables compression 
	 *
	 * @param pCompressed compression flag
	 */
	public final void setCompressed(boolean pCompressed) {
		m_compressed = pCompressed;
	}


	/**
	 * @return true if file is compressed
	 */
	public final boolean isCompressed() {
		return m_compressed;
	}


	/* (non-Javadoc)
	 * @see ch.cydarel.iam.graph.io.GraphWriter#write(ch.cydarel.iam.graph.Graph)
	 */
	public void write(Graph pGraph) throws IOException {

		// open the writer
		Writer ow = openWriter(getFilename());

		// write to the file
		write(pGraph, ow);

		// close the file
		ow.close();
	}
}
