package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.Graph;

import java.io.IOException;

/**
 * General interface for a graph reader. 
 * <P>
 * This interface specifies methods all graph readers should provide in order to 
 * being able to read in graph files, no matter which format.
 * <P>
 * All methods expected a filename to operate with. If this filename is missing, 
 * an IOException will result.
 * 
 */

public interface GraphReader {

  /**
   * Default filename for <code>stdin</code> (for use with pipes)
   */
  public static final String STDIN_FILENAME = "-";


  /**
   * Reads a graph from the specified location.
   * 
   * @return the loaded <code>Graph</code> object
   */
  public Graph read() 
	 throws IOException;		
   
 
  /**
   * Sets the input filename.
   * 
   * @param Filename The filename to set.
   */
  void setFilename(String Filename);


  /**
   * Returns the assigned filename.
   * 
   * @return String
   */
  String getFilename();

}
