package ch.cydarel.iam.graph;

import java.util.Iterator;

/**
 * <p><b>Vertex implementation.</b></p>
 *
 * <p>A vertex instance must be created by a call of the method
 * {@link Graph#addVertex(int) Graph.addVertex(int)} to included into
 * data structures of a graph.</p>
 */
public abstract class Vertex
    extends GraphElement
{
    
    public static final int MULTIEDGE_INITCAP = 5;

    // modifications count of the underlying data structures
    protected transient int m_modCount = 0;


    /**
     * <p>Creates a vertex with the given ID; the estimated degree is not used here.</p>
     */
    Vertex(int pID, int pEstmDegree)
    {
        super(pID);
    }


    /**
     * <p>The current modifications count.</p>
     *
     * <p>If the underlying data structures are changed, i.e. new edges are
     * connected or existing ones are removed, the modifications count is
     * incremented by 1, otherwise it stays unchanged.</p>
     *
     * <p>Iterators read the count when they are created and throw a
     * <em>ConcurrentModificationException</em> if it has changed since.</p>
     *
     * @return
     * 		the current structural modification count of this vertex.
     */
    public final int getModCount()
    {
        return m_modCount;
    }


    /**
     * <p>Number of edges being connected to this vertex.</p>
     */
    public abstract int getDegree();


    /**
     * <p>Number of <em>incoming</em> edges being connected to this vertex.</p>
     */
    public abstract int getInDegree();


    /**
     * <p>Number of <em>outgoing</em> edges being connected to this vertex.</p>
     */
    public abstract int getOutDegree();


    /**
     * <p>An iterator to the incoming edges of this vertex.</p>
     *
     * @return
     *          an iterator to incoming edges of this vertex.
     */
    public abstract Iterator inEdges();


    /**
     * <p>An iterator to the outgoing edges of this vertex.</p>
     *
     * @return
     *          an iterator to outgoing edges of this vertex.
     */
    public abstract Iterator outEdges();


    /**
     * <p>An iterator to the edges connected to this vertex.</p>
     *
     * @return
     *          an iterator to edges connected to this vertex.
     */
    public abstract Iterator edges();


    /**
     * <p>An iterator to vertices adjacent to this vertex.</p>
     *
     * @return
     *          an iterator to vertices adjacent to this vertex.
     */
    public abstract Iterator neighbors();


    /**
     * <p>Checks whether or not this vertex is adjacent to a given vertex.</p>
     */
    public abstract boolean isAdjacentTo(Vertex pVertex);


    /**
     * <p>Checks whether at least one edge exists from this vertex to another vertex.</p>
     *
     * <p>This is a synonym method for <em>isAdjacentTo(Vertex pVertex)</em>.</p>
     *
     * @return
     *          <em>true</em> if an edge exists, <em>false</em> otherwise.
     */
    public abstract boolean hasEdgeTo(Vertex pVertex);


    /**
     * <p>Counts the number of existing edges from this vertex to another vertex.</p>
     *
     * @return
     *          the number of edges to the given vertex.
     */
    public abstract int countEdgesTo(Vertex pVertex);


    /**
     * <p>An array of the incoming edges of this vertex.</p>
     *
     * <p>In the case of an <em>isolated</em> vertex an array of length zero
     * will be returned.</p>
     *
     * @return
     *             an array of edges.
     */
    public abstract Edge[] getInEdgesArray();


    /**
     * <p>An array of the outgoing edges of this vertex.</p>
     *
     * <p>In the case of an <em>isolated</em> vertex an array of length zero
     * will be returned.</p>
     *
     * @return
     *             an array of edges.
     */
    public abstract Edge[] getOutEdgesArray();


    /**
     * <p>An array of the edges connected to this vertex.</p>
     *
     * <p>In the case of an <em>isolated</em> vertex an array of length zero
     * will be returned.</p>
     *
     * @return
     *             an array of edges.
     */
    public abstract Edge[] getEdgesArray();


    /**
     * <p>An array of the vertices adjacent to this vertex.</p>
     *
     * <p>In the case of an <em>isolated</em> vertex an array of length zero
     * will be returned.</p>
     *
     * @return
     *             an array of vertices.
     */
    public abstract Vertex[] getNeighborsArray();


    public String toString()
    {
        return super.toString();
    }


    /**
     * <p>Adds the reference of an adjacent edge to this vertex' adjacency set.</p>
     *
     * <p>The method must be called from a graph or vertex wrapper implementation only!</p>
     *
     * @param   pEdge
     *              adjacent edge to connect with this vertex.
     * @exception   NullPointerException
     *              if the given edge referers to <em>null</em>.
     */
    protected abstract boolean addEdge(Edge pEdge);


    /**
     * <p>Removes a given edge from the adjacency list of this vertex.</p>
     *
     * @param   pEdge
     *              edge to disconnect from underlying data structures.
     * @return
     *          <em>true</em> if the edge was disconnected.
     * @exception   IllegalStateException
     *              if the edge could not be removed.
     */
    protected abstract boolean removeEdge(Edge pEdge);


    protected abstract Edge getEdge(Vertex pVxHead);


    protected abstract Edge[] getEdges(Vertex pVxHead);
    
}
