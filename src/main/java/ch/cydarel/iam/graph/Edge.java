package ch.cydarel.iam.graph;

/**
 * This class represents one edge of a directed or undirected graph. It is used
 * only to store the connection information of each edge between its head and
 * tail vertices. Moreover it can be used to store information objects which are
 * related to an edge.
 * <p>
 * To give an example of managing edge informations consider a graph program
 * which creates many (micro) edges which are connecting to the joints of
 * triangles. Every edge there relates to only 3 entities: Each edge has one
 * head and one tail vertex and one length. In the case of this example the head
 * ans tail vertices will be the joints of a triangle and the length info will
 * represent the distance to the other triangle joint which the edge connects
 * together.
 * </p>
 * <p>
 * Every constructor of the class will perform a error test and will throw an
 * <code>IllegalArgumentException</code> if either one of the vertices is
 * <code>null</code>.
 * </p>
 * 
 * @see ch.cydarel.iam.graph.Vertex
 */
public class Edge extends GraphElement {

  /** The head vertex of this edge. */
  private transient Vertex m_vxHead;

  /** The tail vertex of this edge. */
  private transient Vertex m_vxTail;

  /** The marker whether this edge is directed (from head tot tail) or not. */
  private boolean m_directed;

  /**
   * Creates an edge with the unique id pID connecting head vertex pVxHead to
   * tail vertex pVxTail.
   * 
   * @param pID the unique ID of this edge
   * @param pVxHead the head vertex of this edge
   * @param pVxTail the tail vertex of this edge
   */
  Edge(int pID, Vertex pVxHead, Vertex pVxTail) {
    this(pID, pVxHead, pVxTail, false);
  }

  /**
   * Creates an edge with the unique id pID connecting head vertex pVxHead
   * to tail vertex pVxTail. The directed-flag marks if the edge is directed
   * or not.
   * 
   * @param pID the unique ID of this edge
   * @param pVxHead the head vertex of this edge
   * @param pVxTail the tail vertex of this edge
   * @param pDirected if this edge is directed
   */
  Edge(int pID, Vertex pVxHead, Vertex pVxTail, boolean pDirected) {
    super(pID);
    if ((pVxHead == null) || (pVxTail == null)) {
      throw new IllegalArgumentException("head/tail vertex is null (" + pVxHead +
          "," + pVxTail + ")");
    }
    m_vxHead = pVxHead;
    m_vxTail = pVxTail;
    m_directed = pDirected;
  }

  /**
   * This package internal only method is needed to set the member m_vxHead.
   * It is not directly accessible from outside the package. As this method
   * allows to set the head vertex of the edge it must be considered that it
   * has to be done synchronously with the adjacency of the addressed vertex.
   * 
   * @param pVertex the new vertex we want to set as head of this edge
   */
  final void setHeadVertex(Vertex pVertex) {
    if (pVertex == null) {
      throw new IllegalArgumentException("head vertex is null");
    }
    this.m_vxHead = pVertex;
  }

  /**
   * This package internal only method is needed to set the member
   * m_vxTail. It is not directly accessible from outside the package.
   * 
   * @param pVertex the new vertex we want to set as tail of this edge
   */
  final void setTailVertex(Vertex pVertex) {
    if (pVertex == null) {
      throw new IllegalArgumentException("tail vertex is null");
    }
    this.m_vxTail = pVertex;
  }

  /**
   * Returns the head vertex of this edge.
   * 
   * @return the head vertex of this edge.
   */
  public final Vertex getHeadVertex() {
    return m_vxHead;
  }

  /**
   * Returns the tail vertex of this edge.
   * 
   * @return the tail vertex of this edge.
   */
  public final Vertex getTailVertex() {
    return m_vxTail;
  }

  /**
   * Returns the vertex to which the current vertex is connected to via this
   * edge (the one, that is not pVertex). If pVertex is not connected to this
   * edge, <tt>null</tt> will be returned.
   * 
   * @param pVertex the vertex we want the opposite to
   * @return the vertex which is connected to pVertex or <tt>null</tt> if pVertex
   *         is not connected to this edge
   */
  public final Vertex getOppositeVertex(Vertex pVertex) {
    if (pVertex == m_vxHead) {
      return m_vxTail;
    } else if (pVertex == m_vxTail) {
      return m_vxHead;
    }
    // vertex is not part of this edge (neither head nor tail)
    return null;
  }

  /**
   * Returns <tt>true</tt> if and only if the given vertex is head or tail of
   * this edge.
   * 
   * @param pVx the vertex that is examined
   * @return <tt>true</tt> if pVx is head or tail of this edge, <tt>false</tt>
   *         otherwise
   */
  public final boolean isConnectedTo(Vertex pVx) {
    if (pVx == m_vxHead || pVx == m_vxTail) {
      return true;
    }
    return false;
  }

  /**
   * Returns <tt>true</tt> if and only iff this edge is a <i>self-loop</i>
   * which means that head and tail are the same vertex.
   * 
   * @return true if this edge is a loop
   */
  public final boolean isLoop() {
    if (m_vxHead == m_vxTail) {
      return true;
    }
    // head and tail are different vertices, thus no loop
    return false;
  }

  /**
   * Returns the information about the direction of the edge.
   * 
   * @return <tt>true</tt> if the edge is directed, <tt>false</tt> if it's
   *         undirected
   */
  public final boolean isDirected() {
    return m_directed;
  }

  /** returns a string representation of this edge. */
  @Override
  public String toString() {
    return "[" + super.toString() + ",dir=" + m_directed + ",hd=" +
        m_vxHead.getID() + ",tl=" + m_vxTail.getID() + "]";
  }
}
