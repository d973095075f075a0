package ch.cydarel.iam.graph.algorithm;

import ch.cydarel.iam.graph.DfsTraversal;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.Vertex;

/**                  
 * Connectivity Tester
 */

//------------------------------------------ConnectivityTester---------------------------------------
public class ConnectivityTester extends DfsTraversal {

// methods
    /**
     * Execute algorithm. Returns true, if graph is connected.
     */
    public Object execute(Graph pGraph, Vertex pVxStart) {
        super.execute(pGraph, pVxStart);
        // connected if no vertex is left unexplored
        return new Boolean(m_vcsUnexplored.isEmpty());
    }
}
//----------------------------------------------EOF-------------------------------------------
