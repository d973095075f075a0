/*
 * JUnit tests of the graph core, each building its own small graphs so that no state is shared
 * between them. The first test builds a directed HashGraph with parallel edges and then edits,
 * copies, serializes and merges it. The others check the MatrixGraph view of an undirected graph,
 * the order of the hooks of a depth-first traversal, and testing and repairing connectivity.
 */
package ch.cydarel.iam.graph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import ch.cydarel.iam.graph.algorithm.ConnectivityTester;
import ch.cydarel.iam.graph.algorithm.GraphConnector;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class GraphCoreTest {

	@Test
	public void buildsEditsCopiesMergesAndSerializesGraphs() throws Exception {
		// The directed factory keeps in-edges and out-edges apart; the assertions below expect
		// addEdge's second argument to be the tail, so ab1..ab3 run from a to b.
		HashGraph g = new HashGraph(new DGraphElementFactory());
		Vertex a = g.addVertex();
		Vertex b = g.addVertex();
		Vertex c = g.addVertex();
		Edge ab1 = g.addEdge(b, a);
		Edge ab2 = g.addEdge(b, a);
		Edge ab3 = g.addEdge(b, a);
		Edge bc = g.addEdge(c, b);
		ab1.setAttribute("w", new Float(2f));

		// every parallel edge once in the edge arrays of a directed vertex
		assertEquals(new HashSet(Arrays.asList(new Edge[] {ab1, ab2, ab3})),
				new HashSet(Arrays.asList(a.getOutEdgesArray())));
		assertEquals(3, b.getInEdgesArray().length);
		assertEquals(new HashSet(Arrays.asList(new Edge[] {ab1, ab2, ab3, bc})),
				new HashSet(Arrays.asList(b.getEdgesArray())));
		// getEdges(b, a) finds all three parallel edges, not only the first one.
		assertEquals(3, g.getEdges(b, a).length);
		assertEquals(true, g.areAdjacent(a, b));
		// an edge held already is not counted twice
		assertEquals(false, b.addEdge(ab1));
		// After the refused add, the in-degree stays at 3 and the in-edge array has no empty slot.
		assertEquals(3, b.getInDegree());
		assertEquals(false, Arrays.asList(b.getInEdgesArray()).contains(null));

		// edit: remove the parallel edges, move one back
		assertEquals(3, g.removeEdges(b, a));
		assertEquals(0, a.getOutEdgesArray().length);
		// bc was added as addEdge(c, b), so its tail was b; moving that end from b to c makes c
		// the tail.
		g.moveEdge(bc, b, c);
		assertSame(c, bc.getTailVertex());

		// copy keeps ids and attributes; serialization too
		Edge ca = g.addEdge(a, c);
		ca.setAttribute("w", new Float(1f));
		HashGraph copy = new HashGraph(g);
		assertEquals(new Float(1f), copy.getEdge(ca.getID()).getAttribute("w"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		new ObjectOutputStream(bytes).writeObject(g);
		// Round trip through Java serialization: the graph read back has 3 vertices and 2 edges
		// (bc and ca), and ca's head is back's own vertex with a's id.
		HashGraph back = (HashGraph) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals(3, back.sizeVertices());
		assertEquals(2, back.sizeEdges());
		assertSame(back.getVertex(a.getID()), back.getEdge(ca.getID()).getHeadVertex());

		// merge: the added graph's elements get new ids
		copy.addGraph(g);
		// copy held 3 vertices and 2 edges, and adding g's 3 and 2 under new ids gives 6 and 4.
		assertEquals(6, copy.sizeVertices());
		assertEquals(4, copy.sizeEdges());

		// an invalidated undirected vertex has no edges left
		HashGraph u = new HashGraph();
		Vertex p = u.addVertex();
		u.addEdge(p, u.addVertex());
		p.invalidate();
		assertEquals(0, p.getEdgesArray().length);
	}

	@Test
	public void matrixGraphOfUndirectedAndEmptyGraphs() {
		// A MatrixGraph built from an empty HashGraph is itself empty.
		assertEquals(true, new MatrixGraph(new HashGraph()).isEmpty());
		HashGraph g = new HashGraph();
		Vertex a = g.addVertex();
		Vertex b = g.addVertex();
		Edge ab = g.addEdge(b, a);
		MatrixGraph m = new MatrixGraph(g);
		assertEquals(false, m.isEmpty());
		assertEquals(1, m.sizeEdges());
		// The single undirected edge makes the two vertices adjacent both ways and counts once.
		assertEquals(true, m.areAdjacent(a, b) && m.areAdjacent(b, a));
		assertEquals(true, m.contains(ab));
		// The assertion expects contains to match an edge by its end vertices, since this new edge
		// with id 9 was never added.
		assertEquals(true, m.contains(new Edge(9, a, b)));
	}

	/** Records the hooks of a depth-first traversal. */
	private static class Recorder extends DfsTraversal {
		/**
		 * Hook names with vertex ids in call order, each followed by a space.
		 */
		StringBuffer log = new StringBuffer();

		protected void preVisit(Vertex pVx) {
			log.append("pre" + pVx.getID() + " ");
		}

		protected void postVisit(Vertex pVx) {
			log.append("post" + pVx.getID() + " ");
		}

		protected void traverseEdgeForward(Edge pEd, Vertex pVxFrom) {
			log.append("fwd" + pVxFrom.getID() + "-" + pEd.getOppositeVertex(pVxFrom).getID() + " ");
		}

		protected void traverseEdgeBackward(Edge pEd, Vertex pVxFrom) {
			log.append("back" + pVxFrom.getID() + "-" + pEd.getOppositeVertex(pVxFrom).getID() + " ");
		}
	}

	@Test
	public void depthFirstVisitsTheStartFirstAndEachVertexOnce() {
		HashGraph path = new HashGraph();
		Vertex v0 = path.addVertex();
		Vertex v1 = path.addVertex();
		path.addEdge(v0, v1);
		Recorder r = new Recorder();
		r.execute(path, v0);
		// On the path 0-1 the trace is: enter 0, cross to 1, enter and leave 1, then leave 0.
		assertEquals("pre0 fwd0-1 pre1 post1 post0 ", r.log.toString());

		HashGraph triangle = new HashGraph();
		Vertex t0 = triangle.addVertex();
		Vertex t1 = triangle.addVertex();
		Vertex t2 = triangle.addVertex();
		triangle.addEdge(t0, t1);
		triangle.addEdge(t1, t2);
		triangle.addEdge(t2, t0);
		r = new Recorder();
		r.execute(triangle, t0);
		String log = r.log.toString();
		// In the triangle the order of neighbours is not fixed, so only the shape is checked: it
		// starts at 0, two tree edges are crossed forward, the closing edge is met once backward,
		// and 0 is left once and last.
		assertEquals(log, true, log.startsWith("pre0 fwd0-"));
		assertEquals(log, 2, log.split("fwd").length - 1);
		assertEquals(log, 1, log.split("back").length - 1);
		assertEquals(log, true, log.endsWith("post0 "));
		assertEquals(log, 1, log.split("post0").length - 1);
	}

	@Test
	public void testsAndMakesConnectivity() {
		HashGraph g = new HashGraph();
		Vertex a = g.addVertex();
		Vertex b = g.addVertex();
		g.addVertex();
		g.addVertex();
		g.addEdge(a, b);
		// Four vertices with only a-b joined form three components, so GraphConnector adds 2
		// edges, making 3 edges in all.
		assertEquals(Boolean.FALSE, new ConnectivityTester().execute(g, a));
		assertEquals(2, new GraphConnector().transform(g));
		assertEquals(Boolean.TRUE, new ConnectivityTester().execute(g, a));
		assertEquals(3, g.sizeEdges());
	}
}
