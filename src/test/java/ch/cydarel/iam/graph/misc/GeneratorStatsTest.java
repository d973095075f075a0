/*
 * Checks that each graph generator builds a graph whose edge count and degrees fit its shape, and
 * that GraphStats reports degrees, clustering, connectivity and simplicity correctly. The first
 * test compares generator output with edge counts worked out from the shape and checks that
 * rewiring keeps the count. The second computes statistics on a star, a complete graph, an empty
 * graph and a graph that gains a duplicate edge.
 */
package ch.cydarel.iam.graph.misc;

import static org.junit.Assert.assertEquals;

import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.Vertex;

import org.junit.Test;

public class GeneratorStatsTest {

	/**
	 * The test fails if all the generator runs together take longer than 20000 ms.
	 */
	@Test(timeout = 20000)
	public void generatesGraphsOfTheirShape() {
		// Expected counts: a complete graph on 5 vertices has 5*4/2 = 10 edges, and a star of 5
		// vertices has 4 spokes.
		assertEquals(10, GraphGenerator.completeGraph(5).sizeEdges());
		assertEquals(4, GraphGenerator.createStar(5).sizeEdges());
		assertEquals(5, GraphGenerator.createRing(5, false).sizeEdges());
		assertEquals(12, GraphGenerator.createGridGraph(3).sizeEdges());

		// lattices: strides over the earlier dimensions
		Graph cuboid = GraphGenerator.createHyperCuboid(new int[] {2, 3});
		assertEquals(9, cuboid.sizeEdges());
		// Equal minimum and maximum degree of 3 mean every vertex of the cuboid has exactly three
		// neighbours.
		assertEquals(3, GraphStats.minDegree(cuboid));
		assertEquals(3, GraphStats.maxDegree(cuboid));
		Graph ring = GraphGenerator.createDLatticeGraph(new int[] {49}, new int[] {2});
		assertEquals(49, ring.sizeEdges());
		assertEquals(true, GraphStats.isSimple(ring));
		assertEquals(true, GraphStats.isConnected(ring));

		// Messmer random graphs asked to be connected are
		for (int i = 0; i < 40; i++) {
			// The first flag alternates over the 40 runs, so both settings must still yield 12
			// connected vertices.
			Graph g = GraphGenerator.createMessmerRandomGraph(i % 2 == 0, true, 12, 1, 3, 3);
			assertEquals(12, g.sizeVertices());
			assertEquals(true, GraphStats.isConnected(g));
		}
		// more edges asked for than vertex pairs there are
		assertEquals(3, GraphGenerator.createMessmerRandomGraph(false, false, 3, 10, 2, 2).sizeEdges());

		// rewiring moves edges, adding none
		Graph wired = GraphGenerator.createRing(5, false);
		GraphGenerator.reWiring(wired, 0.4);
		assertEquals(5, wired.sizeEdges());
		assertEquals(true, GraphStats.isSimple(wired));
		GraphGenerator.addWiring(wired, 0.4);
		// addWiring with 0.4 on the 5 edges adds 0.4*5 = 2 edges, giving 7.
		assertEquals(7, wired.sizeEdges());
	}

	@Test
	public void statisticsOfDegreesAndSimplicity() {
		Graph star = GraphGenerator.createStar(5);
		// The star has 4 edges, a degree sum of 8 over 5 vertices, so 8/5 = 1.6; an empty graph
		// must give 0 rather than a division by zero.
		assertEquals(1.6f, GraphStats.avgDegree(star), 1e-6f);
		assertEquals(0f, GraphStats.avgDegree(new HashGraph()), 0f);
		// Only the centre has degree 4, and the 4 leaves make up the frequency of degree 1.
		assertEquals(1, GraphStats.countDegree(star, 4));
		assertEquals(4, GraphStats.getDegreeHistogram(star).getFrequency(new Integer(1)));
		assertEquals(1.0f, GraphStats.clusteringCoeff(GraphGenerator.completeGraph(4)), 1e-6f);
		assertEquals(true, GraphStats.isSimple(star));

		HashGraph twins = new HashGraph();
		Vertex a = twins.addVertex();
		Vertex b = twins.addVertex();
		twins.addEdge(a, b);
		assertEquals(true, GraphStats.isSimple(twins));
		// A second edge between the same pair of vertices is what makes the graph no longer
		// simple.
		twins.addEdge(a, b);
		assertEquals(false, GraphStats.isSimple(twins));
	}
}
