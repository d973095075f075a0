package ch.cydarel.iam.graph;

import ch.cydarel.iam.graph.misc.SequentialIdMapper;

import java.io.Serializable;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Base class for all graphs. It implements common functionality needed by all
 * graphs.
 */
public abstract class AbstractGraph implements Graph, Serializable {
  /** Factory used to create the elements of the graph. */
  protected GraphElementFactory m_factory;

  /** a graph id to keep track of multiple graphs */
  protected String mId = "default_id";

  /**
   * Constructs an AbstractGraph using an <tt>UGraphElementFactory</tt>
   * to construct the new elements.
   */
  public AbstractGraph() {
    this(new UGraphElementFactory());
  }

  /**
   * Constructs an AbstractGraph using the given <tt>GraphElementFactory</tt>
   * to construct the new elements.
   * 
   * @param pFactory the factory used to construct new elements of the graph
   */
  public AbstractGraph(GraphElementFactory pFactory) {
    m_factory = pFactory;
  }

  public final boolean isDirected() {
    return m_factory.isDirected();
  }

  public final boolean areAdjacent(Vertex pVertex1, Vertex pVertex2) {
    if (pVertex1 != null) {
      return pVertex1.isAdjacentTo(pVertex2);
    }
    return false;
  }

  public final Edge addEdge(Vertex pVxHead, Vertex pVxTail) {
    return addEdge(m_factory.getNewID(), pVxHead, pVxTail);
  }

  public final Vertex addVertex() {
    return addVertex(m_factory.getNewID(), m_factory.getDefaultVertexDegree());
  }

  public final Vertex addVertex(int pID) {
    return addVertex(pID, m_factory.getDefaultVertexDegree());
  }

  /**
   * Checks if the given ID is valid for use as a new ID
   */
  protected abstract boolean isValidId(int pID);

  /**
   * Creates and returns a new/empty graph of the appropriate type
   */
  protected abstract Graph createEmptyClone();

  /**
   * Gets the vertex with the specified ID
   * (Same as from {@link ch.cydarel.iam.graph.Graph})
   */
  public abstract Vertex getVertex(int pID);

  /**
   * Adds an edge to this graph as defined by the {@link ch.cydarel.iam.graph.Graph}
   * interface
   * 
   * This is an abstract method, implemented by the graph type specific classes
   * (e.g. {@link DGraph} for directed, or {@link UGraph} for undirected graphs.)
   */
  public abstract Edge addEdge(int pID, Vertex pVxHead, Vertex pVxTail);

  /**
   * Remove all edges between 2 vertices and returns the number of removed edges
   * 
   * @param pVxHead The first vertex
   * @param pVxTail The second vertex
   * @return the number of edges found and removed
   * @throws IllegalArgumentException if either vertex is not in this graph
   */
  public int removeEdges(Vertex pVxHead, Vertex pVxTail) {
    if (!this.contains(pVxHead) || !this.contains(pVxTail)) {
      throw new IllegalArgumentException("Vertex " + pVxHead + " or " +
          pVxTail + " not in this graph");
    }

    int cnt = 0;
    Edge[] edges = pVxHead.getInEdgesArray();
    for (int i = 0; i < edges.length; i++) {
      if (edges[i].getOppositeVertex(pVxHead) == pVxTail) {
        this.removeEdge(edges[i]);
        cnt++;
      }
    }
    return cnt;
  }

  /**
   * Adds a graph to this graph.
   * 
   * @param pGraph the graph to be added. It must be of the same type as this
   *          graph, that is, both graphs must be directed or undirected.
   * @return a maping of old ids -> new ids or null if the graphs are not of
   *         the same type (i.e. when one is directed and the other undirected)
   */
  public SequentialIdMapper addGraph(Graph pGraph) {
    if (this.isDirected() != pGraph.isDirected()) {
      return null;
    }

    // be ready for overlapping ids
    int startId = m_factory.getNewID();
    int maxId = startId;

    // set id of factory lower so all new ids get
    // really new ids
    m_factory.setIDCounter(startId - 1);

    int nElements = pGraph.sizeVertices() + pGraph.sizeEdges();
    SequentialIdMapper resMapper = new SequentialIdMapper(nElements, startId);

    // add each vertex of pGraph to this graph and take care of
    // identical ids
    Iterator vIt = pGraph.vertices();
    while (vIt.hasNext()) {
      Vertex cV = (Vertex) vIt.next();
      int newId = resMapper.getAssignedId(cV.getID());

      if (maxId < newId) {
        maxId = newId;
      }

      Vertex nV = this.addVertex(newId);
      nV.setAttributes(cV.getAttributes());
    }

    // now add the edges
    Iterator eIt = pGraph.edges();
    while (eIt.hasNext()) {
      // if id is overlapping, assigned new id
      Edge cE = (Edge) eIt.next();
      int newId = resMapper.getAssignedId(cE.getID());

      if (maxId < newId) {
        maxId = newId;
      }

      // head and tail of edge
      int cHeadId = cE.getHeadVertex().getID();
      int cTailId = cE.getTailVertex().getID();

      // read only, so we don't add the ids
      resMapper.setReadOnly();
      int nHeadId = resMapper.getAssignedId(cHeadId);
      int nTailId = resMapper.getAssignedId(cTailId);
      resMapper.setReadWrite();

      if (nHeadId == -1 || nTailId == -1) {
        throw new NoSuchElementException("cannot find head (" + nHeadId + ") or tail (" + nTailId +
            ") while adding graph");
      }

      // get corresponding (new) vertices
      Vertex nHead = this.getVertex(nHeadId);
      Vertex nTail = this.getVertex(nTailId);

      // actually add the edge and set attributes
      Edge nE = this.addEdge(newId, nHead, nTail);
      nE.setAttributes(cE.getAttributes());
    }

    // set it back to max id + 1 (important if
    // there were overlapping ids)
    m_factory.setIDCounter(maxId + 1);

    resMapper.setReadOnly();
    return resMapper;
  }

  /**
   * Returns the graph element factory instance associated with this graph. It 
   * can be used to query the factory about ID generation and default ID
   * initialization for vertices.
   * 
   * <p>
   * Here is an example how to obtain the next free ID in a graph:
   * 
   * <pre>
   * GraphElementFactory factory = myGraph.getGraphElementFactory();
   * int freeID = factory.getNewID();
   * </pre>
   * 
   * @return the factory instance used to create graph elements such as
   *         <tt>Vertex</tt> and <tt>Edge</tt>.
   */
  public GraphElementFactory getGraphElementFactory() {
    return m_factory;
  }

  /**
   * Each graph has an ID which (implementations may) can use to store it. It
   * makes sense for applications which are using multiple graphs.
   * <p>
   * The implementation of the abstract base class allows setting/unsetting
   * of the ID. Additional functionality may be provided by actual implementations.
   * 
   * @return this graph's ID
   */
  public String getId() {
    return mId;
  }

  /**
   * Sets the ID of this graph.
   * 
   * @param pId the new id of this graph
   */
  public void setId(String pId) {
    this.mId = pId;
  }
}
