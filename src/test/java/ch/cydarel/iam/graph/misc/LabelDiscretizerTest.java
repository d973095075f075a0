package ch.cydarel.iam.graph.misc;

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

	@Test
	public void discretizesGraphFilesInPlace() throws Exception {
		String[] files = new String[] {new File(tmp.getRoot(), "one.gxl").getPath(),
				new File(tmp.getRoot(), "two.gxl.gz").getPath()};
		new GxlWriter(files[0]).write(graph(new int[] {1, 2}));
		new GxlWriter(files[1], true, true).write(graph(new int[] {3, 4}));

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
