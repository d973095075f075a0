/*
 * Tests of the graph algorithms on small hand-built graphs and on seeded random graphs: Dijkstra
 * shortest paths, Prim's spanning tree, clique search and counting, maximum common subgraph by two
 * algorithms and the distances built on it, and graph transforms with their statistics. Helpers
 * build a graph from a list of index pairs, set edge weights in ascending id order, and collect
 * cliques as sorted id lists so that results compare by value. The expected numbers are traced in
 * the comments of each case.
 */
package ch.cydarel.iam.graph.algorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import ch.cydarel.iam.graph.DGraphElementFactory;
import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.GraphAttributor;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.UGraphElementFactory;
import ch.cydarel.iam.graph.Vertex;
import ch.cydarel.iam.graph.relation.CompositeRelation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Test;

public class AlgorithmsTest {

	/** Graph on vertices 0..n-1 (ids equal to their index) with the given edges. */
	static HashGraph graph(boolean pDirected, int pSize, int[][] pEdges) {
		// Vertex i is added with id i, so pairs can name vertices by index; each pair {from, to}
		// goes to addEdge reversed, which in GraphCoreTest's assertions makes the first element
		// the tail.
		HashGraph g = new HashGraph(pDirected ? (ch.cydarel.iam.graph.GraphElementFactory)
				new DGraphElementFactory(10, 1000) : new UGraphElementFactory(10, 1000));
		for (int i = 0; i < pSize; i++) {
			g.addVertex(i);
		}
		for (int i = 0; i < pEdges.length; i++) {
			g.addEdge(g.getVertex(pEdges[i][1]), g.getVertex(pEdges[i][0]));
		}
		return g;
	}

	private static void weigh(Graph pGraph, float[] pWeights) {
		Edge[] eds = pGraph.getEdgesArray();
		// Weights are handed out in ascending edge id order; the tests list them in the order they
		// add the edges.
		Arrays.sort(eds, (a, b) -> a.getID() - b.getID());
		for (int i = 0; i < eds.length; i++) {
			eds[i].setAttribute("w", new Float(pWeights[i]));
		}
	}

	/** Collects the cliques found, each as a sorted list of ids. */
	static class Collector implements CliqueVisitor {
		List cliques = new ArrayList();

		/**
		 * Only the first pSize entries of pClique belong to the clique.
		 */
		public void visitClique(Vertex[] pClique, int pSize) {
			List ids = new ArrayList();
			for (int i = 0; i < pSize; i++) {
				ids.add(new Integer(pClique[i].getID()));
			}
			Collections.sort(ids);
			cliques.add(ids);
		}
	}

	private static List cliques(Graph pGraph, int pMinSize, int pLimit) {
		Collector c = new Collector();
		CliquesFinderBronKerbosch finder = new CliquesFinderBronKerbosch(c);
		finder.setMinCliqueSize(pMinSize);
		finder.setMaxNumCliques(pLimit);
		finder.startSearch(pGraph);
		return c.cliques;
	}

	private static List list(int[] pIds) {
		List l = new ArrayList();
		for (int i = 0; i < pIds.length; i++) {
			l.add(new Integer(pIds[i]));
		}
		return l;
	}

	@Test
	public void shortestPathsDistancesTreeAndDiameter() {
		// 0-1 (1), 1-2 (2), 0-2 (5), 2-3 (1), and a heavier twin of 0-1
		HashGraph g = graph(false, 4, new int[][] {{0, 1}, {1, 2}, {0, 2}, {2, 3}, {0, 1}});
		// Weights are 0-1:1, 1-2:2, 0-2:5, 2-3:1, twin 0-1:7. From 0 this gives d(1)=1,
		// d(2)=min(5, 1+2)=3 and d(3)=3+1=4, the largest distance and the expected diameter.
		weigh(g, new float[] {1, 2, 5, 1, 7});
		Vertex v0 = g.getVertex(0);
		v0.setAttribute("name", "A");
		ShortestPathsDijkstra sp = new ShortestPathsDijkstra(g, "w");
		Map d = sp.visit(v0);
		assertEquals(new Double(1), d.get(g.getVertex(1)));
		assertEquals(new Double(3), d.get(g.getVertex(2)));
		assertEquals(new Double(4), d.get(g.getVertex(3)));
		assertEquals(4, sp.getDiameter());

		// The path tree spans all 4 vertices with 3 edges; its vertices carry their distance under
		// "w", and its edges keep their input weight, such as 2 for 1-2.
		Graph tree = sp.getPathTree(v0);
		assertEquals(4, tree.sizeVertices());
		assertEquals(3, tree.sizeEdges());
		assertEquals(new Double(3), tree.getVertex(2).getAttribute("w"));
		assertEquals(new Float(2), tree.getEdge(tree.getVertex(1), tree.getVertex(2)).getAttribute("w"));
		// the input graph is left as it was
		Map expected = new HashMap();
		expected.put("name", "A");
		// Only "name" is on v0, so the search wrote no distance into the input graph's vertices.
		assertEquals(expected, v0.getAttributes());

		// the lightest of parallel edges counts, in either order of insertion
		HashGraph twins = graph(false, 2, new int[][] {{0, 1}, {0, 1}});
		// Weights 5 and 1 on the two parallel edges, so the distance must be 1 whichever edge is
		// met first.
		weigh(twins, new float[] {5, 1});
		assertEquals(new Double(1), new ShortestPathsDijkstra(twins, "w").visit(twins.getVertex(0)).get(twins.getVertex(1)));

		// without a weight key every edge counts 1
		ShortestPathsDijkstra hops = new ShortestPathsDijkstra(g);
		// Counting hops, 0 reaches 3 over 0-2-3 in 2, and no pair is farther apart, so the
		// diameter is 2.
		assertEquals(new Double(2), hops.visit(v0).get(g.getVertex(3)));
		assertEquals(2, hops.getDiameter());
	}

	@Test
	public void minimumSpanningTreeWeight() {
		HashGraph g = graph(false, 4, new int[][] {{0, 1}, {1, 2}, {0, 2}, {2, 3}, {1, 3}});
		// Prim takes 0-1 (1), 2-3 (1) and 1-2 (2); 0-2 (5) and 1-3 (4) would close cycles. That
		// gives a total of 4.
		weigh(g, new float[] {1, 2, 5, 1, 4});
		Graph tree = new MinimumSpanningTreePrim(g, "w").getMSPTree();
		assertEquals(4, tree.sizeVertices());
		assertEquals(3, tree.sizeEdges());
		float sum = 0;
		Edge[] eds = tree.getEdgesArray();
		for (int i = 0; i < eds.length; i++) {
			sum += ((Float) eds[i].getAttribute("w")).floatValue();
		}
		assertEquals(4f, sum, 0f);

		// An empty graph gives an empty tree; with vertex 2 unreachable, the call below must
		// throw.
		assertEquals(0, new MinimumSpanningTreePrim(new HashGraph(), "w").getMSPTree().sizeVertices());
		try {
			new MinimumSpanningTreePrim(graph(false, 3, new int[][] {{0, 1}}), "w").getMSPTree();
			fail("tree of an unconnected graph");
		} catch (IllegalArgumentException e) {
			assertEquals("Graph is not connected", e.getMessage());
		}
	}

	@Test
	public void cliquesMaximalMaximumAndCounted() {
		HashGraph triangle = graph(false, 3, new int[][] {{0, 1}, {1, 2}, {2, 0}});
		assertEquals(Arrays.asList(new Object[] {list(new int[] {0, 1, 2})}), cliques(triangle, 3, Integer.MAX_VALUE));

		HashGraph isolated = graph(false, 3, new int[][] {{0, 1}});
		// With minimum size 1 the maximal cliques are {0,1} and the lone vertex {2}.
		List found = cliques(isolated, 1, Integer.MAX_VALUE);
		assertEquals(2, found.size());
		assertEquals(true, found.contains(list(new int[] {2})));

		// triangle 0-1-2 with a path 2-3-4: four maximal cliques
		HashGraph tail = graph(false, 5, new int[][] {{0, 1}, {1, 2}, {2, 0}, {2, 3}, {3, 4}});
		// The maximal cliques are {0,1,2}, {2,3} and {3,4}.
		assertEquals(3, cliques(tail, 1, Integer.MAX_VALUE).size());
		Collector max = new Collector();
		// The maximum finder reports only the largest clique, {0,1,2}.
		new MaximumCliquesFinder(max).startSearch(tail, 5);
		assertEquals(Arrays.asList(new Object[] {list(new int[] {0, 1, 2})}), max.cliques);

		// a limit stops after exactly that many cliques
		HashGraph path = graph(false, 4, new int[][] {{0, 1}, {1, 2}, {2, 3}});
		// The path has three maximal cliques (its edges) and the star has five; limits of 1 and 3
		// cut the counts to exactly that.
		assertEquals(1, cliques(path, 1, 1).size());
		HashGraph star = graph(false, 6, new int[][] {{0, 1}, {0, 2}, {0, 3}, {0, 4}, {0, 5}});
		assertEquals(5, cliques(star, 1, Integer.MAX_VALUE).size());
		assertEquals(3, cliques(star, 1, 3).size());

		// k-cliques counted, with a doubled edge and on a directed cycle
		assertEquals(1, new CliquesContractor().findCliques(graph(false, 3, new int[][] {{0, 1}, {1, 2}, {2, 0}, {0, 1}}), 3));
		assertEquals(1, new CliquesContractor().findCliques(graph(true, 3, new int[][] {{0, 1}, {1, 2}, {2, 0}}), 3));
		// A fresh contractor has no components yet.
		assertEquals(true, new CliquesContractor().toString().endsWith("m_components=[]]"));
	}

	private static int mcsSize(MaximumCommonSubgraph pAlgo, Graph g1, Graph g2) {
		// Returns the vertex count of the first common subgraph found, or 0 when there is none.
		Graph[] mcs = pAlgo.getMCS(g1, g2, new CompositeRelation(), new CompositeRelation());
		return mcs.length == 0 ? 0 : mcs[0].sizeVertices();
	}

	@Test
	public void commonSubgraphsAndDistances() {
		HashGraph path3 = graph(false, 3, new int[][] {{0, 1}, {1, 2}});
		HashGraph edge = graph(false, 2, new int[][] {{0, 1}});
		HashGraph pendant = graph(false, 4, new int[][] {{0, 1}, {1, 2}, {2, 0}, {2, 3}});

		// Null relations are accepted; a 3-vertex path and a single edge share one edge on two
		// vertices.
		Graph[] mcs = new MaximumCommonSubgraphClique().getMCS(path3, edge, null, null);
		assertEquals(2, mcs[0].sizeVertices());
		assertEquals(1, mcs[0].sizeEdges());
		// The whole path 0-1-2 fits in pendant (for example as 0-2-3), so both algorithms find 3
		// vertices.
		assertEquals(3, mcsSize(new MaximumCommonSubgraphMcGregor(), path3, pendant));
		assertEquals(3, mcsSize(new MaximumCommonSubgraphClique(), path3, pendant));

		// an edge against an edge: two pairs of vertex pairs, joined once each
		assertEquals(2, AssociationGraph.getAssociationGraph(edge, edge, new CompositeRelation(),
				new CompositeRelation()).sizeEdges());
		// directed: opposite directions don't match
		HashGraph d1 = graph(true, 3, new int[][] {{0, 1}, {1, 2}});
		// d1 is 0→1→2 and d2 is 0→1←2.
		HashGraph d2 = graph(true, 3, new int[][] {{0, 1}, {2, 1}});
		assertEquals(mcsSize(new MaximumCommonSubgraphMcGregor(), d1, d2), mcsSize(new MaximumCommonSubgraphClique(), d1, d2));

		// both algorithms agree on random pairs
		Random rnd = new Random(7);
		for (int t = 0; t < 40; t++) {
			boolean directed = t % 2 == 0;
			Graph g1 = random(rnd, directed);
			Graph g2 = random(rnd, directed);
			assertEquals(mcsSize(new MaximumCommonSubgraphMcGregor(), g1, g2),
					mcsSize(new MaximumCommonSubgraphClique(), g1, g2));
		}

		// Identical graphs are at distance 0; path3 against pendant, whose common subgraph has 3
		// of pendant's 4 vertices, is at a positive distance.
		assertEquals(0.0, new MCSDistance(new CompositeRelation()).distance(path3, path3), 1e-9);
		assertEquals(0.25, new MCSDistance(new CompositeRelation()).distance(path3, pendant), 1e-9);
		assertEquals(0.0, new WeightedMCSDistance(new CompositeRelation()).distance(path3, path3), 1e-6);
		assertEquals(0.375, new WeightedMCSDistance(new CompositeRelation()).distance(path3, pendant), 1e-6);
		// Two empty graphs give exactly 0.
		assertEquals(0.0, new MCSDistance(new CompositeRelation()).distance(new HashGraph(), new HashGraph()), 0);
	}

	private static Graph random(Random pRnd, boolean pDirected) {
		// Between 2 and 4 vertices; each ordered pair (directed) or unordered pair (undirected) of
		// distinct vertices gets an edge with probability 1/3, so there are no loops.
		int n = 2 + pRnd.nextInt(3);
		List edges = new ArrayList();
		for (int i = 0; i < n; i++) {
			for (int j = pDirected ? 0 : i + 1; j < n; j++) {
				if (i != j && pRnd.nextInt(3) == 0) {
					edges.add(new int[] {i, j});
				}
			}
		}
		return graph(pDirected, n, (int[][]) edges.toArray(new int[0][]));
	}

	@Test
	public void transformsAndTheirStatistics() {
		// loop and doubled edge removed
		HashGraph multi = graph(false, 3, new int[][] {{0, 1}, {0, 1}, {1, 1}, {1, 2}});
		StatsTransformer stats = new StatsTransformer(new SimpleGraph());
		// The loop 1-1 and one copy of 0-1 are removed: 2 changes, an edge delta of -2, and 2
		// edges left.
		assertEquals(2, stats.transform(multi));
		assertEquals(-2, stats.getSizeDeltaEdges());
		assertEquals(2, multi.sizeEdges());

		// smoothing the middle of a path joins its ends
		HashGraph path = graph(false, 3, new int[][] {{0, 1}, {1, 2}});
		// Vertex 1 has two edges to different neighbours, so it is removed and 0-2 joins its ends:
		// 1 change.
		assertEquals(1, new Smoothing().transform(path));
		assertEquals(true, path.areAdjacent(path.getVertex(0), path.getVertex(2)));
		// a vertex whose two edges lead to one neighbour stays
		HashGraph twin = graph(false, 2, new int[][] {{0, 1}, {0, 1}});
		assertEquals(0, new Smoothing().transform(twin));
		assertEquals(2, twin.sizeEdges());

		// hub 0 in a triangle 0-1-2 with stubs 3 and 4: both merged into the hub
		HashGraph hub = graph(false, 5, new int[][] {{0, 1}, {1, 2}, {2, 0}, {0, 3}, {0, 4}});
		// The same statistics wrapper is reused with another transform; stubs 3 and 4 merge into
		// 0, two changes and two vertices fewer.
		stats.setTransformation(new StubsFilter());
		assertEquals(2, stats.transform(hub));
		assertEquals(-2, stats.getSizeDeltaVertices());
		List merged = GraphAttributor.getMergedVertices(hub.getVertex(0));
		Collections.sort(merged);
		// Hub vertex 0 records the ids of the vertices merged into it, and vertex 3 is gone from
		// the graph.
		assertEquals(list(new int[] {3, 4}), merged);
		assertNull(hub.getVertex(3));
	}
}
