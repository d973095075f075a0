/*
 * Checks the graph layouters on small laid-out graphs. A 3x3 grid is built as GML text and read
 * back, then rep() places it on a lattice with a chosen spacing. Each layouter is initialised on
 * the graph and its representation, then stepped with next(). Annealing is judged by energy(),
 * which uses the layouter's own repulsion and attraction factors. distance() measures how the
 * other layouters move particular node pairs. Further checks cover the spring embedder's static
 * settings, node radius parsing, logging of bad distances and time-step visibility.
 */
package ch.cydarel.iam.graph.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.Vertex;
import ch.cydarel.iam.graph.io.GmlReader;

import java.awt.Dimension;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class LayoutersTest {

	/** A 3x3 grid read from GML, with integer weights and times. */
	private static Graph grid() throws Exception {
		// Node i gets time i / 3, so rows 0, 1 and 2 carry times 0, 1 and 2.
		StringBuffer gml = new StringBuffer("graph [\ndirected 0\n");
		for (int i = 0; i < 9; i++) {
			gml.append("node [ id " + i + " time " + (i / 3) + " ]\n");
		}
		for (int i = 0; i < 9; i++) {
			// Edge i to i+1 joins row neighbours with weight 2 and is skipped when i % 3 is 2, the
			// row's end. Edge i to i+3 joins column neighbours with weight 3 for the first two
			// rows. Node 4, for example, links to 5 and 7, giving 6 horizontal and 6 vertical
			// edges in all.
			if (i % 3 < 2) {
				gml.append("edge [ source " + i + " target " + (i + 1) + " weight 2 ]\n");
			}
			if (i < 6) {
				gml.append("edge [ source " + i + " target " + (i + 3) + " weight 3 ]\n");
			}
		}
		return new GmlReader().read(new StringReader(gml.append("]\n").toString()));
	}

	/** Representation of a graph as the visualizer makes it, nodes spaced by pStep. */
	private static GraphRep rep(Graph pGraph, double pStep) {
		GraphRep rep = new GraphRep(pGraph);
		Vertex[] vcs = pGraph.getVerticesArray();
		for (int i = 0; i < vcs.length; i++) {
			NodeRep n = rep.newNodeRep(vcs[i]);
			// Placement goes by vertex ID, not array order: ID 4 with step 40 lands at (240, 240),
			// and step 0 puts every node on one spot.
			n.x = 200 + pStep * (vcs[i].getID() % 3);
			n.y = 200 + pStep * (vcs[i].getID() / 3);
		}
		for (int i = 0; i < pGraph.getEdgesArray().length; i++) {
			rep.newEdgeRep(pGraph.getEdgesArray()[i]);
		}
		return rep;
	}

	/**
	 * Sums getFactRep() / d over every unordered pair and adds getFactAttr() * d for adjacent
	 * pairs, where d is the squared distance. d is a divisor, so nodes must not share a spot when
	 * this is called.
	 */
	private static double energy(Graph pGraph, GraphRep pRep, SimulatedAnnealingLayouter pSa) {
		Vertex[] vcs = pGraph.getVerticesArray();
		double e = 0;
		for (int i = 0; i < vcs.length; i++) {
			for (int j = i + 1; j < vcs.length; j++) {
				NodeRep n = pRep.getNodeRep(vcs[i]);
				NodeRep m = pRep.getNodeRep(vcs[j]);
				double d = (n.x - m.x) * (n.x - m.x) + (n.y - m.y) * (n.y - m.y);
				e += pSa.getFactRep() / d + (vcs[i].isAdjacentTo(vcs[j]) ? pSa.getFactAttr() * d : 0);
			}
		}
		return e;
	}

	private static double distance(GraphRep pRep, Vertex a, Vertex b) {
		NodeRep n = pRep.getNodeRep(a);
		NodeRep m = pRep.getNodeRep(b);
		return Math.sqrt((n.x - m.x) * (n.x - m.x) + (n.y - m.y) * (n.y - m.y));
	}

	@Test
	public void annealingLowersTheEnergyWithoutDrifting() throws Exception {
		Graph g = grid();
		GraphRep rep = rep(g, 40);
		SimulatedAnnealingLayouter sa = new SimulatedAnnealingLayouter();
		sa.init(g, rep, new Dimension(400, 400));
		double before = energy(g, rep, sa);
		for (int step = 0; step < 50; step++) {
			sa.next();
		}
		double after = energy(g, rep, sa);
		// Fifty steps must at least halve the energy of the spaced-out starting grid.
		assertTrue(after + " after " + before, after < before / 2);
		// the grid contracts around its centre, it is not pushed to a corner
		double cx = 0;
		double cy = 0;
		Vertex[] vcs = g.getVerticesArray();
		for (int i = 0; i < vcs.length; i++) {
			cx += rep.getNodeRep(vcs[i]).x / vcs.length;
			cy += rep.getNodeRep(vcs[i]).y / vcs.length;
		}
		// IDs 0 to 8 give offsets 0, 40 and 80 on each axis, averaging 40, so the grid starts
		// centred at (240, 240). The 15-pixel tolerance allows contraction but not drift.
		assertEquals(240, cx, 15);
		assertEquals(240, cy, 15);

		// cooled down, no move raises the energy
		for (int step = 0; step < 10000; step++) {
			sa.next();
		}
		for (int step = 0; step < 100; step++) {
			before = energy(g, rep, sa);
			sa.next();
			assertTrue(step + ": " + energy(g, rep, sa) + " after " + before, energy(g, rep, sa) <= before * (1 + 1e-9));
		}
	}

	@Test
	public void eachLayoutMovesNodesByItsOwnRule() throws Exception {
		Graph g = grid();
		Vertex v0 = g.getVertex(0);
		Vertex v1 = g.getVertex(1);

		// springs of length 100 stretch edges of length 10
		GraphLayouter[] springs = {new RelaxLayouter(), new SpringEmbedderLayouter()};
		// Spacing 10 makes edge v0-v1 ten long, and both layouters must push it past 15 within 20
		// steps.
		for (int k = 0; k < springs.length; k++) {
			GraphRep rep = rep(g, 10);
			springs[k].init(g, rep, new Dimension(1000, 1000));
			for (int step = 0; step < 20; step++) {
				springs[k].next();
			}
			assertTrue(springs[k] + ": " + distance(rep, v0, v1), distance(rep, v0, v1) > 15);
		}

		// spring embedder: nodes on one spot part, middle forces take the middle step
		HashGraph pair = new HashGraph();
		Vertex p = pair.addVertex();
		Vertex q = pair.addVertex();
		// Step 0 puts both vertices on the same point, so the first step must separate them.
		GraphRep pairRep = rep(pair, 0);
		SpringEmbedderLayouter spring = new SpringEmbedderLayouter();
		spring.init(pair, pairRep, new Dimension(1000, 1000));
		spring.next();
		assertTrue(distance(pairRep, p, q) + "", distance(pairRep, p, q) > 0);
		// The spring length is static and shared, so finally puts it back to 100 for the rest of
		// the test.
		SpringEmbedderLayouter.setSpringLength(30);
		try {
			pairRep.getNodeRep(q).x = pairRep.getNodeRep(p).x + 50;
			spring.next();
			// Delta is a static value read after the step, not a property of this instance.
			assertEquals(0.0001, SpringEmbedderLayouter.getDelta(), 0);
		} finally {
			SpringEmbedderLayouter.setSpringLength(100);
		}
		SpringEmbedderLayouter.setDelta(0.5);
		assertEquals(0.5, SpringEmbedderLayouter.getDelta(), 0);

		// a radius that is no number leaves the default size
		p.setAttribute(NodeRep.NODERADIUSKEY, "big");
		// The NodeRep constructor reads the radius attribute, and a non-numeric value keeps the
		// width at 10.
		assertEquals(10.0, new NodeRep(p, pairRep).width, 0);

		// scaling places the nodes at the distances the edges carry: 3, 4, 5
		Graph triangle = new GmlReader().read(new StringReader("graph [\ndirected 0\n"
				+ "node [ id 0 ]\nnode [ id 1 ]\nnode [ id 2 ]\n"
				+ "edge [ source 0 target 1 dist_0 3 ]\nedge [ source 1 target 2 dist_0 4 ]\n"
				+ "edge [ source 2 target 0 dist_0 5 ]\n]\n"));
		GraphRep rep = rep(triangle, 40);
		MultiDimensionalScalingLayouter mds = new MultiDimensionalScalingLayouter();
		mds.init(triangle, rep, new Dimension(400, 400));
		mds.next();
		assertEquals(3, distance(rep, triangle.getVertex(0), triangle.getVertex(1)), 1e-6);
		assertEquals(4, distance(rep, triangle.getVertex(1), triangle.getVertex(2)), 1e-6);
		assertEquals(5, distance(rep, triangle.getVertex(2), triangle.getVertex(0)), 1e-6);
		// a distance that is no number is reported
		final List warnings = new ArrayList();
		// Collects messages logged under the drawing classes' package. It is removed in finally so
		// later code does not keep feeding it.
		Handler handler = new Handler() {
			public void publish(LogRecord pRecord) {
				warnings.add(pRecord.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		Logger logger = Logger.getLogger(MyVisualizer.class.getPackage().getName());
		logger.addHandler(handler);
		try {
			// A non-numeric distance is set and the layouter stepped again; some logged message
			// must then contain the bad value.
			triangle.getEdge(triangle.getVertex(1), triangle.getVertex(0)).setAttribute("dist_0", "far");
			mds.next();
		} finally {
			logger.removeHandler(handler);
		}
		assertEquals(true, warnings.toString().contains("far"));

		// time steps show the nodes of later times
		TimeLayouter time = new TimeLayouter();
		rep = rep(g, 40);
		time.init(g, rep, new Dimension(400, 400));
		// After init only time-0 nodes show. Node 3, with time 1, appears after one step, while
		// node 6, with time 2, stays hidden.
		assertEquals(false, rep.getNodeRep(g.getVertex(3)).isVisibleByTime());
		time.next();
		assertEquals(true, rep.getNodeRep(g.getVertex(3)).isVisibleByTime());
		assertEquals(false, rep.getNodeRep(g.getVertex(6)).isVisibleByTime());
	}
}
