package ch.cydarel.iam.graph.algorithm;

import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.Vertex;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Logger;

/** eliminate valency-two nodes in the graph.
 */
public class Smoothing implements Transformable {
	private int m_modCount	= 0;

	/**
	 * Only undirected graphs are accepted; null or directed graphs throw. The result counts
	 * removed vertices; edges added are not counted.
	 */
	public int transform(Graph pGraph) {
		if ((pGraph != null) && !pGraph.isDirected()) {
			m_modCount = 0;
			// Candidates are collected first so the graph is not changed while its vertex iterator
			// is open.
			List smVcs = new LinkedList();
			Iterator vcs = pGraph.vertices();
			while (vcs.hasNext()) {
				Vertex vx = (Vertex)vcs.next();
				if (vx.getDegree() == 2) {
					smVcs.add(vx);
					}
				}
			for (Iterator it=smVcs.iterator(); it.hasNext(); ) {
				Vertex vx = (Vertex)it.next();
				// if it still has two neighbors
				// (earlier removals may have changed its degree)
				if (vx.getDegree() >= 2) {
					Vertex[] neighbors = vx.getNeighborsArray();
					if (neighbors.length < 2) {
						// its two edges lead to one neighbour, nothing to smooth
						Logger.getLogger(getClass().getPackage().getName())
							.warning("Only one neighbor vertex met. Skipping vertex " + vx.getID());
						continue;
						}
					pGraph.removeVertex(vx);
					m_modCount++;
					// Neighbors were read before the removal. The bridging edge is skipped if they
					// are already adjacent, so no parallel edge is created.
					if (!pGraph.areAdjacent(neighbors[0], neighbors[1])) {
						pGraph.addEdge(neighbors[0], neighbors[1]);
						}
					}
				}
			return m_modCount;
			}
		throw new IllegalArgumentException("Invalid graph "
			+ pGraph + " specified");
		}

	}
