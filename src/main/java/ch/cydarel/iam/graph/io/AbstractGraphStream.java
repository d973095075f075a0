package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.Graph;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.zip.GZIPOutputStream;

/**
 * This is the abstract basis for stream-driven graph writing.  Extending classes may write
 * graphs to OutputStreams.  
 */
public abstract class AbstractGraphStream implements Streamable {

    /*
     * Output source 
     */
    private String m_filename = null;
    private boolean m_compressed = false;

    // time stamp
    protected static final SimpleDateFormat s_timeStamp = 
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    /**
     * Creates a stream-driven graph writer.
     * 
     * @param pFilename output file name
     * @param pCompressed indicates whether file is compressed
     */
    public AbstractGraphStream(String pFilename, boolean pCompressed) {
        m_filename = new String(pFilename);
        m_compressed = pCompressed;
    }


    /**
     * Opens the output file.
     * 
     * @param pFilename file name
     * @exception IOException - Failed to create file
     */
    protected OutputStream openOutputStream(String pFilename)
            throws IOException {

        OutputStream os = null;

        // compressed
        if (m_compressed) {
            os = new GZIPOutputStream(new FileOutputStream(pFilename));
        } 
        // no compression
        else {
            os = new FileOutputStream(pFilename);
        }

        return new BufferedOutputStream(os);
    }


    /**
     * Sets the name of the file to be written.
     * 
     * @param pFilename file name
     */
    public final void setFilename(String pFilename) {
        m_filename = new String(pFilename);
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
     * @return true if file is to be compressed
     */
    public final boolean isCompressed() {
        return m_compressed;
    }




    /**
     * Writes a graph to an OutputStream.  Derived classes should overwrite this function in order
     * to print graph data to a stream.  See derived classes of 
     * <a href="#GraphWriter">GraphWriter</a> for more detailed information.
     * 
     * @param pGraph input graph
     * @exception IOException  Failed to write to stream
     * @see GraphWriter
     */
    public void write(Graph pGraph) throws IOException {

        // open the file
        OutputStream os = openOutputStream(getFilename());

        // write graph
        write(pGraph, os);

        // close it
        os.close();
    }
}
