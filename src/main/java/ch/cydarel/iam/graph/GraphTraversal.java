package ch.cydarel.iam.graph;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Implements a generic graph traverser.
 * Concrete subclasses must implement the traversal algorithm itself.
 * For this purpose several callback method are provided that are called
 * during the traversal.  
 * A typical usage of this class looks as follows:  
 * <pre>
 *
 * GraphTraversal traverser = new MyGraphTraverser();
 * 
 * Object result = traverser.execute(myGraph, myStartVertex);
 *
 * </pre>
 * Caveat: The execute method is NOT synchronized. Hence, multiple threads
 * must not share the same GraphTraverser object.
 */
public abstract class GraphTraversal {

    /**
     * Set of vertices not yet visited.<BR>
     * Subclasses must update it by calling visit().
     */
    protected Set m_vcsUnexplored;
    
    /**
     * Set of edges not yet visited.<BR>
     * Subclasses must update it by calling visit().
     */
    protected Set m_edsUnexplored;

    protected Graph m_graph;
    protected Object m_visitResult;

    public GraphTraversal() { }

    /**
     * Executes the traversal on a given graph.
     * <BR>
     * @param pGraph graph on which traversal should be executed
     * @return result (typically a container object with traversal results)
     */
    public Object execute(Graph pGraph) {
        if (pGraph == null) {
            throw new IllegalArgumentException("Null graph passed");
        }
        return execute( pGraph, null );
    }

    /**
     * Executes the traversal on a given graph.
     * <BR>
     * @param pGraph graph on which traversal should be executed
     * @param pVxStart vertex where graph traversal starts.
     * If <B><CODE>null</CODE></B> an arbitrary vertex is chosen to start from.
     * @return result (typically a container object with traversal results)
     */
    public Object execute(Graph pGraph, Vertex pVxStart) {
        if (pGraph == null) {
            throw new IllegalArgumentException("Null graph passed");
        }
        m_graph = pGraph;
        initTraversal();
        if (!pGraph.isEmpty()) {
            if (pVxStart == null) {
                doTraverse( m_graph.getArbitraryVertex() );
            } else {
                doTraverse( pVxStart );
            }
        }
        exitTraversal();
        return m_visitResult;
    }

    /**
     * Actual abstract traversal method which implements the traversal algorithm.
     */
    abstract protected void doTraverse(Vertex pVx);
    
    /**
     * This method is called once a traversal starts (by filling the sets of 
     * unexplored elements). Subclasses that override this method should call super.initTraversal() 
     * first.  
     */
    protected void initTraversal() {
        m_vcsUnexplored = new HashSet( m_graph.sizeVertices() );
        m_edsUnexplored = new HashSet( m_graph.sizeEdges() );
        Iterator it = m_graph.vertices();
        while ( it.hasNext() ) {
            m_vcsUnexplored.add( it.next() );
        }
        it = m_graph.edges();
        while ( it.hasNext() ) {
            m_edsUnexplored.add( it.next() );
        }
        m_visitResult = null;
    }

    /**
     * This method is called once a traversal ends.
     */
    protected void exitTraversal() {
        m_graph = null;
    }

    /**
     * This method is called before visiting a vertex, not guaranteeing
     * that the vertex was not visited yet.
     * @param pVx Vertex to be visited.
     */
    protected void preVisit(Vertex pVx) { }

    /**
     * Marks an edge as visited.
     * @param pEd Edge to be visited.
     */
    protected void visit(Edge pEd) {
        m_edsUnexplored.remove(pEd);
    }

    /**
     * Marks a vertex as visited.
     * @param pVx Vertex to be visited.
     */
    protected void visit(Vertex pVx) {
        m_vcsUnexplored.remove(pVx);
    }

    /**
     * This method is called after visiting a vertex.
     * @param pVx Vertex visited.
     */
    protected void postVisit(Vertex pVx) { }

    /** 
     * Ask the traversal whether element has been visited by traversal
     * @return <code>true</code> if graph element has been visited, otherwise
     *         <code>false</code>
     */
    protected boolean isVisited(GraphElement pEl) {
        return !m_edsUnexplored.contains(pEl) && !m_vcsUnexplored.contains(pEl);
    }

    
    /**
     * This method is called whenever an edge is traversed in forward direction.
     * @param pEd Edge traversed
     * @param pVxFrom Vertex the edge leads from
     */
    protected void traverseEdgeForward(Edge pEd, Vertex pVxFrom) { }

    /**
     * This method is called whenever an undirected graph has been traversed in
     * backward direction or a directed graph in direction of incoming edges.
     * @param pEd Edge traversed
     * @param pVxFrom Vertex the edge leads from
     */
    protected void traverseEdgeBackward(Edge pEd, Vertex pVxFrom) { }

    /**
     * The isDone() method can be called in any of the above visit 
     * callbacks to check whether the traversal could stop.
     * The default implementation always returns <CODE>false</CODE>.
     *
     * @return <CODE>true</CODE> if traversal should be stopped,
     * <CODE>false</CODE> otherwise.
     */
    protected boolean isDone() {
        return false;
    }



}
