package ch.cydarel.iam.graph.algorithm;

import ch.cydarel.iam.graph.Graph;

/**
 * Interfaces of graph classifiers/distances.
 * 
 */
public interface GraphDistance {
	/**
	 * Distance between two graphs. Distance function, which evaluates to a
	 * value between min() and max() for any two graphs, g1 and g2.
	 * 
	 * @param g1
	 *            first graph
	 * @param g2
	 *            second graph
	 * @return value between min() and max()
	 */
	public double distance(Graph g1, Graph g2);

	/**
	 * Maximum value returned by distance.
	 * 
	 * @return maximum distance value
	 */
	public double maxVal();

	/**
	 * Minimum value returned by distance.
	 * 
	 * @return minimum distance value
	 */
	public double minVal();
}
