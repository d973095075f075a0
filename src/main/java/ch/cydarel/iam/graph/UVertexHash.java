/*
 * Keeps the adjacency of an undirected vertex in a hash map keyed by the opposite vertex. Each
 * value is either a single Edge or, once a second edge to the same neighbor arrives, an ArrayList
 * of those edges. addEdge and removeEdge switch a key between these two forms and adjust
 * m_edgeCount and the inherited m_modCount together. neighbors wraps the key iterator in
 * NeighborVertexIterator, which compares m_modCount so that changes made while iterating raise
 * ConcurrentModificationException. Because edges are undirected, the in-, out- and plain degree
 * methods, edge iterators and edge arrays return the same results.
 */
package ch.cydarel.iam.graph;

import ch.cydarel.iam.util.log.Log;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class UVertexHash
    extends Vertex
{
	
    /**
     * Maps each opposite vertex to either one Edge or an ArrayList of two or more edges; it is
     * transient, so it is not part of the serialized form.
     */
    private transient Map m_edges;
    /**
     * Total number of adjacent edges, counting each edge of a multi-edge, unlike m_edges.size(),
     * which counts distinct neighbors; it sizes the array in getEdgesArray.
     */
    private transient int m_edgeCount = 0;


    /**
     * The estimated degree sets the initial capacity of the hash map.
     */
    UVertexHash(int pID, int pEstmDegree)
    {
        super(pID, pEstmDegree);
        m_edges = new HashMap(pEstmDegree);
    }


    public final int getDegree()
    {
        // A loop meets this vertex at both ends, so it adds 2: one loop and one ordinary edge give
        // degree 3.
        int degree = 0;
        for(Iterator eds = edges(); eds.hasNext(); )
        {
            Edge edge = (Edge)eds.next();
            degree += (edge.isLoop() ? 2 : 1);
        }
        return degree;
    }


    public final int getInDegree()
    {
        return getDegree();
    }


    public final int getOutDegree()
    {
        return getDegree();
    }


    protected boolean addEdge(Edge pEdge)
    {
        if(pEdge == null)
            throw new NullPointerException(new StringBuffer("null edge is not connected to vertex ")
                                            .append(this).toString());

        // An edge not touching this vertex yields null and is rejected before anything changes.
        Vertex vxOpposite = pEdge.getOppositeVertex(this);
        if(vxOpposite == null)
            throw new IllegalArgumentException(new StringBuffer("Edge ")
						.append(pEdge).append(" is not connected to vertex ")
						.append(this).toString());

        // The first edge to a neighbor is stored bare; a second turns the entry into an ArrayList
        // of capacity MULTIEDGE_INITCAP holding both, and later ones are appended.
        Object value = m_edges.get(vxOpposite);
        if(value == null)
           m_edges.put(vxOpposite, pEdge);
        else
        {
            ArrayList edgeList = null;
            if(value instanceof ArrayList)
            {
                edgeList = (ArrayList)value;
                // The list check uses equals while the single-edge check below uses identity;
                // either duplicate returns false and leaves both counters unchanged.
                if(edgeList.contains(pEdge))
                {
                    Log.warn(this, "addEdge",
                             new StringBuffer("Edge ").append(pEdge)
			     .append(" already in adjacency").append(" list of this vertex ")
			     .append(this).toString());
                    return false;
                }
                edgeList.add(pEdge);
            }
            else
		{
                if(value == pEdge)
                {
                    Log.warn(this, "addEdge",
                             new StringBuffer("Edge ").append(pEdge)
			     .append(" already in adjacency").append(" list of this vertex ")
			     .append(this).toString());
                    return false;
                }
                edgeList = new ArrayList(MULTIEDGE_INITCAP);
                edgeList.add(value);
                edgeList.add(pEdge);
                m_edges.put(vxOpposite, edgeList);
            }
        }
        // Both counters move only on success; the modCount bump makes iterators already handed out
        // fail their next check.
        m_edgeCount++;
        m_modCount++;
        return true;
    }


    protected Edge getEdge(Vertex pVxHead)
    {
        // For a multi-edge only the first stored edge is returned; the result is null when there
        // is no edge to that vertex.
        Object obj = m_edges.get(pVxHead);
        if (obj instanceof ArrayList)
        {
            obj = ((ArrayList)obj).get(0);
        }
        return (Edge)obj;
    }



    protected Edge[] getEdges(Vertex pVxHead)
    {
        Edge[] eds = null;
        // Always returns a new array: the list contents, one bare edge, or length zero when no
        // edge exists.
        Object obj = m_edges.get(pVxHead);
        if (obj instanceof ArrayList)
        {
            ArrayList list = (ArrayList)obj;
            eds = new Edge[list.size()];
            for (int i = 0; i < eds.length; i++)
            {
                eds[i] = (Edge)list.get(i);
            }
            return eds;
        }

        if (obj != null)
        {
            eds = new Edge[1];
            eds[0] = (Edge)obj;
        }
        else
        {
            eds = new Edge[0];
        }

        return eds;
    }


    protected boolean removeEdge(Edge pEdge)
    {
        boolean edgeRemoved = false;
        // A null edge, an unknown neighbor or an edge not in the entry all leave edgeRemoved false
        // and end in IllegalStateException below.
        if(pEdge != null)
        {
            Vertex vxOpposite = pEdge.getOppositeVertex(this);
            Object value = m_edges.get(vxOpposite);
            if(value instanceof ArrayList)
            {
                ArrayList edgeList = (ArrayList)value;
                // Example: a list holding edges a and b loses a, then b is put back as the bare
                // value, so lists always hold two or more edges.
                int index = edgeList.indexOf(pEdge);
                if(index > -1)
                {
                    edgeList.remove(index);
                    if(edgeList.size() == 1) // no longer a multi-edge
                        m_edges.put(vxOpposite, edgeList.remove(0));
                    edgeRemoved = true;
                }
            }
            else if(value == pEdge)
            {
                m_edges.remove(vxOpposite);
                edgeRemoved = true;
            }
        }
        if(!edgeRemoved)
            throw new IllegalStateException(new StringBuffer("Could not remove edge ")
                                            .append(pEdge).append(" from vertex ")
					    .append(this).toString());
        // Reached only after a removal, since failure throws above.
        m_edgeCount--;
        m_modCount++;
        return edgeRemoved;
    }


    public final Iterator inEdges()
    {
        return edges();
    }


    public final Iterator outEdges()
    {
        return edges();
    }


    public final Iterator edges()
    {
        return new EdgeIterator(this, m_edges);
    }


    public final Iterator neighbors()
    {
        // The key set holds one entry per distinct neighbor, so a multi-edge yields its neighbor
        // once; the wrapper checks m_modCount on each next call.
        return new NeighborVertexIterator(this, m_edges.keySet().iterator());
    }


    public final boolean isAdjacentTo(Vertex pVertex)
    {
        // A key exists only while at least one edge to that vertex remains, because removing the
        // last edge removes the key.
        return m_edges.containsKey(pVertex);
    }


    public final boolean hasEdgeTo(Vertex pVertex)
    {
        return isAdjacentTo(pVertex);
    }


    protected final void invalidate()
    {
        // Bumping m_modCount before clearing makes any iterator created earlier fail its count
        // check instead of reading the emptied map.
        super.invalidate();
        m_modCount++;
        m_edges.clear();
        m_edgeCount = 0;
    }


    public final Edge[] getEdgesArray()
    {
        // Sized by m_edgeCount, which counts every parallel edge, so expanding lists below fills
        // the array exactly.
        Edge[] edgesArray = new Edge[m_edgeCount];
        int i = 0;

        for(Iterator edges = edges(); edges.hasNext(); )
        {
            Object obj = edges.next();
            // List elements are expanded one edge at a time so a multi-edge contributes each of
            // its edges.
            if(obj instanceof List)
            {
                List multiedge = (List)obj;
                for(Iterator me = multiedge.iterator(); me.hasNext(); )
                    edgesArray[i++] = (Edge)me.next();
            }
            else
                edgesArray[i++] = (Edge)obj;
        }

        return edgesArray;
    }


    public final Edge[] getInEdgesArray()
    {
        return getEdgesArray();
    }


    public final Edge[] getOutEdgesArray()
    {
        return getEdgesArray();
    }


    public final Vertex[] getNeighborsArray()
    {
        // Sized by distinct neighbors, not by edges.
        Vertex[] vcsArray = new Vertex[m_edges.size()];
        int i = 0;

        for(Iterator ngbrs = neighbors(); ngbrs.hasNext(); i++)
            vcsArray[i] = (Vertex)ngbrs.next();

        return vcsArray;
    }


    public String toString()
    {
        // Prints the superclass form, the adjacent edge count and the comma-separated IDs of what
        // edges() yields.
        StringBuffer sb = new StringBuffer(new StringBuffer("[").append(super.toString())
                                           .append(", #adj_edges=").append(m_edgeCount)
					   .append(", edges=").toString());
        for(Iterator edges = edges(); edges.hasNext(); )
        {
            sb.append(((Edge)edges.next()).getID());
            sb.append(edges.hasNext() ? "," : "");
        }
        sb.append("]");
        return sb.toString();
    }


    public int countEdgesTo(Vertex pVertex)
    {
        // Returns the list size for a multi-edge, 1 for a bare edge and 0 when no entry exists.
        Object obj = m_edges.get(pVertex);
        if(obj instanceof List)
            return ((List)obj).size();
        return obj == null ? 0 : 1;
    }


    /**
     * Yields the neighbor behind each map value, using the first edge of a multi-edge to find it;
     * it reads the enclosing vertex's m_modCount directly.
     */
    private class VertexIterator
	implements Iterator
    {
        private int m_expectedModCount;
        private Vertex m_vertex;
        private Iterator m_edgeIterator;


        VertexIterator(Vertex pVertex, Map pEdges)
        {
            // Snapshot of the outer vertex's count; next fails once addEdge, removeEdge or
            // invalidate has changed it.
            m_expectedModCount = m_modCount;
            m_edgeIterator = pEdges.values().iterator();
            m_vertex = pVertex;
        }


        public boolean hasNext()
        {
            return m_edgeIterator.hasNext();
        }


        public Object next()
        {
            Edge ed;
            if(m_modCount != m_expectedModCount)
                throw new ConcurrentModificationException();
            if(m_edgeIterator.hasNext())
            {
                Object obj = m_edgeIterator.next();

                // for a multi-edge the first edge determines the neighbor
                if(obj instanceof ArrayList)
                {
                    Iterator multiEdgeIterator = ((ArrayList)obj).iterator();
                    ed = (Edge)multiEdgeIterator.next();
                }
                else
                    ed = (Edge)obj;

                return ed.getOppositeVertex(m_vertex);
            }
            else
                throw new NoSuchElementException("There are no more elements");
        }


        public void remove()
        {
            throw new UnsupportedOperationException("Remove not allowed");
        }
    }
}
