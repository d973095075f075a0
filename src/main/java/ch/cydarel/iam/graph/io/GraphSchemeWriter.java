package ch.cydarel.iam.graph.io;

import java.io.IOException;
import java.io.Writer;

/**
 * General interface for a graph sceme Writer. 
 * <P>
 * This interface specifies methods the writer of a graph scheme provides in order to 
 * being able to writing of graph scheme files, no matter which format.
 * <P>
 * All methods expected a filename or a writer to operate with. If this filename is missing, 
 * an IOException will result.
 * 
 */

public interface GraphSchemeWriter {
	
	
  /**
   * Writes the scheme to a file with the default filename. 
   * 
   * @param scheme the graph-scheme to be written
   */
  public void write(GraphScheme scheme) 
    throws IOException;
	
  /**
   * Writes the scheme to the specified writer.
   * 
   * @param scheme the graph scheme to be written
   * @param oWriter the output writer
   */
  public abstract void write(GraphScheme scheme,Writer oWriter)
    throws IOException;
	
  /**
   * Sets the output filename.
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
