package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.Graph;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.GZIPInputStream;

/**
 * Classes extending this class can read graphs from streams or files.  Reading from files is
 * able to decompress archive files with extensions like &quot;.gz&quot;.
 */
public abstract class AbstractGraphReader implements GraphReader {

    /*
     * Streams
     */
    private String m_filename = "-";


    /**
     * Constructs an <code>AbstractGraphReader</code> object.
     */
    public AbstractGraphReader() {
    }


    /**
     * Constructs an <code>AbstractGraphReader</code> object.
     * 
     * @param pFilename  file name
     */
    public AbstractGraphReader(String pFilename) {
        // The name "-" stands for standard input; it is also the default when no name is given.
        setFilename(pFilename);
    }


    /**
     * Opens an input file.
     * 
     * @param pFilename  file name
     * @return corresponding reader object
     * @exception IOException - File not found
     */
    protected BufferedReader openInputFile(String pFilename)
            throws IOException {

        // A file name of "-" reads standard input, which is never decompressed.
        InputStream is = null;

        // read stream         
        if ("-".equals(pFilename)) {
            is = System.in;
        }
        // read from file
        else {
            // check if archive file 
            FileInputStream fileIs = new FileInputStream(pFilename);
            // The GZIP constructor reads the header at once and throws an IOException when the
            // file is not gzip data, so plain files fall through to the catch.
            try {
                is = new GZIPInputStream(fileIs);
            } 
            catch (IOException e) {
                // The failed attempt has already consumed header bytes, so the file is closed and
                // opened again to read it from the start.
                fileIs.close();
                is = new FileInputStream(pFilename);
            }
        }

        // create read
        return new BufferedReader(new InputStreamReader(is));    
    }


    /**
     * Returns the name of file to be read.
     * 
     * @return file name
     */
    public final String getFilename() {
        return m_filename;
    }


    /**
     * Sets the name of file to be read.
     * 
     * @param pFilename  file name
     */
    public final void setFilename(String pFilename) {
        // A null name throws NullPointerException here.
        m_filename = new String(pFilename);
    }


    /* (non-Javadoc)
     * @see ch.cydarel.iam.graph.io.GraphReader#read()
     */
    public abstract Graph read() throws IOException;
}
