package ch.cydarel.iam.graph.drawing;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.Vertex;

import java.awt.Dimension;

public class TimeLayouter implements GraphLayouter{

  private Graph m_graph;

  private GraphRep m_rep;

  private Dimension m_dimension;
  
 
  /** Creates a new instance of TimeLayouter. Does not move any of the graph elements, just
    * increases the time step on every update.
    * @see GraphRep
    */
  public TimeLayouter(){
      // The time stamp is static in GraphElementRep, so constructing a TimeLayouter resets it for
      // every rep.
      GraphElementRep.currentGlobalTimeStamp=0;
    }
  
  /** Initialize the layout for the given graph with the given dimension. */
  public void init(Graph pGraph, GraphRep pRep, Dimension pDim) {
    m_graph = pGraph;
    m_rep = pRep;
    m_dimension = pDim;
    // Only 0x0 is replaced by 1x1.
    if ((pDim.height == 0) && (pDim.width == 0))
      m_dimension = new Dimension(1, 1);

    Vertex[] vcs = m_graph.getVerticesArray();
    for (int i = 0; i < vcs.length; i++)
      initNodeLayout(vcs[i]);
    Edge[] eds = m_graph.getEdgesArray();
    for (int i = 0; i < eds.length; i++)
      initEdgeLayout(eds[i]);

  }

  /** Advance the time step. */
  public void next() {
    // No node is moved. Only the shared time step changes.
    GraphRep.increaseTimeStep();
  }

  public void setDimension(Dimension pDim) {
    m_dimension = pDim;
  }
  
  public void inverseDirection(){
     GraphRep.inverseTimeStep();
  }

  public float getTimeStep(){
    return GraphRep.getTimeStep();
  }
  
  private NodeRep initNodeLayout(Vertex pVertex) {
    NodeRep info = m_rep.getNodeRep(pVertex);
    info.fixed = false;
    return info;
  }

  private EdgeRep initEdgeLayout(Edge pEdge) {
    EdgeRep info = m_rep.getEdgeRep(pEdge);
    info.length = s_INITIAL_EDGE_LENGTH;
    return info;
  }

}
