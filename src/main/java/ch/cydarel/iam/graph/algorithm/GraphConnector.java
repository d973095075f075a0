package ch.cydarel.iam.graph.algorithm;

import ch.cydarel.iam.graph.DfsTraversal;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.Vertex;

/**                  
 * Graph Connector Transformer
 */

//------------------------------------------GraphConnector---------------------------------------
public class GraphConnector extends DfsTraversal implements Transformable {

// methods

    /**
     * Add edges (transform) so that <tt>pGraph</tt> becomes a connected graph.
     * Returns number of added edges (number of components minus one). 
     * Algorithm starts with specified vertex.
     * @param pGraph graph
     * @param pVxStart start vertex, or null for an arbitrary vertex
     * @return number of new edges 
     */
    public Object execute(Graph pGraph, Vertex pVxStart) {
        if (pGraph == null) {
            throw new IllegalArgumentException("Null graph passed");
        } else if (pGraph.isDirected()) {
            throw new IllegalArgumentException("Unsupported: Directed graph.");
        }
        
        m_graph = pGraph;
        
        int numNewEdges = 0;
        // mark all vertices as unexplored, 
        // fill contracted graph with expanded graph
        // add iterated vertex to explored vertices
        initTraversal();
        
        if (!pGraph.isEmpty()) {
            // select vertex to start with
            Vertex vx = pVxStart == null ? m_graph.getArbitraryVertex() : pVxStart;
            Vertex vxOther = null;
            
            doTraverse(vx);
            while (!m_vcsUnexplored.isEmpty()) {
                // connect current component with unconnected vertex
                // and traverse depth first from new vertex
                vxOther = (Vertex) m_vcsUnexplored.iterator().next();
                doTraverse(vxOther);
                // add edge between components
                m_graph.addEdge(vx, vxOther);
                numNewEdges++;
                // vertex from other conent for next iteration
                vx = vxOther;
            }
        }
        
        // release memory
        exitTraversal();
        
        return new Integer(numNewEdges);
    }

    /**
     * Add edges (transform) so that <tt>pGraph</tt> becomes a connected graph.
     * Returns number of added edges (number of components minus one). 
     * Algorithm starts with arbitrarily selected vertex.
     * @param pGraph graph
     * @return number of new edges 
     */
    public int transform(Graph pGraph) {
        Vertex vx = pGraph.getArbitraryVertex();
        Integer result = (Integer) execute(pGraph, vx);
        return result.intValue();
    }
}
