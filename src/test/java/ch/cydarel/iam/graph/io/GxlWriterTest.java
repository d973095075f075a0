/*
 * Writes a sample graph to GXL files and reads them back with the GXL reader. The files come in
 * four kinds: plain or gzip-compressed, directed or undirected. The id, vertices, edges and
 * attributes are compared. roundTrip() makes the writer turn doubles into floats, so the expected
 * values are converted the same way. Separate checks cover writing without conversion or edge ids,
 * and the reader's handling of stray attributes and foreign DTDs.
 */
package ch.cydarel.iam.graph.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ch.cydarel.iam.graph.DGraphElementFactory;
import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.UGraphElementFactory;
import ch.cydarel.iam.graph.Vertex;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GxlWriterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Graph with all attribute types, a loop and parallel edges. */
	private static HashGraph sample(boolean pDirected) {
		// The sample covers integer, float, double, escaped string, boolean, nested list, set and
		// StringBuffer values, plus a loop and parallel edges.
		HashGraph g = new HashGraph(pDirected ? (ch.cydarel.iam.graph.GraphElementFactory) new DGraphElementFactory()
				: new UGraphElementFactory());
		g.setId("g1");
		Vertex a = g.addVertex();
		Vertex b = g.addVertex();
		Vertex c = g.addVertex();
		a.setAttribute("i", new Integer(7));
		a.setAttribute("f", new Float(1.5f));
		a.setAttribute("d", new Double(2.25));
		// Key and value hold &, <, > and quotes, which the XML must escape and the reader must
		// restore.
		a.setAttribute("s & <x> \"q\"", "a&b<c>\"d\"");
		b.setAttribute("b", Boolean.TRUE);
		List inner = new ArrayList(Arrays.asList(new Object[] {new Integer(1), "two"}));
		List seq = new ArrayList(Arrays.asList(new Object[] {inner, new Float(3f), new Double(0.5)}));
		b.setAttribute("seq", seq);
		b.setAttribute("set", new HashSet(Arrays.asList(new Object[] {"x", "y"})));
		b.setAttribute("other", new StringBuffer("left out"));
		Edge e1 = g.addEdge(b, a); // a -> b
		e1.setAttribute("w", new Double(0.25));
		g.addEdge(b, a).setAttribute("w", new Integer(3)); // parallel
		g.addEdge(c, c); // loop
		g.addEdge(a, c); // c -> a
		return g;
	}

	private static Graph roundTrip(Graph pGraph, String pFile, boolean pCompressed, boolean pEdgeIds)
			throws Exception {
		GxlWriter writer = new GxlWriter(pFile, pCompressed, pEdgeIds);
		// The field is set directly before writing, so doubles come back as Float.
		writer.mConvertDoubleToFloat = true;
		writer.write(pGraph);
		return new GxlReader(pFile).read();
	}

	@Test
	public void writtenGraphsReadBackUnchanged() throws Exception {
		// k runs from 0 to 3: even k is directed and k of 2 or 3 is compressed, so each
		// combination occurs once.
		for (int k = 0; k < 4; k++) {
			boolean directed = k % 2 == 0;
			boolean compressed = k >= 2;
			HashGraph g = sample(directed);
			String file = new File(tmp.getRoot(), "g" + k + (compressed ? ".gxl.gz" : ".gxl")).getPath();
			Graph r = roundTrip(g, file, compressed, true);

			assertEquals(directed, r.isDirected());
			assertEquals("g1", ((HashGraph) r).getId());
			assertEquals(3, r.sizeVertices());
			assertEquals(4, r.sizeEdges());
			Vertex[] vcs = g.getVerticesArray();
			for (int i = 0; i < vcs.length; i++) {
				// Expected maps come from the written attributes. d and the 0.5 inside seq become
				// Float, and the StringBuffer under other is dropped because it does not come
				// back. Vertices with no attributes compare as empty maps.
				Map expected = new HashMap(vcs[i].getAttributes() == null ? new HashMap() : vcs[i].getAttributes());
				if (expected.containsKey("d")) {
					expected.put("d", new Float(2.25f));
				}
				if (expected.containsKey("seq")) {
					expected.put("seq", Arrays.asList(new Object[] {Arrays.asList(new Object[] {new Integer(1), "two"}),
							new Float(3f), new Float(0.5f)}));
				}
				expected.remove("other");
				Vertex rv = r.getVertex(vcs[i].getID());
				assertEquals(expected, rv.getAttributes() == null ? new HashMap() : rv.getAttributes());
			}
			Edge[] eds = g.getEdgesArray();
			for (int i = 0; i < eds.length; i++) {
				// Edges are matched by ID, which the reader takes from the file because edge ids
				// were written.
				Edge re = r.getEdge(eds[i].getID());
				assertEquals(eds[i].getHeadVertex().getID(), re.getHeadVertex().getID());
				assertEquals(eds[i].getTailVertex().getID(), re.getTailVertex().getID());
				Object w = eds[i].getAttribute("w");
				assertEquals(w instanceof Double ? new Float(((Double) w).floatValue()) : w, re.getAttribute("w"));
			}
		}

		// without conversion a double is left out
		HashGraph g = sample(true);
		String file = new File(tmp.getRoot(), "nodouble.gxl").getPath();
		new GxlWriter(file).write(g);
		Graph r = new GxlReader(file).read();
		Vertex a = g.getVerticesArray()[0];
		// Without conversion the Double d is missing after reading, while the Integer still comes
		// through.
		assertNull(r.getVertex(a.getID()).getAttribute("d"));
		assertEquals(new Integer(7), r.getVertex(a.getID()).getAttribute("i"));

		// without edge ids the reader numbers the edges itself
		r = roundTrip(g, new File(tmp.getRoot(), "noids.gxl").getPath(), false, false);
		assertEquals(4, r.sizeEdges());
		HashSet ids = new HashSet();
		Edge[] eds = r.getEdgesArray();
		for (int i = 0; i < eds.length; i++) {
			assertTrue(ids.add(new Integer(eds[i].getID())));
			// Edge ids the reader assigns must be unique and must not match any vertex id in the
			// read graph.
			assertFalse(r.getVertex(eds[i].getID()) != null);
		}
		Vertex vb = r.getVertex(g.getVerticesArray()[1].getID());
		Vertex va = r.getVertex(a.getID());
		// Both parallel a->b edges must survive without ids.
		assertEquals(2, r.getEdges(vb, va).length);
	}

	@Test
	public void readerSkipsOtherDtdsAndAttributesOfNoElement() throws Exception {
		// The graph-level attr and the node with id bad are skipped. Only node _1 is kept, as
		// vertex 1 with its attribute.
		String body = "<gxl><graph id=\"g\"><attr name=\"a\"><int>1</int></attr>"
				+ "<node id=\"_1\"><attr name=\"k\"><int>2</int></attr></node>"
				+ "<node id=\"bad\"><attr name=\"k\"><int>3</int></attr></node></graph></gxl>";
		Graph g = new GxlReader().read(new java.io.StringReader(body));
		assertEquals(1, g.sizeVertices());
		assertEquals(new Integer(2), g.getVertex(1).getAttribute("k"));

		// a DTD other than the GXL one is not read
		String dtd = new File(tmp.getRoot(), "missing.dtd").toURI().toString();
		g = new GxlReader().read(new java.io.StringReader("<!DOCTYPE gxl SYSTEM \"" + dtd + "\">" + body));
		assertEquals(1, g.sizeVertices());
	}
}
