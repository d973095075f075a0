package ch.cydarel.iam.graph;

import ch.cydarel.iam.util.log.Log;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A Vertex implementation for directed graphs in which all edges are stored in
 * adjacency maps. The inbound and outbound edges are kept in separate hash
 * maps keyed by the opposite vertex.
 */
public class DVertexHash extends Vertex {

  /**
   * the list of the adjacent edges. This map will consist of neighbouring
   * vertices as keys and lists (for multiedges) or edges (for single edges) as
   * values.
   */
  private transient Map m_inEdges;

  /**
   * the list of the adjacent edges. This map will consist of neighbouring
   * vertices as keys and lists (for multiedges) or edges (for single edges) as
   * values.
   */
  private transient Map m_outEdges;

  /** the number of inbound edges (multiedges counted multiple times) */
  private transient int m_inEdgesCount = 0;

  /** the number / degree of outbound edges (multiedges counted multiple times) */
  private transient int m_outEdgesCount = 0;

  /** count of self-loops */
  private transient int m_loops = 0;

  /**
   * Constructor for this Vertex implementation, it creates and sets the ID.
   * It constructs a DVertexHash with two hash tables inside where the
   * inbound capacity is defined by pEstmDegree / 2 and the outbound capacity
   * is defined by pEstmDegree / 2. This is analog to the way how an directed
   * edge between two nodes can be inbound for one and outbound for the other
   * vertex.
   * 
   * @param pID the id of the vertex
   * @param pEstmDegree the initial inbound and outbound capacity of adjacent
   *          edges
   */
  DVertexHash(int pID, int pEstmDegree) {
    super(pID, pEstmDegree);

    // Each map gets half the estimated degree as initial capacity. An estimate of 10 gives
    // capacity 5 for each direction; an estimate of 1 gives 0.
    m_inEdges = new HashMap(pEstmDegree / 2);
    m_outEdges = new HashMap(pEstmDegree / 2);
  }

  @Override
  public final int getDegree() {
    return getInDegree() + getOutDegree();
  }

  @Override
  public final int getInDegree() {
    return m_inEdgesCount;
  }

  /**
   * Gets outbound edge degree and returns it. Multiedges are counted as
   * multiple edges, e.g. 4 edges from A to B will add 4 to m_outEdgesCount.
   */
  @Override
  public final int getOutDegree() {
    return m_outEdgesCount;
  }

  @Override
  public final boolean isAdjacentTo(Vertex pVertex) {
    // Adjacency counts either direction, unlike hasEdgeTo, which checks only outgoing edges.
    return (m_inEdges.containsKey(pVertex) || m_outEdges.containsKey(pVertex));
  }

  @Override
  public final boolean hasEdgeTo(Vertex pVertex) {
    return (m_outEdges.containsKey(pVertex));
  }

  /**
   * Checks if it is allowed to put the given edge in the adjacency list of
   * this vertex. It's NOT legal to add or remove a <tt>null</tt> edge or --
   * in particular -- to add or remove an edge to this adjacency list that is
   * not <b>directed</b> or does not contain this vertex as head or tail
   * member of the edge.
   * 
   * @param pEdge the edge to check
   * @return <tt>true</tt> if the edge is valid; otherwise an exception is
   *         thrown
   */
  protected final boolean isValidEdge(Edge pEdge) {
    if (pEdge == null) {
      throw new NullPointerException("null edge is not connected to vertex " + this);
    } else if (!pEdge.isDirected()) {
      throw new IllegalArgumentException("Edge " + pEdge + " is not directed");
    }

    Vertex oppositeVx = pEdge.getOppositeVertex(this);
    // Edges that only touch other vertices are rejected here, so the maps never hold unrelated
    // edges.
    if (oppositeVx == null) {
      // neither head nor tail of this edge is this vertex
      throw new IllegalArgumentException("Edge " + pEdge +
          " is not connected to vertex " + this);
    }
    // Never returns false; every invalid edge ends in an exception.
    return true;
  }

  /**
   * Selects the adjacency map of the given edge: m_inEdges if this vertex is
   * its head, m_outEdges otherwise.
   * 
   * @param pEdge the Edge that is requesting its involved adjacency map.
   */
  protected Map getAdjacencyMap(Edge pEdge) {
    // A self-loop has this vertex as head, so it selects m_inEdges.
    return (pEdge.getHeadVertex() == this) ? m_inEdges : m_outEdges;
  }

  /**
   * The method adds the given edge to the inbound adjacency map if this
   * vertex is its head, or to the outbound map otherwise. A self-loop is
   * added to both maps. If there already is an edge to the same opposite
   * vertex, the edges are stored together in a list.
   * 
   * @param pEdge the edge to add to the adjacency map
   * @return <tt>true</tt> if the edge has been added successfully to the
   *         adjacency map
   * @throws IllegalArgumentException if the edge is not connected to this vertex
   * 
   * @see #isValidEdge(Edge)
   */
  @Override
  protected boolean addEdge(Edge pEdge) {
    if (!this.isValidEdge(pEdge)) {
      throw new IllegalArgumentException("Could not add edge " + pEdge +
          " to vertex " + this);
    }

    // Inbound edges are keyed by their tail, outbound edges by their head.
    if (pEdge.getHeadVertex() == this) {
      if (!addEdge(pEdge, m_inEdges)) {
        return false;
      }
      m_inEdgesCount++;

      // A self-loop goes into both maps and raises both counters, so getDegree counts it twice.
      // m_loops records how many such double entries exist, so getEdgesArray can subtract them.
      if (pEdge.isLoop()) {
        addEdge(pEdge, m_outEdges);
        m_outEdgesCount++;

        m_loops++;
      }
    } else {
      if (!addEdge(pEdge, m_outEdges)) {
        return false;
      }
      m_outEdgesCount++;
    }
    return true;
  }

  /**
   * Removes an edge from the adjacency list. The edge is removed from the
   * inbound map if this vertex is its head, from the outbound map otherwise;
   * a self-loop is removed from both maps.
   * 
   * @param pEdge the edge to remove from the adjacency map
   * @return <tt>true</tt> if the edge has been removed successfully from the
   *         adjacency map
   * @throws IllegalArgumentException if the edge is not connected to this vertex
   * 
   * @see #isValidEdge(Edge)
   */
  @Override
  protected boolean removeEdge(Edge pEdge) {
    if (!this.isValidEdge(pEdge)) {
      throw new IllegalArgumentException("Could not remove edge " + pEdge +
          " from vertex " + this);
    }

    if (pEdge.getHeadVertex() == this) {

      // from inEdges, using the tail vertex as key
      removeEdge(pEdge, m_inEdges);

      // this is a loop, need to remove it from own map.
      if (pEdge.isLoop()) {
        removeEdge(pEdge, m_outEdges);
        m_outEdgesCount--;
        m_loops--; // keep loop-count up to date
      }
      m_inEdgesCount--;

    } else {
      // from outEdges, using the head vertex as key
      removeEdge(pEdge, m_outEdges);
      m_outEdgesCount--;
    }
    return true;
  }

  /**
   * Removes an edge from the given adjacency map.
   * 
   * @param pEdge the edge to remove on the adjacency
   * @param pAdjEdges the adjacency map to remove the edge from
   * @throws IllegalStateException if the edge is not in the map
   */
  private void removeEdge(Edge pEdge, Map pAdjEdges) {
    Vertex vxOpposite = pEdge.getOppositeVertex(this);
    Object value = pAdjEdges.get(vxOpposite);
    boolean isRemoved = false;

    if (value instanceof Edge) {
      // A lone edge is matched by identity, while list removal uses equals.
      if (value == pEdge) {
        pAdjEdges.remove(vxOpposite);
        isRemoved = true;
      }
    } else if (value instanceof ArrayList) {
      ArrayList list = (ArrayList) value;
      isRemoved = list.remove(pEdge);

      // if we removed and only one edge left, remove array and put single edge
      if (isRemoved && (list.size() == 1)) {
        // Collapsing a one-element list back to a bare edge keeps the invariant that a map value
        // is either a single Edge or an ArrayList of at least two edges. getEdge, countEdgesTo and
        // buildEdgesArray all rely on that.
        pAdjEdges.put(vxOpposite, list.get(0));
      }
    }

    if (!isRemoved) {
      throw new IllegalStateException("Could not remove edge " + pEdge +
          " from vertex " + this);
    }
    // Raised only after a successful removal; running AllEdgesIterators then fail in next.
    m_modCount += 1;
  }

  /**
   * Returns an outgoing edge of this vertex to the vertex pVxHead. Only the
   * first edge is returned if there are more (see getEdges()).
   * 
   * @param pVxHead the vertex which should be head of returned edge
   * @return the (first) edge to pVxHead or <tt>null</tt> if there is
   *         no edge to pVxHead
   */
  protected Edge getEdge(Vertex pVxHead) {
    Object obj = m_outEdges.get(pVxHead);

    // In a list the edge at index 0 is the one stored longest, because new edges are appended and
    // a collapse keeps the remaining one.
    if (obj instanceof ArrayList) {
      // return the edge at position 0
      obj = ((ArrayList) obj).get(0);
    }

    return (Edge) obj;
  }

  /**
   * Returns the edges that have pVxHead as head vertex and this vertex as
   * tail vertex. If there are multiedges, array will be bigger than one element.
   * 
   * @param pVxHead the vertex which should be head of the edges
   * @return the array of outboing edges to pVxHead or a zero-length array
   *         if there are no edges.
   */
  protected Edge[] getEdges(Vertex pVxHead) {
    Edge[] eds = null;
    Object obj = m_outEdges.get(pVxHead);


    // The result is a fresh array; changing it does not change the adjacency map.
    if (obj instanceof ArrayList) {
      // build array from ArrayList
      ArrayList list = (ArrayList) obj;
      eds = new Edge[list.size()];

      for (int i = 0; i < eds.length; i++) {
        eds[i] = (Edge) list.get(i);
      }
      return eds;
    } else if (obj != null) {
      // return one-element array
      eds = new Edge[1];
      eds[0] = (Edge) obj;
    } else {
      // otherwise return zero-length array
      eds = new Edge[0];
    }
    return eds;
  }

  /**
   * Returns an iterator for all adjacent edges whose head is this vertex
   * (including the self loops).
   * 
   * @return an iterator for the /inbound/ adjacent edges to this vertex
   */
  @Override
  public final Iterator inEdges() {
    return new EdgeIterator(this, m_inEdges);
  }

  /**
   * Returns an iterator for all neighbour edges whose tail vertex is this
   * vertex (again including the self loops).
   * 
   * @return an iterator for the /outbound/ adjacent edges to this vertex
   */
  @Override
  public final Iterator outEdges() {
    return new EdgeIterator(this, m_outEdges);
  }

  /**
   * Returns an iterator providing all adjacent edges, each self loop once.
   * 
   * @return an iterator for all adjacent edges to this vertex
   */
  @Override
  public final Iterator edges() {
    return new AllEdgesIterator();
  }

  /**
   * Returns all edges of this vertex in an array, each self loop once.
   * 
   * @return an array consisting of all adjacent edges to this vertex
   */
  @Override
  public final Edge[] getEdgesArray() {
    // this is the size of the array, outbound and inbound - loops
    return buildEdgesArray(edges(), m_inEdgesCount + m_outEdgesCount - m_loops);
  }

  /**
   * Returns all inbound edges of this vertex in an array.
   * 
   * @return an array consisting of all adjacent edges to this vertex
   */
  @Override
  public final Edge[] getInEdgesArray() {
    return buildEdgesArray(inEdges(), m_inEdgesCount);
  }

  /**
   * Returns all outbound edges of this vertex in an array.
   * 
   * @return an array consisting of all adjacent edges to this vertex
   */
  @Override
  public final Edge[] getOutEdgesArray() {
    return buildEdgesArray(outEdges(), m_outEdgesCount);
  }

  @Override
  public final Iterator neighbors() {
    // Only heads of outgoing edges count as neighbours. Vertices that only point to this one are
    // left out, and a self-loop makes this vertex its own neighbour.
    return new NeighborVertexIterator(this, m_outEdges.keySet().iterator());
  }

  @Override
  public final Vertex[] getNeighborsArray() {
    // Sized by distinct heads, not by out-degree. Three edges to one vertex give one slot.
    Vertex[] vcsArray = new Vertex[m_outEdges.size()];
    int i = 0;
    
    Iterator ngbrs = neighbors();
    while (ngbrs.hasNext()) {
      vcsArray[i] = (Vertex) ngbrs.next();
      i++;
    }
    return vcsArray;
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer("[" + super.toString() +
        ", #adj_inEdges=" + m_inEdgesCount + ", #adj_outEdges=" + m_outEdgesCount +
        ", [inEdges=");
    Iterator inIt = inEdges();
    while (inIt.hasNext()) {
      sb.append(((Edge) inIt.next()).getID());
      // The closing bracket is written after the last id only.
      sb.append((inIt.hasNext()) ? "," : "]");
    }
    sb.append(", [outEdges=");
    Iterator outIt = outEdges();
    while (outIt.hasNext()) {
      sb.append(((Edge) outIt.next()).getID());
      sb.append((outIt.hasNext()) ? "," : "]");
    }
    sb.append("]");
    return sb.toString();
  }

  /**
   * Adds an edge to one of the adjacent edge maps. If the map denoted by
   * <tt>pAdjEdges</tt> already contains an edge from this vertex to the
   * vertex pEdge points to the edge will be added to the list of edges
   * stored at that vertex in the map. If the map does contain an array list
   * already the edge is added to this list directly. If there's not already
   * an edge this one will be stored at the position the opposite
   * vertex of <tt>pEdge</tt>, that is we will have a 1:1 relationship. Note:
   * that under certain circumstances it may happen that the method tries to
   * add an edge which already has been added to the array list of edges. If
   * so this edge will be skipped (with a warning) instead of being added twice.
   * 
   * @param pEdge the edge which has to be stored at this vertex
   * @param pAdjEdges the map to which this method has to put the edge
   * @return <tt>false</tt> if the edge was skipped
   * 
   * @see java.util.Map
   */
  private boolean addEdge(Edge pEdge, Map pAdjEdges) {
    Vertex vxOpposite = pEdge.getOppositeVertex(this);
    Object value = pAdjEdges.get(vxOpposite);

    if (value == null) {
      // no existing edge, put single edge
      pAdjEdges.put(vxOpposite, pEdge);
    } else {
      // one edge or more
      ArrayList edgeList = null;

      if (value instanceof ArrayList) {
        // get ArrayList construct to put new edge in
        edgeList = (ArrayList) value;
      } else {
        // there's already one edge, create list with this edge inside
        edgeList = new ArrayList(5);
        edgeList.add(value);
      }

      // try to add
      if (!edgeList.contains(pEdge)) {
        edgeList.add(pEdge);
        // This put matters only when the list was just created. An existing list is already the
        // stored value.
        pAdjEdges.put(vxOpposite, edgeList);
      } else {
        Log.warn(this, "addEdge", "Edge " + pEdge + " already in adjacency list of " +
            "this vertex " + this);
        return false;
      }
    }

    // m_modCount changes only when an edge was really stored, so skipped duplicates do not
    // invalidate running iterators.
    m_modCount += 1;
    return true;
  }

  /**
   * Returns the number of edges from <tt>this</tt> vertex to the given
   * vertex <tt>pVertex</tt>. It analyses the set of outgoing edges from
   * <tt>this</tt>.
   * 
   * @param pVertex the vertex to which the number of edges should be counted
   * @return the number of edges from this to pVertex or 0 if there are no
   *         edges to pVertex from <tt>this</tt>
   */
  public int countEdgesTo(Vertex pVertex) {
    Object obj = m_outEdges.get(pVertex);

    // Multiedges are the only List values, so the list size is the edge count. For example, three
    // edges to pVertex give 3.
    if (obj instanceof List) {
      return ((List) obj).size();
    } else {
      // A bare Edge value stands for exactly one edge.
      return (obj == null) ? 0 : 1;
    }
  }

  /** Maintains the management of multi and single edges. */
  private final Edge[] buildEdgesArray(Iterator pEdges, int pSize) {
    // pSize must equal the number of edges the iterator yields. Too small raises
    // ArrayIndexOutOfBoundsException, too large leaves trailing nulls. The callers pass the
    // counters, so those must stay in step with the maps.
    Edge[] edgesArray = new Edge[pSize];
    int i = 0;

    // get all edges of this vertex
    Iterator edges = pEdges;
    while (edges.hasNext()) {
      Object obj = edges.next();

      if (obj instanceof List) {
        // this is a list of multiedges, add to array
        List multiedge = (List) obj;
        Iterator me = multiedge.iterator();
        while (me.hasNext()) {
          edgesArray[i++] = (Edge) me.next();
        }
      } else {
        // casts are guaranteed to be ok due to contruction (see addEdge)
        edgesArray[i++] = (Edge) obj;
      }
    }
    return edgesArray;
  }

  /**
   * This {@link java.util.Iterator} iterates over all edges of the vertex.
   * It first iterates the inbound edges (including self loops) and then the
   * outbound edges without the self loops, so that every edge is seen once.
   */
  private class AllEdgesIterator implements Iterator {
    /** the modcount at the moment of construction of the iterator */
    private int m_expectedModCount;

    /** the base iterator */
    private Iterator m_edgeIterator;

    /** indicates whether we iterate on the inbound edges iterator */
    private boolean m_iterateInboundEdges;

    AllEdgesIterator() {
      // Snapshot of the modification count. Any addEdge or removeEdge on this vertex after
      // construction makes next throw ConcurrentModificationException.
      m_expectedModCount = m_modCount;
      m_iterateInboundEdges = true;
      m_edgeIterator = inEdges();
    }

    public boolean hasNext() {
      if (m_edgeIterator.hasNext()) {
        return true;
      } else {
        // Once the inbound edges are exhausted, the switch to the outbound edges happens here, so
        // hasNext stays true across the boundary.
        if (m_iterateInboundEdges) {
          prepareOutboundIterator();
          return m_edgeIterator.hasNext();
        }
        return false;
      }
    }

    public Object next() {
      // if vertex got modified -> concurrent modification
      if (m_modCount != m_expectedModCount) {
        throw new ConcurrentModificationException();
      }

      // Covers callers that call next without a preceding hasNext at the inbound/outbound
      // boundary.
      if (m_iterateInboundEdges && !m_edgeIterator.hasNext()) {
        prepareOutboundIterator();
      }

      return m_edgeIterator.next();
    }

    public void remove() {
      throw new UnsupportedOperationException("Remove not allowed");
    }

    /**
     * Self-loops are stored in both maps under this vertex as key, and the inbound pass has
     * already returned them. Dropping that key from a copy of the outbound map makes each loop
     * appear once. The copy is made only when a loop exists.
     */
    private void prepareOutboundIterator() {
      m_iterateInboundEdges = false;
      // outgoing edges without self loops
      if (m_outEdges.containsKey(DVertexHash.this)) {
        Map noLoops = new HashMap(m_outEdges);
        noLoops.remove(DVertexHash.this);
        m_edgeIterator = new EdgeIterator(DVertexHash.this, noLoops);
      } else {
        m_edgeIterator = new EdgeIterator(DVertexHash.this, m_outEdges);
      }
    }

  }
}
