package ch.cydarel.iam.graph;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

class NeighborVertexIterator
    implements Iterator
{
	
    private int m_expectedModCount;
    private Iterator m_vcsIterator;
    private Vertex m_vertex;


    NeighborVertexIterator(Vertex pVertex, Iterator pVcsIterator)
    {
        m_vertex = pVertex;
        m_vcsIterator = pVcsIterator;
        m_expectedModCount = m_vertex.getModCount();
    }


    public boolean hasNext()
    {
        return m_vcsIterator.hasNext();
    }


    public Object next()
    {
        if(m_vertex.getModCount() != m_expectedModCount)
            throw new ConcurrentModificationException();
        if(m_vcsIterator.hasNext())
            return m_vcsIterator.next();
        else
            throw new NoSuchElementException("There are no more elements");
    }


    public void remove()
    {
        throw new UnsupportedOperationException("Remove not allowed");
    }

}

/*
    DECLARATIONS:
    ------------------------------------------------------------------------
    private int m_expectedModCount;
        expected "version" of this object, compared with vertex's 
        current modifications count for concurent modification. If the counts do
        not match a ConcurrentModificationException will be thrown.
        
    private Iterator m_vcsIterator;
        iterator to adjacent vertices of this vertex.
                
    private Vertex m_vertex;
        this vertex which neighbors and adjacency edges we iterate through.

METHODS: 
    ------------------------------------------------------------------------
    - public NeighborVertexIterator(Vertex pVertex, Iterator pVcsIterator)
        creates a new iterator that iterates the given vertex's neighbors of a given iterator
        of the neighbor vertices.
                                                                                                     
    - public boolean hasNext()
        returns true if there are more neighbor vertices.
        
    - public Object next()
        returns a neighbor vertex of this vertex. If the underlying vertex data
        structures are changed, i.e. the vertex gets connected with other vertices,
        a ConcurrentModificationException will be thrown.
    
        
    - public void remove()
        throws UnsupportedOperationException, if called.
*/
