/*
 * Exercises the renderer's animation thread and its mouse-driven edge creation. A probe layouter
 * records the thread that calls next(), so the test can wait for the worker, suspend and stop the
 * renderer, and check that the thread ends. The second test renders once so the nodes get shapes,
 * then clicks two node positions in add-edge mode. It then checks the mouse motion listeners and
 * the layer lists.
 */
package ch.cydarel.iam.graph.drawing;

import static org.junit.Assert.assertEquals;

import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.Vertex;
import ch.cydarel.iam.util.graphics.SVGGraphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

public class RendererTest {

	/** A layouter that remembers the thread it runs in. */
	private static class Probe implements GraphLayouter {
		/**
		 * Volatile so the test thread sees the value written by the worker thread.
		 */
		volatile Thread worker;

		public void init(Graph pGraph, GraphRep pRep, Dimension pDim) {
		}

		public void next() {
			worker = Thread.currentThread();
		}

		public void setDimension(Dimension pDim) {
		}
	}

	@Test
	public void stoppedWhileSuspendedTheWorkerEnds() throws Exception {
		HashGraph g = new HashGraph();
		Probe probe = new Probe();
		GraphRenderer renderer = new GraphRenderer(g, new GraphRep(g), probe);
		renderer.init(g, new GraphRep(g), probe);
		renderer.start();
		// Waits until the worker has called next() at least once.
		while (probe.worker == null) {
			Thread.sleep(5);
		}
		renderer.suspendAnimation();
		Thread.sleep(100);
		renderer.stop();
		// join waits up to two seconds, and the thread must have ended by then.
		probe.worker.join(2000);
		assertEquals(false, probe.worker.isAlive());
	}

	@Test
	public void theNewEdgeFollowsTheMouseAndRemovedElementsLeaveTheirLayer() {
		HashGraph g = new HashGraph();
		Vertex a = g.addVertex();
		Vertex b = g.addVertex();
		GraphRep rep = new GraphRep(g);
		rep.newNodeRep(a).x = 20;
		rep.getNodeRep(a).y = 20;
		rep.newNodeRep(b).x = 150;
		rep.getNodeRep(b).y = 80;
		GraphRenderer renderer = new GraphRenderer(g, rep, new RelaxLayouter());
		renderer.setNumberLayer(-1);
		renderer.setSize(200, 100);
		// rendering gives the nodes their shapes
		renderer.render(SVGGraphics.create(new PrintStream(new ByteArrayOutputStream()), renderer),
				renderer.getSize(), Color.WHITE);
		renderer.setModificationState(GraphRenderer.MOD_ADDEDGE);
		// A press and release on a's position starts the edge, and the renderer registers as its
		// own motion listener so the edge follows the pointer. The second click, on b's position,
		// finishes it, adds one edge and drops the listener.
		renderer.mousePressed(new MouseEvent(renderer, MouseEvent.MOUSE_PRESSED, 0, 0, 20, 20, 1, false));
		renderer.mouseReleased(new MouseEvent(renderer, MouseEvent.MOUSE_RELEASED, 0, 0, 20, 20, 1, false));
		assertEquals(Arrays.asList(new Object[] {renderer}), Arrays.asList(renderer.getMouseMotionListeners()));
		renderer.mousePressed(new MouseEvent(renderer, MouseEvent.MOUSE_PRESSED, 0, 0, 150, 80, 1, false));
		renderer.mouseReleased(new MouseEvent(renderer, MouseEvent.MOUSE_RELEASED, 0, 0, 150, 80, 1, false));
		assertEquals(1, g.sizeEdges());
		assertEquals(0, renderer.getMouseMotionListeners().length);

		// the nodes are in layer 0, the edge drawn in the view of all layers in layer -1
		assertEquals(1, rep.getLayerElements(-1).size());
		// The representation is cleared of the vertex before the graph loses it.
		rep.remove(a);
		g.removeVertex(a);
		assertEquals(Arrays.asList(new Object[] {b}), Arrays.asList(rep.getLayerElements(0).toArray()));
		assertEquals(0, rep.getLayerElements(-1).size());
	}
}
