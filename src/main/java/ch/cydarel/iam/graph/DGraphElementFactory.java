package ch.cydarel.iam.graph;

import java.io.Serializable;

/**
 * A default GraphElementFactory that creates "Directed" graphs
 */
public class DGraphElementFactory extends GraphElementFactory implements Serializable {

  /**
   * Construct an factory that assigns default degree of 10 to vertices and ID 0.
   */
  public DGraphElementFactory() {
    this(10, 0);
  }

  /**
   * Constructs a DGraphElementFactory intended to be used with a start of
   * ID value 0. The given estimated degree for a vertex is assigned to
   * each vertex that is created using this factory.
   * 
   * @param pEstmDegree the estimated default degree of vertices created with
   *          this factory
   */
  public DGraphElementFactory(int pEstmDegree) {
    this(pEstmDegree, 0);
  }

  /**
   * Constructs a DGraphElementFactory and immediately initializes the ID given
   * by pInitialID. It does NOT check if there is a graph with elements using
   * the initial ID pInitialID passed as an argument. The given estimated
   * degree for a vertex is assigned to each vertex that is created using
   * this factory.
   * 
   * @param pEstmDegree the estimated default degree of vertices created with
   *          this factory
   * @param pInitialID the initial value for the id counter
   */
  public DGraphElementFactory(int pEstmDegree, int pInitialID) {
    super(true, pEstmDegree, pInitialID);
  }

  /**
   * Creates an instance of the preferred Edge implementation.
   */
  @Override
  protected Edge createEdgeInstance(int pID, Vertex pVxHead, Vertex pVxTail) {
    return new Edge(pID, pVxHead, pVxTail, true);
  }

  /**
   * Creates an instance of the preferred Vertex implementation, i.e.
   * DVertexHash.
   */
  @Override
  protected Vertex createVertexInstance(int pID, int pEstmDegree) {
    return new DVertexHash(pID, pEstmDegree);
  }
}
