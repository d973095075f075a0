package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.Graph;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Base interface for graph writers.
 * 
 */
public interface Streamable {

  /**
   * Writes the given graph to an <code>OutputStream</code> in the specific
   * implementation.
   * 
   * @param pGraph
   *            The graph structure to write to the stream.
   * @param pStream
   *            The <code>OutputStream</code> to write into.
   * @throws IOException
   *             If an exception occurs while writing the stream.
   */
  void write(Graph pGraph, OutputStream pStream) throws IOException;

}
