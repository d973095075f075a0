/*
 * Tests LabelDiscretizer, which reads values under an attribute key from graphs and writes a
 * discrete label for them under a new key. The graphs either live in memory or are read from GXL
 * files and written back. The helper graph builds one vertex per value under "a". The helper
 * mapped reads the labels back in vertex ID order, so the expected arrays follow the order in
 * which the vertices were added. The tests cover the cartesian product, hierarchical clustering, a
 * Gaussian mixture and set and list quantiles. They then check elements that carry no value, and
 * files whose values are pooled and rewritten.
 */
package ch.cydarel.iam.graph.misc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.Vertex;
import ch.cydarel.iam.graph.io.GxlReader;
import ch.cydarel.iam.graph.io.GxlWriter;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LabelDiscretizerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A graph whose vertices carry the given values under "a". */
	private static HashGraph graph(int[] pValues) {
		HashGraph g = new HashGraph();
		for (int i = 0; i < pValues.length; i++) {
			g.addVertex().setAttribute("a", new Integer(pValues[i]));
		}
		return g;
	}

	private static Object[] mapped(Graph pGraph, String pKey) {
		Vertex[] vcs = pGraph.getVerticesArray();
		// Sorting by ID makes the result independent of the order in which getVerticesArray
		// returns vertices.
		java.util.Arrays.sort(vcs, (a, b) -> a.getID() - b.getID());
		Object[] result = new Object[vcs.length];
		for (int i = 0; i < vcs.length; i++) {
			result[i] = vcs[i].getAttribute(pKey);
		}
		return result;
	}

	/**
	 * assertArrayEquals compares the Object[] from mapped element by element with equals, so boxed
	 * Integers match by value.
	 */
	private static Integer[] ints(int[] pValues) {
		Integer[] result = new Integer[pValues.length];
		for (int i = 0; i < pValues.length; i++) {
			result[i] = new Integer(pValues[i]);
		}
		return result;
	}

	@Test
	public void discretizesGraphsInMemory() {
		// cartesian product: vertices and edges get a label per combination
		HashGraph g = graph(new int[] {1, 1, 2});
		Vertex[] vcs = g.getVerticesArray();
		for (int i = 0; i < vcs.length; i++) {
			vcs[i].setAttribute("b", new Integer(i == 0 ? 7 : 8));
		}
		g.addEdge(vcs[0], vcs[1]).setAttribute("a", new Integer(3));
		g.addEdge(vcs[1], vcs[2]).setAttribute("a", new Integer(4));
		g.getEdgesArray()[0].setAttribute("b", new Integer(0));
		g.getEdgesArray()[1].setAttribute("b", new Integer(0));
		new LabelDiscretizer(new Graph[] {g}).carthProduct(new String[] {"a", "b"}, "x");
		java.util.Set labels = new java.util.HashSet();
		for (int i = 0; i < vcs.length; i++) {
			labels.add(vcs[i].getAttribute("x"));
		}
		assertEquals(3, labels.size());
		Object e0 = g.getEdgesArray()[0].getAttribute("x");
		Object e1 = g.getEdgesArray()[1].getAttribute("x");
		assertEquals(true, e0 != null && e1 != null && !e0.equals(e1));

		// hierarchical clustering: the median of the sorted cluster
		g = graph(new int[] {5, 5, 3, 4, 100, 101});
		new LabelDiscretizer(new Graph[] {g}).hierarchicalClustering("a", "h");
		assertArrayEquals(ints(new int[] {5, 5, 5, 5, 101, 101}), mapped(g, "h"));

		// Gaussian mixture: each value to the mean of its kernel, in its own scale
		g = graph(new int[] {10, 10, 10, 20, 20, 20});
		// The two groups of equal values at 10 and 20 each map back onto their own value.
		new LabelDiscretizer(new Graph[] {g}).gaussianMixtureModel(20, 2, 2, "a", "m");
		assertArrayEquals(ints(new int[] {10, 10, 10, 20, 20, 20}), mapped(g, "m"));

		// quantiles of the distinct values and of all values
		g = graph(new int[] {1, 2, 3, 4});
		// The distinct values 1..4 with p 0.5 fall into windows of two, {1,2} and {3,4}, and each
		// value maps to its window's top.
		new LabelDiscretizer(new Graph[] {g}).discSetPQuantile(0.5, "a", "s");
		assertArrayEquals(ints(new int[] {2, 2, 4, 4}), mapped(g, "s"));
		g = graph(new int[] {1, 1, 3, 4});
		// The list keeps the duplicate, so the halves are {1,1} and {3,4}, giving 1 and 4.
		new LabelDiscretizer(new Graph[] {g}).discListPQuantile(0.5, "a", "l");
		assertArrayEquals(ints(new int[] {1, 1, 4, 4}), mapped(g, "l"));
	}

	@Test
	public void handlesElementsWithoutValues() {
		// plain edges and a vertex without "a" are left as they are
		HashGraph g = graph(new int[] {1, 2, 3, 10, 11, 12});
		Vertex[] vcs = g.getVerticesArray();
		for (int i = 1; i < vcs.length; i++) {
			g.addEdge(vcs[i - 1], vcs[i]);
		}
		Vertex bare = g.addVertex();
		new LabelDiscretizer(new Graph[] {g}).discSetPQuantile(0.5, "a", "q");
		// Removing the bare vertex keeps mapped at the six valued vertices, while the reference
		// still lets its attribute be checked.
		g.removeVertex(bare);
		assertArrayEquals(ints(new int[] {3, 3, 3, 12, 12, 12}), mapped(g, "q"));
		assertEquals(null, bare.getAttribute("q"));
		// Edges carry no "a", so they gain no quantile label.
		assertEquals(null, g.getEdgesArray()[0].getAttribute("q"));

		// cartesian product: edges without values take the default alphabet's label
		g = graph(new int[] {1, 2, 1});
		vcs = g.getVerticesArray();
		g.addEdge(vcs[0], vcs[1]);
		g.addEdge(vcs[1], vcs[2]);
		new LabelDiscretizer(new Graph[] {g}).carthProduct(new String[] {"a"}, "c");
		assertArrayEquals(ints(new int[] {1, 2, 1}), mapped(g, "c"));
		// Edges without values take label 1 from the default alphabet, the same label as vertex
		// value 1.
		assertEquals(new Integer(1), g.getEdgesArray()[0].getAttribute("c"));
		assertEquals(new Integer(1), g.getEdgesArray()[1].getAttribute("c"));

		// a vertex without "a" beside vertices with it gets a label of its own
		g = graph(new int[] {1, 2});
		bare = g.addVertex();
		new LabelDiscretizer(new Graph[] {g}).carthProduct(new String[] {"a"}, "c");
		// The valued vertices take labels 1 and 2, so the vertex without a value gets the next
		// label, 3.
		assertEquals(new Integer(3), bare.getAttribute("c"));
	}

	@Test
	public void discretizesGraphFilesInPlace() throws Exception {
		// The second file has a .gz name and is written with both writer flags set, and the reader
		// must still open it.
		String[] files = new String[] {new File(tmp.getRoot(), "one.gxl").getPath(),
				new File(tmp.getRoot(), "two.gxl.gz").getPath()};
		new GxlWriter(files[0]).write(graph(new int[] {1, 2}));
		new GxlWriter(files[1], true, true).write(graph(new int[] {3, 4}));

		// Both files are discretized together, so the distinct values 1..4 are pooled across them
		// before the windows are formed.
		new LabelDiscretizer(files).discSetPQuantile(0.5, "a", "da");

		// distinct values 1..4 in windows of two: {1,2} -> 2, {3,4} -> 4
		for (int i = 0; i < files.length; i++) {
			Graph g = new GxlReader(files[i]).read();
			Vertex[] vcs = g.getVerticesArray();
			for (int k = 0; k < vcs.length; k++) {
				int a = ((Integer) vcs[k].getAttribute("a")).intValue();
				assertEquals(new Integer(a <= 2 ? 2 : 4), vcs[k].getAttribute("da"));
			}
		}
	}
}
