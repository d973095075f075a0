package ch.cydarel.iam.graph;

import ch.cydarel.iam.util.log.Log;

import java.io.Serializable;

/**
 * The GraphElementFactory is used by AbstractGraph to generate unique IDs and
 * and to create vertices and edges.
 */
public abstract class GraphElementFactory implements Serializable {
    
    private int m_currID = 0;
    private boolean m_directed = false;
    
    private int m_defaultVertexDegree;
    
    /** creates an undirected GraphElementFactory with a counter 
     * beginning with 0 */
    public GraphElementFactory() {
        this( false, 10, 0 );
    }
    
    /** 
     * @param pDirected specifies whether or not the edges of the graph
     *                  are directed
     * @param pDefaultVertexDegree estimated initial degree of vertices
     * @param pInitialID sets the inital ID counter
     */
    public GraphElementFactory( boolean pDirected, int pDefaultVertexDegree, int pInitialID) {
        m_directed = pDirected;
        m_defaultVertexDegree = pDefaultVertexDegree;
        m_currID = pInitialID;
    }

    public final boolean isDirected() {
        return m_directed;
    }

    public final int getDefaultVertexDegree() {
        return m_defaultVertexDegree;
    }
    
    public final void setDefaultVertexDegree( int pDeg ) {
        if ( pDeg > 0 ) {
            m_defaultVertexDegree = pDeg;
        } else {
            Log.warn( this, "setDefaultVertexDegree", new StringBuffer().append("Illegal vertex degree ").append(pDeg).toString() );
        }   
    }
    
    /** Use this method to obtain a new ID */
    public final int getNewID() {
        return m_currID++; 
    }
    
    public final void setIDCounter(int pNewID) {
        m_currID = pNewID; 
    }

    /** 
     * Creates a new instance of the vertex class of a
     * GraphElementFactory subclass
     * with a new id and the default degree parameter 
     */
    protected final Vertex createVertexInstance() {
        return createVertexInstance( getNewID(), m_defaultVertexDegree );
    }

    /** 
     * Creates a new instance of the vertex class of a
     * GraphElementFactory subclass
     * with a new id and the estimated degree given as a parameter
     */
    protected final Vertex createVertexInstance(int pEstmDegree) {
        return createVertexInstance( getNewID(), pEstmDegree );
    }
    
    /** 
     * Creates a new vertex instance with the given ID and the given 
     * estimated degree.
     * IMPORTANT: calling this method does not increment the id counter. 
     */
    protected abstract Vertex createVertexInstance(int pId, int pEstmDegree);
    
    protected final Edge createEdgeInstance(Vertex pVxHead, Vertex pVxTail) {
        return createEdgeInstance( getNewID(), pVxHead, pVxTail );
    }

    protected abstract Edge createEdgeInstance(int pId, Vertex pVxHead, Vertex pVxTail);
}
