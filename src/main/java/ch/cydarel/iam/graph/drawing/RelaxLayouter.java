package ch.cydarel.iam.graph.drawing;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.Vertex;
import org.scijava.util.MersenneTwisterFast;

import java.awt.Dimension;

/**
 * Layouts a graph using a simple spring embedder algorithm that tries to
 * place all vertices so that each edge is approximately of length s_springLength
 */

public class RelaxLayouter implements GraphLayouter {

  private Graph m_graph;
  private GraphRep m_rep;
  private Dimension m_dimension;

  /**
   * Static, so a change through setSpringLength affects every RelaxLayouter.
   */
  private static double s_springLength = 100;
  private static MersenneTwisterFast s_random = new MersenneTwisterFast();

  /** Creates a new instance of RelaxLayouter.*/
  public RelaxLayouter() {
  }

  /** Initialize the layout for the given graph with the give dimension.*/
  public void init(Graph pGraph, GraphRep pRep, Dimension pDim) {
    m_graph = pGraph;
    m_rep = pRep;
    m_dimension = pDim;
    // Only 0x0 becomes 1x1. The clamping in next() then uses this area.
    if ((pDim.height == 0) && (pDim.width == 0))
      m_dimension = new Dimension(1, 1);

    Vertex[] vcs = m_graph.getVerticesArray();
    for (int i = 0; i < vcs.length; i++)
      initNodeLayout(vcs[i]);
    Edge[] eds = m_graph.getEdgesArray();
    for (int i = 0; i < eds.length; i++)
      initEdgeLayout(eds[i]);

  }

  /** Move the graph components one step closer to a stable layout.*/
  public void next() {

    NodeRep from = null, to = null;
    Vertex[] vcs = m_graph.getVerticesArray();

    /* spring for all edges */
    Edge[] eds = m_graph.getEdgesArray();
    for (int i = 0; i < eds.length; i++) {
      Edge edge = eds[i];
      from = m_rep.getNodeRep(edge.getTailVertex());
      to = m_rep.getNodeRep(edge.getHeadVertex());
      double vx = to.x - from.x;
      double vy = to.y - from.y;
      double len = Math.sqrt(vx * vx + vy * vy);
      // Coincident ends get a tiny length so the division below stays finite.
      len = (len == 0) ? .0001 : len;
      // E.g. spring length 100 and len 50 give f = 50/150 = 1/3: 'to' is pushed a third of the gap
      // away and 'from' the same back. A stretched edge gives a negative f and pulls the ends
      // together.
      double f = (s_springLength - len) / (len * 3);
      double dx = f * vx;
      double dy = f * vy;
      to.dx += dx;
      to.dy += dy;
      from.dx -= dx;
      from.dy -= dy;

    }

    /* repulsive force for all pairs */
    for (int i = 0; i < vcs.length; i++) {
      Vertex v1 = vcs[i];
      double dx = 0;
      double dy = 0;
      for (int j = 0; j < vcs.length; j++) {
        if (i == j)
          continue;
        Vertex v2 = vcs[j];
        from = m_rep.getNodeRep(v1);
        to = m_rep.getNodeRep(v2);
        double vx = from.x - to.x;
        double vy = from.y - to.y;
        // len is the squared distance, so vx / len has magnitude 1/distance. Only pairs closer
        // than 100 (squared 10000) repel.
        double len = vx * vx + vy * vy;
        if (len == 0) {
          // Exactly coincident nodes get a random positive push so they can separate.
          dx += s_random.nextDouble();
          dy += s_random.nextDouble();
        } else if (len < 10000) {
          dx += vx / len;
          dy += vy / len;
        }
      }
      double dlen = dx * dx + dy * dy;
      if (dlen > 0) {
        // Halving the length scales the summed repulsion to length 2, whatever its size.
        dlen = Math.sqrt(dlen) / 2;
        from.dx += dx / dlen;
        from.dy += dy / dlen;
      }
    }

    /* update location */
    for (int i = 0; i < vcs.length; i++) {
      Vertex v1 = vcs[i];
      from = m_rep.getNodeRep(v1);
      if (!from.fixed) {
        // Each step moves a node at most 5 per axis. Fixed nodes are not moved but are still
        // clamped to the area below.
        from.x += Math.max(-5, Math.min(5, from.dx));
        from.y += Math.max(-5, Math.min(5, from.dy));
      }
      if (from.x < 0)
        from.x = 0;
      else if (from.x > m_dimension.width)
        from.x = m_dimension.width;
      if (from.y < 0)
        from.y = 0;
      else if (from.y > m_dimension.height)
        from.y = m_dimension.height;
      // Halving keeps part of the force for the next step instead of resetting it, which damps the
      // motion.
      from.dx /= 2;
      from.dy /= 2;
    }
 
  }

  public void setDimension(Dimension pDim) {
    m_dimension = pDim;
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
  
  public static double getSpringLength(){
    return s_springLength;
  }
  
  /**
   * Sets the spring length (ideal length of the springs in the node and edge
   * model) to the given value.
   * @param pSpringLength the new length of a spring in the node and edge model
   */
  public static void setSpringLength(double pSpringLength){
    s_springLength = pSpringLength;
  }

}
