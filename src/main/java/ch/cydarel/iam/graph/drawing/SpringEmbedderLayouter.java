package ch.cydarel.iam.graph.drawing;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.Vertex;
import org.scijava.util.MersenneTwisterFast;

import java.awt.Dimension;

/**
 * Layouts a graph using a simple spring embedder algorithm that tries to
 * place all vertices so that each edge is approximately of length s_springLength
 *
 */
public class SpringEmbedderLayouter implements GraphLayouter {

	private Graph m_graph;
	private Dimension m_dimension;
	private GraphRep m_rep;
	/**
	 * Static like s_delta, so it is shared by every instance.
	 */
	private static double s_springLength = 100;
	private static double s_delta = 0.00001;
	private static MersenneTwisterFast s_random = new MersenneTwisterFast();

	/** Creates a new instance of SpringEmbedderLayouter. */
	public SpringEmbedderLayouter() {
	}

	/** Initialize the layout for the given graph with the give dimension. */
	public void init(Graph pGraph, GraphRep pRep, Dimension pDim) {
		m_graph = pGraph;
		m_rep = pRep;
		m_dimension = pDim;

		Vertex[] vcs = m_graph.getVerticesArray();
		for (int i = 0; i < vcs.length; i++)
			this.initNodeLayout(vcs[i]);

		Edge[] eds = m_graph.getEdgesArray();
		for (int i = 0; i < eds.length; i++)
			this.initEdgeLayout(eds[i]);

	}

	/** Move the graph components one step closer to a stable layout. */
	public void next() {
		Vertex[] vcs = m_graph.getVerticesArray();
		double m = 0.0;
		/* for each of the nodes so a repositioning based on the forces */
		for (int j = 0; j < vcs.length; j++) {
			NodeRep v = m_rep.getNodeRep(vcs[j]);
			// Forces are rebuilt from zero each step, so nothing carries over between calls.
			v.dy = 0;
			v.dx = 0;
			for (int i = 0; i < vcs.length; i++) {
				if (i != j) {
					NodeRep u = m_rep.getNodeRep(vcs[i]);
					double dx = u.x - v.x;
					double dy = u.y - v.y;
					double dist = dx * dx + dy * dy;
					if (dist == 0) {
						// nodes on one spot are pushed apart in a random direction
						dx = s_random.nextDouble() - 0.5;
						dy = s_random.nextDouble() - 0.5;
						dist = dx * dx + dy * dy;
					}
					double ax = 0;
					double ay = 0;
					// dist is squared, so the repulsion vector fact*(dx,dy) has length L² whatever
					// the distance, with L the spring length.
					double fact = s_springLength * s_springLength
							/ Math.sqrt(dist);
					double rx = fact * dx;
					double ry = fact * dy;
					if (vcs[i].isAdjacentTo(vcs[j])) {
						// The attraction has length d³/L for distance d. With L = 100 both forces
						// reach 10000 at d = 100, so an edge settles near the spring length.
						fact = dist / s_springLength;
						ax = fact * dx;
						ay = fact * dy;
					}
					// Attraction pulls v towards u; repulsion pushes it away.
					v.dx += ax - rx;
					v.dy += ay - ry;
				}
			}
			// m keeps the largest squared force of this step.
			m = Math.max(v.dx * v.dx + v.dy * v.dy, m);
		}
		// The step size shrinks as forces grow and overwrites any value set by setDelta; e.g. a
		// largest force of 5000 (squared 2.5e7) gives 0.00001, a move of 0.05.
		if (m > 10000000)
			s_delta = 0.00001;
		else if (m > 100000)
			s_delta = 0.0001;
		else
			s_delta = 0.001;
		/* adjusting the positions of the nodes*/
		for (int i = 0; i < vcs.length; i++) {
			NodeRep n = m_rep.getNodeRep(vcs[i]);
			// Fixed nodes are skipped entirely, including the clamping.
			if (n.fixed)
				continue;
			n.x += s_delta * n.dx;
			n.y += s_delta * n.dy;
			// A node past the far edge is put one unit inside it. Below zero it goes to 0.
			if (n.x > m_dimension.width)
				n.x = m_dimension.width - 1;
			else if (n.x < 0)
				n.x = 0;
			if (n.y > m_dimension.height)
				n.y = m_dimension.height - 1;
			else if (n.y < 0)
				n.y = 0;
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

	public static double getSpringLength() {
		return s_springLength;
	}

	/**
	 * Sets the spring length (ideal length of the springs in the node and edge
	 * model) to the given value.
	 *
	 * @param pSpringLength the new length of a spring in the node and edge model
	 */
	public static void setSpringLength(double pSpringLength) {
		s_springLength = pSpringLength;
	}

	/** Returns the dynamic delta. */
	public static double getDelta() {
		return s_delta;
	}

	/** Sets the dynamic delta of the model.
	 *
	 * @param pDelta the new delta of the model
	 */
	public static void setDelta(double pDelta) {
		s_delta = pDelta;
	}

}
