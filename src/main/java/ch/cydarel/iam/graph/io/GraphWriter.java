package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.Graph;

import java.io.IOException;

/**
 * General interface for a graph writer. 
 * <P>
 * This interface specifies methods all graph writers should provide in order to 
 * being able to write out graph files, no matter which format.
 * <P>
 * All methods expected a filename or a writer to operate with. If this filename is missing, 
 * an IOException will result.
 * <P> 
 *
 */

public interface GraphWriter {

  /**
   * Default filename for <code>stdout</code>.
   */
  final static String STDOUT_FILENAME = "-"; //$NON-NLS-1$
	
  /**
   * Writes the graph to a file with the default filename and using the default graph format. 
   * 
   * @param pGraph the graph to be written
   */
  public void write(Graph pGraph) 
    throws IOException;
	
  /**
   * Sets the output filename.
   * 
   * @param pFilename The filename to set.
   */
  public void setFilename(String pFilename);
	
  /**
   * Returns the assigned filename.
   * 
   * @return String
   */
  public String getFilename();
	
  /**
   * Sets compression flag for output stream.
   * 
   * @param pFlag Use compression (<code>true</code>) or not (<code>false</code>)
   */
  public void setCompressed(boolean pFlag);
	
  /**
   * Check if compression is enabled.
   * 
   * @return <code>true</code> if compression has been enabled, 
   * <code>false</code> otherwise
   */
  public boolean isCompressed();			

}
