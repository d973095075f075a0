package ch.cydarel.iam.graph.algorithm;

import ch.cydarel.iam.graph.Graph;

/** interface to transformations.
 * a transformation yields the number
 * of structure-operations performed on the graph
 */
public interface Transformable {
	/** transform the graph.
	 *
	 * @param pGraph		graph to transform
	 * @return				operation-count.
	 */
	public int transform(Graph pGraph);
	}
