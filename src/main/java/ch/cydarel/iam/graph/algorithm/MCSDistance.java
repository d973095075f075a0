package ch.cydarel.iam.graph.algorithm;

import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.relation.CompositeRelation;

/**
 * Distance measure for graphs based on their maximum common subgraph
 * 
 * 
 */
public class MCSDistance implements GraphDistance {
	/**
	 * Constructor
	 * 
	 * @param pComp
	 *            relation on nodes
	 */
	public MCSDistance(CompositeRelation pComp) {
		mComp = pComp;
	}

	/**
	 * Distance function: Defined as
	 * d(g1,g2)=1-|mcs(g1,g2)|/max(|g1|,|g2|)
	 */
	public double distance(Graph g1, Graph g2) {
		// get mcs graph:
		MaximumCommonSubgraph algi = new MaximumCommonSubgraphMcGregor();
		// A null edge relation means edges are ignored. Only the first solution's vertex count is
		// used.
		Graph[] solutions = algi.getMCS(g1, g2, mComp, null);

		int mcsSize = 0;
		if (solutions.length > 0) {
			mcsSize = solutions[0].sizeVertices();
		}

		// Two empty graphs would divide by zero, so they count as identical.
		if (Math.max(g1.sizeVertices(), g2.sizeVertices()) == 0) {
			return minVal(); // two empty graphs are equal
		}
		// For example, an MCS of 3 vertices between graphs of 4 and 6 vertices gives 1 - 3/6 =
		// 0.5.
		return 1.0 - ((double) mcsSize / Math.max(g1.sizeVertices(), g2
				.sizeVertices()));
	}

	public double maxVal() {
		return 1.0;
	}

	public double minVal() {
		return 0.0;
	}

	protected CompositeRelation mComp = null;
}
