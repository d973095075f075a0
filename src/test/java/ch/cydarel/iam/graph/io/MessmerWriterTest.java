/*
 * Checks the writer of graph lines and the scheme writer. Lines are compared as sets, because
 * their order is not asserted. Vertices with the same attribute keys share a label number, and the
 * edge's keys get a separate number. The scheme then lists the keys behind each label.
 */
package ch.cydarel.iam.graph.io;

import static org.junit.Assert.assertEquals;

import ch.cydarel.iam.graph.DGraphElementFactory;
import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.Vertex;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class MessmerWriterTest {

	/** Directed path a -> b with x, y on the vertices and w on the edge. */
	private static HashGraph directed() {
		HashGraph g = new HashGraph(new DGraphElementFactory());
		Vertex a = g.addVertex();
		Vertex b = g.addVertex();
		a.setAttribute("x", new Integer(1));
		a.setAttribute("y", new Integer(2));
		b.setAttribute("x", new Integer(3));
		b.setAttribute("y", new Integer(4));
		// addEdge takes the head first, so this edge runs from a to b.
		Edge e = g.addEdge(b, a);
		e.setAttribute("w", new Float(0.5f));
		return g;
	}

	@Test
	public void writesGraphLinesWithSharedLabels() throws Exception {
		HashGraph g = directed();
		StringWriter out = new StringWriter();
		MessmerWriter writer = new MessmerWriter("-");
		writer.write(g, out);
		Vertex[] v = g.getVerticesArray();
		HashSet lines = new HashSet(Arrays.asList(out.toString().trim().split("\n")));
		// "d 1" marks a directed graph. Both vertices have keys x and y, so they share label 1,
		// with values in key order. The edge, with key w, takes label 2 and is written as "e 0 1".
		assertEquals(new HashSet(Arrays.asList(new String[] {"d 1",
				"v " + v[0].getID() + " label 1 attribute 1 2",
				"v " + v[1].getID() + " label 1 attribute 3 4",
				"e 0 1 label 2 attribute 0.5"})), lines);

		// undirected, one vertex without attributes: a label of its own, by the same writer
		HashGraph u = new HashGraph();
		Vertex p = u.addVertex();
		Vertex q = u.addVertex();
		p.setAttribute("name", "p");
		u.addEdge(p, q);
		out = new StringWriter();
		writer.write(u, out);
		lines = new HashSet(Arrays.asList(out.toString().trim().split("\n")));
		assertEquals(new HashSet(Arrays.asList(new String[] {"d 0",
				"v 0 label 1 attribute p",
				"v 1 label 2 attribute",
				"e 1 0 label 2 attribute"})), lines);
	}

	@Test
	public void writesSchemeWithOneLinePerLabel() throws Exception {
		MessmerScheme scheme = new MessmerScheme(directed());
		scheme.evalScheme();
		StringWriter out = new StringWriter();
		new MessmerSchemeWriter().write(scheme, out);
		String text = out.toString();
		assertEquals(true, text.contains("# label 1:  x y\n"));
		assertEquals(true, text.contains("# label 2:  w\n"));
		// The scheme ends with one block per label, each opened by a =L= line: label 1 for the
		// vertices, then label 2 for the edge.
		assertEquals(true, text.endsWith("=L=\nl 1 ' d 2\n=L=\nl 2 ' d 1\n"));
	}
}
