package ch.cydarel.iam.graph;

import ch.cydarel.iam.graph.misc.SequentialIdMapper;

import java.util.Iterator;
import java.util.List;

/**
 * A Graph is a mutable container of vertices and (directed or undirected) edges.
 * Multiple edges and loops are permitted.
 *
 * The class implements only the implied graph structure, <i>without any
 * geometry information</i>.
 *
 */
public interface Graph {
	
    /**
     * Returns the number of edges.
     * @return the number of edges
     */
    int sizeEdges();
    /**
     * Returns the number of vertices.
     * @return the number of vertices
     */
    int sizeVertices();
    /**
     * Returns an iterator over the edges.
     * @return an iterator over the edges.
     */
    Iterator edges();
    /**
     * Returns an iterator over the vertices.
     * @return an iterator over the vertices.
     */
    Iterator vertices();
    /**
     * Returns wheather the graph is directed or not.
     * @return <CODE>true</CODE> if the graph is directed, <CODE>false</CODE>
     * otherwise.
     */
    boolean isDirected();
    /**
     * Returns <CODE>true</CODE> if the graph contains no vertices and no edges.
     * @return <CODE>true</CODE> if the graph contains no vertices and no edges.
     */
    boolean isEmpty();
    /**
     * Returns <CODE>true</CODE> if the graph contains the specified edge.
     * @return <CODE>true</CODE> if the graph contains the specified edge,
     * <CODE>false</CODE> otherwise.
     */
    boolean contains(Edge pEdge);
    /**
     * Returns <CODE>true</CODE> if the graph contains the specified vertex.
     * @return <CODE>true</CODE> if the graph contains the specified vertex,
     * <CODE>false</CODE> otherwise.
     */
    boolean contains(Vertex pVertex);
    /**
     * Returns <CODE>true</CODE> if the two vertices are adjacent.<BR>
     * <B>HINT:</B><BR>
     * Implementations must guarantee that it does not matter whether the
     * two vertices were added passing as tail or head vertex to <CODE>addEdge()</CODE>.
     * @return <CODE>true</CODE> if the two vertices are adjacent.
     */
    boolean areAdjacent(Vertex pVxA, Vertex pVxB);
    /**
     * Returns the edge with specified ID or <CODE>null</CODE> if no such edge
     * exists in a graph.
     * @return the edge with given ID or <CODE>null</CODE> if no such edge exists.
     */
    Edge getEdge(int pEdID);
    /**
     * Returns an edge between two vertices or <CODE>null</CODE> if no such edge could be found.
     * @return an edge between two vertices or <CODE>null</CODE>.
     */
    Edge getEdge(Vertex pVxHead, Vertex pVxTail);
    /**
     * Returns the edges between two vertices or an empty array if no such edge could be found.
     * @return the edges between two vertices or an empty array.
     */
    Edge[] getEdges(Vertex pVxHead, Vertex pVxTail);
    /**
     * Adds an edge to a graph between head and tail vertex.
     * The new edge will be returned and must not be null.
     * Optionaly, edge attributes can be set.
     *
     * @param pVxHead Head vertex of the new edge
     * @param pVxTail Tail vertex of the new edge
     */
    Edge addEdge(Vertex pVxHead, Vertex pVxTail);
    /**
     * Adds an edge to a graph between head and tail vertex.
     * The new edge will be returned and must not be null.
     * Optionaly, edge attributes can be set.
     * @param pId specifies the edge id, must not be in use
     * @param pVxHead head vertex of the new edge
     * @param pVxTail tail vertex of the new edge
     */
    Edge addEdge(int pId, Vertex pVxHead, Vertex pVxTail);
    /**
     * Moves both endpoints of an edge to different vertices of the same graph.
     * @param pEdge Edge to move
     * @param pVxHeadNew New head vertex
     * @param pVxTailNew New tail vertex
     */
    void moveEdge(Edge pEdge, Vertex pVxHeadNew, Vertex pVxTailNew);
    /**
     * Removes an edge from this graph.
     * @param pEdge Edge to be removed.
     */
    void removeEdge(Edge pEdge);
    /**
     * Removes all edges between two vertices (including loops)
     * @return the number of removed edges 
     */
    int removeEdges(Vertex pVxHead, Vertex pVxTail);
    /**
     * Returns the vertex with specified ID or <CODE>null</CODE> if no such vertex
     * exists in a graph.
     * @return the vertex with given ID or <CODE>null</CODE> if no such vertex exists.
     */
    Vertex getVertex( int pVxID );
    /**
     * Returns an arbitrary vertex from the graph, or <CODE>null</CODE> if the
     * graph does not contain any vertex. 
     * 
     * @return an arbitrary vertex from the graph.
     */
    Vertex getArbitraryVertex();
    /**
     * Adds a vertex to this graph.
     * The newly created vertex is returned and must not be null.
     * Optionaly, vertex attributes can be set.
     */
    Vertex addVertex(); 
    /**
     * Adds a vertex to this graph.
     * The newly created vertex is returned and must not be null.
     * Optionaly, vertex attributes can be set.
     * @param pId specifies the vertex id, must not be in use
     */
    Vertex addVertex(int pId);
    /**
     * Adds a vertex to this graph.
     * The newly created vertex is returned and must not be null.
     * Optionaly, vertex attributes can be set.
     * @param pId specifies the vertex id, must not be in use
     * @param pEstimatedDegree sets the estimated initial degree of the vertex
     */
    Vertex addVertex(int pId, int pEstimatedDegree); 
    /**
     * Removes vertex from this graph.
     * Note that all edges incident with the vertex must be removed as well!
     * @param pVertex Vertex to be removed.
     */
    void removeVertex(Vertex pVertex);
    /**
     * Removes all edges which are incident with a specific vertex, including
     * possible loops on this vertex.
     * Obviously, the vertex itself stays untouched.
     *
     * @param pVertex Vertex concerned.
     * @return The number of edges removed.
     */
    int isolateVertex(Vertex pVertex);
    /**
     * Returns an array of edges.
     * @return an array of edges
     */
    Edge[] getEdgesArray();
    /**
     * Returns a shallow copy of the array of vertices.
     * @return a shallow copy of the array of vertices.
     */
    Vertex[] getVerticesArray();
    /**
     * Returns a shallow copy of the list of edges.
     * @return a shallow copy of the list of edges.
     */
    List getEdgesList();
    /**
     * Returns a shallow copy of the list of vertices.
     * @return a shallow copy of the list of vertices.
     */
    List getVerticesList();
    /**
     * Removes all vertices and edges.
     */
    void clear(); 
    /**
     * Returns the GraphElementFactory used to create edges and vertices in this
     * graph.
     * @return the GraphElementFactory used to create edges and vertices in this
     * graph.
     */
    GraphElementFactory getGraphElementFactory();    
    /** 
     * Returns the graph's id.
     */
    String getId(); 
    /** 
     * Sets the graph's id.
     */
    void setId(String pNewID); 
    /**
     * Adds another graph's edges and vertices to this graph.
     * @param pOther Graph to be added.
     * @return a SequentialIdMapper mapping IDs of merged edges and vertices to the IDs
     * in this graph.
     */
    SequentialIdMapper addGraph(Graph pOther);  
}
