/*
 * Checks that Clustering splits 1, 2, 100 and 101 into two groups of two. Then four noisy groups
 * of points are fitted with CurvedGaussMixture over 20 trials of 100 EM steps each. The trial with
 * the highest likelihood must place a kernel within 1.0 of each group centre.
 */
package ch.cydarel.iam.util.gmm;

import static org.junit.Assert.assertEquals;

import ch.cydarel.iam.util.clustering.Clustering;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.Test;

public class MixtureTest {

	@Test
	public void clustersAndMixturesSeparateTheGroups() {
		List clusters = new Clustering().clusterDoubleSet(Arrays.asList(new Object[] {
				new Double(1), new Double(100), new Double(2), new Double(101)}));
		assertEquals(2, clusters.size());
		assertEquals(2, ((List) clusters.get(0)).size());

		// four groups around 0, 1000, 2000, 3000: the best of a few trials
		// has a kernel near each group, and each sample maps to it
		Random rnd = new Random(3);
		double[] points = new double[400];
		for (int i = 0; i < points.length; i++) {
			points[i] = rnd.nextGaussian() + 1000 * (i % 4);
		}
		Database db = new Database(points, false);
		CurvedGaussMixture best = null;
		for (int trial = 0; trial < 20; trial++) {
			CurvedGaussMixture mix = new CurvedGaussMixture(db, 4);
			for (int i = 0; i < 100; i++) {
				mix.EMmain();
			}
			if (best == null || best.likelihood() < mix.likelihood()) {
				best = mix;
			}
		}
		for (int k = 0; k < 4; k++) {
			assertEquals(1000.0 * k, best.getDistribOfSample(1000 * k).getMean(), 1.0);
		}
	}
}
