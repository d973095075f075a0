package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.Graph;

import java.io.IOException;
import java.io.Writer;

/**
 * Base interface for graph writers.
 * 
 */
public interface Writeable {

  /**
   * Writes the given graph to a <code>Writer</code> in the specific
   * implementation.
   * 
   * @param pGraph
   *            The graph structure to write to the <code>Writer</code>.
   * @param pWriter
   *            The <code>Writer</code> to write into.
   * @throws IOException
   *             If an IO exception occurs.
   */
  void write(Graph pGraph, Writer pWriter) throws IOException;

}
