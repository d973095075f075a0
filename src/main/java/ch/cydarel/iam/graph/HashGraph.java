package ch.cydarel.iam.graph;

import ch.cydarel.iam.graph.misc.GraphGenerator;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementation of a graph using a hash map.
 *
 */

public class HashGraph extends AbstractGraph implements Graph, Serializable {
	
    /** HashMap of vertices */
    protected transient Map m_vertices;
    /** HashMap of edges */
    protected transient Map m_edges;
        
    public HashGraph() {
        this( new UGraphElementFactory() );
    }
    
    /**
     * Creates an empty HashGraph.
     * 
     * @param pFactory The GraphElementFactory to use for this graph. 
     * All vertices and edges will be created using this factory.
     */
    public HashGraph(GraphElementFactory pFactory) {
    	this(pFactory, 100, 500);
    }
    
    /**
     * Creates an empty HashGraph.
     * 
     * @param pFactory The GraphElementFactory to use for this graph. 
     * All vertices and edges will be created using this factory.
     */
    public HashGraph(GraphElementFactory pFactory, int pVxEstmSize, int pEdEstmSize) {
    	super(pFactory);
        m_vertices = new HashMap( pVxEstmSize );
        m_edges = new HashMap( pEdEstmSize );
    }
  
    /** 
     * Creates a hash graph from another graph.
     * The internal IDs of vertices and edges are taken from the other
     * graph so that another graph can be updated easily. 
     */
    public HashGraph( Graph oth ) {
        if (oth.isDirected()) {
        	m_factory = new DGraphElementFactory();
        } else {
        	m_factory = new UGraphElementFactory();
        }
        m_vertices = new HashMap( 100 );
        m_edges = new HashMap( 500 );
        int maxID=0;
        Vertex vertices[] = oth.getVerticesArray();
        for ( int i=0; i<vertices.length; i++) {
            Vertex curVertex = addVertex(vertices[i].getID());
            if (maxID < vertices[i].getID()) {
                maxID = vertices[i].getID();
            }            
            curVertex.setAttributes( vertices[i].getAttributes() );
        }
        Edge edges[] = oth.getEdgesArray();
        for ( int i=0; i<edges.length; i++) {
            Vertex head = this.getVertex(edges[i].getHeadVertex().getID());
            Vertex tail = this.getVertex(edges[i].getTailVertex().getID());
            Edge curEdge = this.addEdge(edges[i].getID(),head,tail);
            if (maxID < edges[i].getID()) {
                maxID = edges[i].getID();
            }            
            curEdge.setAttributes( edges[i].getAttributes() );
        }
        m_factory.setIDCounter(maxID + 1);
    }
 
    
    
    public final Iterator edges() {
        return m_edges.values().iterator();
    }
    
    public final Iterator vertices() {
        return m_vertices.values().iterator();
    }
    
    public final int sizeEdges() {
        return m_edges.size();
    }
        
    public final int sizeVertices() {
        return m_vertices.size();
    }
    
    public final boolean isEmpty() {
        if ( m_edges.isEmpty() && m_vertices.isEmpty() )
            return true;
        return false;
    }
    
    public final void clear() {
        Iterator it = edges();
        while ( it.hasNext() ){
            ((Edge)it.next()).invalidate();
        }
        it = vertices();
        while ( it.hasNext() ){
            ((Vertex)it.next()).invalidate();
        }     
        m_edges.clear();    
        m_vertices.clear();
    }
    
    public final Edge getEdge( int pEdID )  {
        if ( pEdID < 0 ) {
            throw new IllegalArgumentException( new StringBuffer("Invalid edge ID ").append(pEdID).append(" passed").toString() );
        }
        return (Edge)m_edges.get( new Integer(pEdID) );
    }
    
    public Edge getEdge( Vertex pVxHead, Vertex pVxTail ) {
        if ( contains(pVxHead) && contains(pVxTail) ) {
            return pVxTail.getEdge(pVxHead);
        } else { 
            throw new IllegalArgumentException( 
                    new StringBuffer("Head vertex ").append(pVxHead).append(" or tail vertex ").append(pVxTail).append(" not valid").toString() );
        }
    }
    
   public Edge[] getEdges( Vertex pVxHead, Vertex pVxTail ) {
        if ( contains(pVxHead) && contains(pVxTail) ) {
            return pVxTail.getEdges(pVxHead);
        } else { 
            throw new IllegalArgumentException( 
                    new StringBuffer("Head vertex ").append(pVxHead).append(" or tail vertex ").append(pVxTail).append(" not valid").toString() );
        }
    }
    
    public final Vertex getVertex ( int pVxID ) {
        if ( pVxID < 0 ) {
            throw new IllegalArgumentException( new StringBuffer("Invalid vertex ID ").append(pVxID).append(" passed").toString() );
        }
        return (Vertex)m_vertices.get( new Integer(pVxID) );
    } 
    
	public final void removeEdge(Edge pEdge) {
        if ( contains(pEdge) ) {
            pEdge.getHeadVertex().removeEdge( pEdge );
            if (!pEdge.isLoop() ) {
                pEdge.getTailVertex().removeEdge( pEdge );
            }
            m_edges.remove( new Integer( pEdge.getID() ) );
            pEdge.invalidate();
        } else {
            throw new IllegalArgumentException( 
                    new StringBuffer("Invalid edge ").append(pEdge).append(" passed").toString() );
        }
	}

	public final void removeVertex(Vertex pVertex) {
        if ( contains(pVertex) ) {
            isolateVertex( pVertex );
            m_vertices.remove( new Integer( pVertex.getID() ) );
            pVertex.invalidate();
        } else { 
            throw new IllegalArgumentException(
                    new StringBuffer("Vertex ").append(pVertex).append(" not in this graph").toString());
        }
	}

    public final boolean contains(Edge pEdge) {
        if ( pEdge == null) {
            return false;
        }
        if ( m_edges.get( new Integer( pEdge.getID() ) ) == pEdge ) { 
            return true;
        } else { 
            return false; 
        }
    }
    
    public final boolean contains(Vertex pVertex) {
        if ( pVertex == null ) {
            return false;
        }
        if ( m_vertices.get( new Integer( pVertex.getID() ) ) == pVertex ) { 
            return true;
        } else { 
            return false; 
        }
    }

    
    public final int isolateVertex( Vertex pVertex ) {
        if ( contains(pVertex) ) {
            Edge[] edges = pVertex.getEdgesArray();
            for ( int i=0; i < edges.length; i++ ) {
                removeEdge( edges[i] );
            }   
            return edges.length;
        } else { 
            throw new IllegalArgumentException(
            new StringBuffer("Vertex ").append(pVertex).append(" not in this graph").toString());
        }
    }    

    /**
     * Adds a new vertex to the graph.
     *
     * @param pId id of the vertex to be added, must not be already in use
     * @param pEstimatedDegree estimated initial degree of the added vertex
     * @return a reference to the newly added vertex
     */
    public Vertex addVertex( int pId, int pEstimatedDegree ) {
        if (!isValidId(pId)) { 
            throw new IllegalArgumentException(new StringBuffer().append("Id ").append(pId).append(" is already in use.").toString());
        } else {
            Integer intId = new Integer(pId);
            Vertex vx = m_factory.createVertexInstance( pId, pEstimatedDegree );
            m_vertices.put( intId, vx );
            return vx;
        }
    }
    
    /**
     * Adds a new edge to this graph joining two vertices.
     * For a directed graph, the edge is directed from the head vertex (pVxHead) to 
     * the tail vertex (pVxTail). 
     *
     * @param pId id of the edge to be added, must not be already in use
     * @param pVxHead new edge's "head"-vertex
     * @param pVxTail new edge's "tail"-vertex
     * @return the newly added edge
     * @throws IllegalArgumentException if the edge could not be created
     */
    public Edge addEdge( int pId, Vertex pVxHead, Vertex pVxTail ) {
        Edge edge = null;
        if (!isValidId(pId)) { 
            throw new IllegalArgumentException(new StringBuffer().append("Id ").append(pId).append(" is already in use.").toString());
        }
        Integer intId = new Integer(pId);
        if (( this.contains(pVxHead) ) && ( this.contains(pVxTail) )) {
            edge = m_factory.createEdgeInstance( pId, pVxHead, pVxTail );
            pVxHead.addEdge( edge );
            if ( !edge.isLoop() ) {
                pVxTail.addEdge( edge );
            }   
            m_edges.put( intId, edge );
            return edge;
        }
        throw new IllegalArgumentException( new StringBuffer().append("Graph: ").append(mId).append(",  could not create edge <")
            .append(pVxHead).append(",").append(pVxTail).append("> with ID=").append(pId).toString());
    }


    /**
     * Moves both endpoints of an edge to different vertices of the same graph
     * @param pEdge Edge to move
     * @param pVxHeadNew New head vertex
     * @param pVxTailNew New tail vertex
     */
    public final void moveEdge( Edge pEdge, Vertex pVxHeadNew, Vertex pVxTailNew ) {
        if (!contains(pEdge)) 
            throw new IllegalArgumentException( 
                    new StringBuffer("Invalid edge ").append(pEdge).append(" passed").toString() );
        if ((contains( pVxHeadNew )) && (contains( pVxTailNew )) ) {
            Vertex vxHeadOld = pEdge.getHeadVertex();
            Vertex vxTailOld = pEdge.getTailVertex();
            vxHeadOld.removeEdge( pEdge );
            if ( !pEdge.isLoop() ) {
                vxTailOld.removeEdge( pEdge );
            }
            pEdge.setHeadVertex(pVxHeadNew);
            pEdge.setTailVertex(pVxTailNew);
            pVxHeadNew.addEdge( pEdge );
            if ( !pEdge.isLoop() ) {
                pVxTailNew.addEdge( pEdge );
            }
        } else {
            throw new IllegalArgumentException( "Invalid end points of edge passed" );
        }
    }

    
    /**
     * Returns the graph's vertices and edges as String.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer( (m_vertices.size()+m_edges.size()) * 6 + 30 );
        sb.append( new StringBuffer("[#vx=").append( m_vertices.size() ).toString() );
        sb.append( new StringBuffer(", #ed=").append(m_edges.size()).toString() );
        sb.append( ", vxs={" );
        Iterator it = vertices();
        while ( it.hasNext() ) {
            sb.append( ((Vertex)it.next()).getID() );
            if ( it.hasNext() ) {
                sb.append( "," );
            }
        }
        sb.append( "}" );
        sb.append( ", eds={" );
        it = edges();
        while ( it.hasNext() ) {
            sb.append( ((Edge)it.next()).getID() );
            if ( it.hasNext() ) {
                sb.append( "," );
            }
        } 
        sb.append( "}]" );
        return sb.toString();
    }
    
    
    /**
     * Returns a shallow copy of the array of vertices
     * @return a shallow copy of the array of vertices
     */
    public final Vertex[] getVerticesArray() {
        Vertex[] vcsArray = new Vertex[ m_vertices.size() ];
        int i=0;
        Iterator it = vertices();
        while ( it.hasNext() ) {
            vcsArray[i] = (Vertex)it.next();
            i++;
        }
        return vcsArray;
    }
    
    /**
     * Returns a shallow copy of the array of edges
     * @return a shallow copy of the array of edges
     */
    public final Edge[] getEdgesArray() {
        Edge[] edsArray = new Edge[ m_edges.size() ];
        int i=0;
        Iterator it = edges();
        while ( it.hasNext() ) {
            edsArray[i] = (Edge)it.next();
            i++;
        }
        return edsArray;
    }
    
    
    /**
     * Returns a shallow copy of the list of vertices
     * @return a shallow copy of the list of vertices
     */
    public final List getVerticesList() {
        return new ArrayList( m_vertices.values() );
    }
       
    /**
     * Returns a shallow copy of the list of edges
     * @return a shallow copy of the list of edges
     */
    public final List getEdgesList() {
        return new ArrayList( m_edges.values() );
    }
    
    /** Writes the complete object into an ObjectOutputStream.
     * 
     */
    private void writeObject(ObjectOutputStream pOut) throws IOException {
        pOut.defaultWriteObject();
        // number of vertices
        pOut.writeInt( m_vertices.size() );
        // number of edges
        pOut.writeInt( m_edges.size() );
        // write vertices
        Iterator it = m_vertices.values().iterator();
        while (it.hasNext()) {
            Vertex vx = (Vertex)it.next();
            pOut.writeInt( vx.getID() );
            pOut.writeInt( vx.getDegree() );
            pOut.writeObject( vx.getAttributes() );
        }
        // write edges
        it = m_edges.values().iterator();
        while (it.hasNext()) {
            Edge ed = (Edge)it.next();
            pOut.writeInt( ed.getID() );
            pOut.writeInt( ed.getHeadVertex().getID() );
            pOut.writeInt( ed.getTailVertex().getID() );
            pOut.writeObject( ed.getAttributes() );
        }
    }
    
    /** Reads the contents of the HashGraph from an ObjectInputStream.
     * 
     */
    private void readObject(ObjectInputStream pIn) throws IOException, ClassNotFoundException {
        pIn.defaultReadObject();
        // vertices & edges
        int vxCnt = pIn.readInt();
        m_vertices = new HashMap( vxCnt );
        int edCnt = pIn.readInt();
        m_edges = new HashMap (edCnt);
        // read vertices
        for (int i=0; i < vxCnt; i++) {
            Vertex vx = this.addVertex( pIn.readInt(), pIn.readInt() );
            vx.setAttributes( (Map)pIn.readObject() );
        }
        // read edges
        for (int i=0; i < edCnt; i++) {
            Edge ed = this.addEdge( pIn.readInt(), getVertex(pIn.readInt()), getVertex(pIn.readInt()) );
            ed.setAttributes( (Map)pIn.readObject() );
        }
    }

    public Vertex getArbitraryVertex() {
        if (m_vertices.isEmpty()) {
            return null;
        }
        Object[] vxIDs = m_vertices.keySet().toArray();
        int index = GraphGenerator.getRandomGenerator().nextInt(m_vertices.size());
        return getVertex((Integer) vxIDs[index]);
    }
    
    protected boolean isValidId(int pId) {
        Integer key = new Integer(pId);
        return !m_vertices.containsKey(key) && !m_edges.containsKey(key);
    }
    
    protected Graph createEmptyClone() {
        GraphElementFactory newFactory;
        try {
            newFactory = (GraphElementFactory) m_factory.getClass().newInstance();
            return new HashGraph(newFactory, 100, 500);
        } catch (Exception e) {
            System.err.println("could not instantiate duplicate GraphElementFactory");
            e.printStackTrace();
            return null;
        }
    }
    
}
