package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.DGraphElementFactory;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.Vertex;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.util.zip.GZIPInputStream;

/**
 * Reads the VFLib format files. Only supports unweighted graphs and reads
 * vertices labeled beginning with 0.
 * 
 */
public class VflibReader extends AbstractGraphReader implements GraphReader {

	/**
	 * Input stream.
	 */
	private InputStream mIs;

	/**
	 * Creates a new <code>VflibReader</code> initialized with the given
	 * filename.
	 * 
	 * @param pFilename
	 *            the filename
	 */
	public VflibReader(final String pFilename) {
		super(pFilename);
	}

	/**
	 * Reads the referenced file set to the stream.
	 * @throws IOException 
	 */
	public Graph read() throws IOException {
		openInputStream(getFilename());
		try {
			return read(mIs);
		} finally {
			// The stream opened into mIs is closed even if parsing fails.
			mIs.close();
		}
	}

	/**
	 * Only opens the input file as a stream.
	 * @param pFilename The file name to read.
	 * @return Always <code>null</code>; reading operates on the stream opened by <code>openInputStream</code>.
	 * @throws IOException If an error occurs.
	 */
	protected BufferedReader openInputFile(final String pFilename)
	        throws IOException {
		openInputStream(pFilename);
		// The stream is kept in mIs instead of being returned; read(Reader) ignores its argument
		// and reads from mIs for this reason.
		return null;
	}

	/**
	 * Opens the file (or zipped file) for reading and does some buffering
	 * 
	 * @param pFilename
	 *            The filename to read.
	 * @throws IOException
	 *             If an error occurs.
	 */
	protected void openInputStream(final String pFilename) throws IOException {
		mIs = null;

		// try to open as gzip compressed
		InputStream is;
		// The GZIPInputStream constructor reads the header and throws IOException if the file is
		// not gzip. That read has already consumed bytes, so the file is closed and reopened
		// plainly.
		final FileInputStream fileIs = new FileInputStream(pFilename);
		try {
			is = new GZIPInputStream(fileIs);
		} catch (IOException e) {
			fileIs.close();
			is = new FileInputStream(pFilename);
		}

		mIs = new BufferedInputStream(is);

	}

	/**
	 * Ignores the given reader and reads from the previously opened stream.
	 */
	public Graph read(Reader reader) throws IOException {
		return read(mIs);
	}
	
	protected Graph read(InputStream pIs) throws IOException {
		DataInputStream is = new DataInputStream(pIs);

		// The count is an unsigned 16-bit value, so at most 65535 vertices can be read. Vertices
		// get ids 0 to n-1.
		int nrOfVertices = this.read16BitWord(is);

		Graph g = new HashGraph(new DGraphElementFactory(nrOfVertices));
		// add nodes
		for (int i = 0; i < nrOfVertices; i++) {
			g.addVertex(i);
		}

		// add edges
		int edgeId = nrOfVertices;
		for (int i = 0; i < nrOfVertices; i++) {
			Vertex from = g.getVertex(i);
			int nrOfEdges = this.read16BitWord(is);

			for (int j = 0; j < nrOfEdges; j++) {
				int toId = this.read16BitWord(is);
				// The target vertex is passed before the source vertex.
				g.addEdge(edgeId++, g.getVertex(toId), from);
			}
		}

		return g;
	}

	/**
	 * Reads a little-endian 16 bit word.
	 */
	public final int read16BitWord(DataInputStream dataIs) throws IOException {
		byte[] w = new byte[2];
		// A truncated file ends with EOFException here.
		dataIs.readFully(w, 0, 2);

		// The low byte comes first, e.g. bytes 0x34, 0x12 give 0x1234 = 4660. Masking with 0xFF
		// stops negative bytes from sign-extending.
		return (w[1] & 0xFF) << 8 | w[0] & 0xFF;
	}
}
