/*
 * Covers several utilities: boolean matrices, the adjacency matrix with its ID mapper, the heap
 * priority queue, histograms and multidimensional scaling. Further tests check that writing
 * histograms and dumps, and switching log and dump streams, leave no file descriptor open and do
 * not close standard error. A last test checks hierarchical clustering on one element and on two
 * equal ones.
 */
package ch.cydarel.iam.util;

import static org.junit.Assert.assertEquals;

import ch.cydarel.iam.graph.AdjacencyMatrix;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.Vertex;
import ch.cydarel.iam.graph.misc.SequentialIdMapper;

import ch.cydarel.iam.util.clustering.DoubleDistance;
import ch.cydarel.iam.util.clustering.HieraticClustering;
import ch.cydarel.iam.util.log.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Jama.Matrix;

public class UtilTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void matricesQueueHistogramScalingAndIdMapping() {
		// Both matrix types must set one cell without touching its neighbour in the next lower
		// column.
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
		// Vertex IDs map to matrix indices, and the mapper converts indices back to the original
		// IDs.
		SequentialIdMapper ids = adj.getIdMapper();
		assertEquals(true, adj.getMatrix().getValue(ids.getAssignedId(a.getID()), ids.getAssignedId(b.getID())));
		assertEquals(b.getID(), ids.getOriginalId(ids.getAssignedId(b.getID())));

		// Subtracting the ints orders ascending, so the values 5,1,4,2,3 come out as 1 to 5.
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
		assertEquals(true, queue.add(new Integer(9)));
		// A queue that has been emptied still accepts additions, and 7, the smallest of 9, 8 and
		// 7, comes first.
		assertEquals(true, queue.addAll(Arrays.asList(new Integer[] {new Integer(8), new Integer(7)})));
		assertEquals(new Integer(7), queue.getFirst());

		Histogram h = new Histogram();
		h.addObservation("x");
		h.addObservation("x");
		h.addObservation("y");
		h.addObservation("y");
		assertEquals(2, h.getFrequency("x"));
		assertEquals(4, h.totalFrequency());
		// Two outcomes of frequency 2 each give -2*(0.5*log2 0.5) = 1 bit.
		assertEquals(1.0, h.entropy(), 1e-9);
		assertEquals(false, h.equals(null) || h.equals("x"));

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

	@Test
	public void filesOfHistogramsDumpsAndLogs() throws Exception {
		Histogram h = new Histogram();
		h.addObservation("x");
		assertEquals(true, h.write(tmp.newFile("h.txt").getPath()));
		// /dev/full makes writes fail, and write reports the failure by returning false.
		assertEquals(false, h.write("/dev/full"));

		ResultContainer.getResultContainer();
		// The path is set after the container exists and ends with a separator. dumpVars must
		// close whatever file it opens.
		ResultContainer.path = tmp.getRoot().getPath() + File.separator;
		ResultContainer.getResultContainer().registerVar(new Object());
		int open = new File("/proc/self/fd").list().length;
		ResultContainer.getResultContainer().dumpVars();
		assertEquals(open, new File("/proc/self/fd").list().length);

		// a log file that can't be opened keeps the stream; switching files closes the old one
		Log.setOutputDestination(tmp.newFile("a.log").getPath());
		open = new File("/proc/self/fd").list().length;
		// Opening a file in a missing directory fails and keeps a.log. Switching to b.log must
		// then close a.log, so the count is unchanged.
		Log.setOutputDestination(new File(tmp.getRoot(), "no/such/dir.log").getPath());
		Log.setOutputDestination(tmp.newFile("b.log").getPath());
		Log.info("to b");
		assertEquals(open, new File("/proc/self/fd").list().length);
		// An empty destination resets the log output, so later tests do not write to b.log.
		Log.setOutputDestination("");

		// the dump set back to the standard output leaves standard error open
		PrintStream err = System.err;
		final boolean[] closed = {false};
		// The spy records close calls and stands in both as System.err and, through reflection, as
		// the dump stream. The finally block restores both.
		PrintStream spy = new PrintStream(new ByteArrayOutputStream()) {
			public void close() {
				closed[0] = true;
			}
		};
		Field dump = Log.class.getDeclaredField("s_dumpStream");
		dump.setAccessible(true);
		Object dumpBefore = dump.get(null);
		System.setErr(spy);
		try {
			dump.set(null, spy);
			Log.setDumpDestination("");
			assertEquals(false, closed[0]);
		} finally {
			System.setErr(err);
			dump.set(null, dumpBefore);
		}
	}

	@Test
	public void hieraticClusteringOfFewAndEqualElements() {
		DoubleDistance distance = new DoubleDistance();
		List one = Arrays.asList(new Integer[] {new Integer(5)});
		// A single element forms one cluster that holds just that element.
		assertEquals(Arrays.asList(new Object[] {one}), new HieraticClustering(one, distance).cluster());
		HieraticClustering same = new HieraticClustering(Arrays.asList(new Integer[] {new Integer(5), new Integer(5)}), distance);
		same.decompose();
		// Two equal values have distance 0, and the first level of the printout lists each value
		// on its own.
		assertEquals(0.0, same.getDistances()[0], 0);
		assertEquals(true, same.toString().startsWith("Stufe 0: { 5 } { 5 }\n"));
	}
}
