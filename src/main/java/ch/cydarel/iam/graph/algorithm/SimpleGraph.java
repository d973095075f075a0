package ch.cydarel.iam.graph.algorithm;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;

/** transform graph to a simple-graph.
 * we shall read this as - normally, those on-the-fly-introduced graphs
 * will have quite some post-processing happen to them.
 *
 */
public class SimpleGraph implements Transformable {
	/** make vanilla graph out of supplied graph.
	 *
	 * @param pGraph	graph to turn into vanilla-variety
	 * @return			count of structural changes
	 */
	public int transform(Graph pGraph) {
		if (pGraph == null) {
			throw new IllegalArgumentException(
				"Null graph passed"
				);
			}
		if (pGraph.isDirected()) {
			throw new IllegalArgumentException(
				"Unsupported: Directed graph."
				);
			}
		int ops = 0;
		Edge[] ee = pGraph.getEdgesArray();
		for (int j=0; j<ee.length; j++) {
			Edge e = ee[j];

			// have in mind you might get edges
			// being invalidated during the running
			// enum here
			if (e.isValid()) {
				// we're basic here. we'll throw _any_ loop away.
				if (e.isLoop()) {
					pGraph.removeEdge(e);
					ops++;
					}
				else {
					Edge[] edges = pGraph.getEdges(
						e.getHeadVertex(),
						e.getTailVertex()
						);
					if (edges.length > 1) {
						for (int i=1; i<edges.length; i++) {
							pGraph.removeEdge(edges[i]);
							ops++;
							}
						}
					}
				}
			}
		return ops;
		}
	}
