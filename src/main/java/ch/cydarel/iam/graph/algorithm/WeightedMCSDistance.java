package ch.cydarel.iam.graph.algorithm;

import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.GraphAttributor;
import ch.cydarel.iam.graph.GraphElement;
import ch.cydarel.iam.graph.relation.CompositeRelation;

import java.util.Iterator;

/** distance based on mutually weighted maximum projected graph size.
 */
public class WeightedMCSDistance implements GraphDistance {
	/** create a new distance calculator.
	 * @param pComp	vertex- or edge-projection to calculate the distance based upon.
	 */
	public WeightedMCSDistance(CompositeRelation pComp) {
		mComp = pComp;
		}


	/** actually calculate the distance based on MCS.
	 * @param g1	first graph
	 * @param g2	second graph
	 * @return		scalar representing distance
	 */
	public double distance(Graph g1, Graph g2) {
		MaximumCommonSubgraph algi = new MaximumCommonSubgraphMcGregor();

		Graph[] solutions = algi.getMCS(g1, g2, mComp, null);
		float maxWeight = Float.NEGATIVE_INFINITY;
		int maxIndex = -1;
		for (int i=0; i<solutions.length; i++) {
			float curWeight = getGraphWeight(solutions[i]);
			if (curWeight > maxWeight) {
				maxWeight = curWeight;
				maxIndex = i;
				}
			}
		float g1W = getGraphWeight(g1);
		float g2W = getGraphWeight(g2);

		if (maxWeight > Float.NEGATIVE_INFINITY) {
			return 1 - maxWeight / (2 * Math.max(g1W, g2W));
			}
		else {
			return Double.POSITIVE_INFINITY;
			}
		}

	private static float getGraphWeight(Graph pGraph) {
		float result = 0;
		Iterator it = pGraph.vertices();
		GraphElement curEl;
		while (it.hasNext()) {
			curEl = (GraphElement)it.next();
			result += getGraphElementWeight(curEl);
			}
		it = pGraph.edges();
		while (it.hasNext()) {
			curEl = (GraphElement)it.next();
			result += getGraphElementWeight(curEl);
			}
		return result;
		}

	// elements without a weight count as 1
	private static float getGraphElementWeight(GraphElement pEl) {
		float result = GraphAttributor.getWeight(pEl);
		if (result == Float.NEGATIVE_INFINITY) {
			result = 1;
			}
		return result;
		}

	/** maximum value for this distance-metric. */
	public double maxVal() {
		return 1;
		}
	/** minimum value for this distance-metric. */
	public double minVal() {
		return 0;
		}

	protected CompositeRelation mComp = null;
	}
