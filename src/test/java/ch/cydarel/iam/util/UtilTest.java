package ch.cydarel.iam.util;

import static org.junit.Assert.assertEquals;

import ch.cydarel.iam.graph.AdjacencyMatrix;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.Vertex;
import ch.cydarel.iam.graph.misc.SequentialIdMapper;

import java.util.Comparator;

import org.junit.Test;

import Jama.Matrix;

public class UtilTest {

	@Test
	public void matricesQueueHistogramScalingAndIdMapping() {
		BooleanMatrix[] matrices = {new BitSetBooleanMatrix(3, 40), new IntegerBooleanMatrix(3, 40)};
		for (int i = 0; i < matrices.length; i++) {
			matrices[i].setValue(2, 35, true);
			assertEquals(true, matrices[i].getValue(2, 35));
			assertEquals(false, matrices[i].getValue(2, 34));
		}

		HashGraph g = new HashGraph();
		Vertex a = g.addVertex();
		Vertex b = g.addVertex();
		g.addVertex();
		g.addEdge(a, b);
		AdjacencyMatrix adj = new AdjacencyMatrix();
		adj.compute(g);
		SequentialIdMapper ids = adj.getIdMapper();
		assertEquals(true, adj.getMatrix().getValue(ids.getAssignedId(a.getID()), ids.getAssignedId(b.getID())));
		assertEquals(b.getID(), ids.getOriginalId(ids.getAssignedId(b.getID())));

		PriorityQueue queue = new HeapPriorityQueue(new Comparator() {
			public int compare(Object o1, Object o2) {
				return ((Integer) o1).intValue() - ((Integer) o2).intValue();
			}
		});
		int[] values = {5, 1, 4, 2, 3};
		for (int i = 0; i < values.length; i++) {
			queue.add(new Integer(values[i]));
		}
		for (int i = 1; i <= 5; i++) {
			assertEquals(new Integer(i), queue.getFirst());
			queue.removeFirst();
		}
		assertEquals(true, queue.isEmpty());

		Histogram h = new Histogram();
		h.addObservation("x");
		h.addObservation("x");
		h.addObservation("y");
		h.addObservation("y");
		assertEquals(2, h.getFrequency("x"));
		assertEquals(4, h.totalFrequency());
		assertEquals(1.0, h.entropy(), 1e-9);

		// the scaled points of an equilateral triangle keep their distances
		double[][] d = {{0, 1, 1}, {1, 0, 1}, {1, 1, 0}};
		Matrix x = new MultiDimScaler().scale(d);
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				Matrix diff = x.getMatrix(i, i, 0, x.getColumnDimension() - 1)
					.minus(x.getMatrix(j, j, 0, x.getColumnDimension() - 1));
				assertEquals(d[i][j], diff.normF(), 1e-9);
			}
		}
	}
}
