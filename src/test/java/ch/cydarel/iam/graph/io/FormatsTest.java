/*
 * Tests the graph file readers and writers. GML, TRN, FSM, Otter and VFlib graphs are written to
 * files in a temporary folder and read back. Hand-written input covers edge cases of the parsers.
 * The DIMACS, GDL and edge list output is checked as text and bytes. Each reader must release its
 * file handles, and reader entries are loaded from a preferences node into the format registry.
 * Writers begin with a time-stamped line, which body() strips before any text comparison.
 */
package ch.cydarel.iam.graph.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import ch.cydarel.iam.graph.DGraphElementFactory;
import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.Vertex;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.prefs.Preferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FormatsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String file(String pName) {
		return new File(tmp.getRoot(), pName).getPath();
	}

	/** Text of a writer's output without its time-stamped first line. */
	private static String body(String pText) {
		// With no newline, indexOf gives -1, and the whole text is returned.
		return pText.substring(pText.indexOf('\n') + 1);
	}

	@Test
	public void gmlRoundTripKeepsStringsAndDirection() throws Exception {
		// The directed factory makes the graph directed, which the reader must restore. addEdge
		// takes the head first: addEdge(b, a) gives tail a and head b, as the later asserts show.
		HashGraph g = new HashGraph(new DGraphElementFactory());
		Vertex a = g.addVertex();
		Vertex b = g.addVertex();
		a.setAttribute("label", "hello world");
		a.setAttribute("code", "42");
		a.setAttribute("n", new Integer(42));
		Map graphics = new HashMap();
		graphics.put("x", new Float(1.5f));
		graphics.put("fill", "red");
		b.setAttribute("graphics", graphics);
		g.addEdge(b, a).setAttribute("weight", new Float(2.5f));

		new GmlWriter(file("g.gml")).write(g);
		Graph r = new GmlReader(file("g.gml")).read();
		assertEquals(true, r.isDirected());
		Vertex ra = r.getVertex(a.getID());
		Vertex rb = r.getVertex(b.getID());
		// The maps must come back equal, so "42" stays a string, 42 stays an Integer, and the
		// nested map keeps its Float and its string.
		assertEquals(a.getAttributes(), ra.getAttributes());
		assertEquals(b.getAttributes(), rb.getAttributes());
		Edge e = r.getEdgesArray()[0];
		assertSame(ra, e.getTailVertex());
		assertSame(rb, e.getHeadVertex());
		assertEquals(new Float(2.5f), e.getAttribute("weight"));
	}

	@Test
	public void gmlWithoutDirectedKeyRepeatedKeysAndQuotes() throws Exception {
		Graph g = new GmlReader().read(new StringReader(
				"graph [ node [ id 1 w 1 w 2 ok true ok false ] node [ id 2 ] edge [ source 1 target 2 ] ]"));
		assertEquals(false, g.isDirected());
		assertEquals(1, g.sizeEdges());
		assertEquals(2, ((java.util.List) g.getVertex(1).getAttribute("w")).size());
		assertEquals(2, ((java.util.List) g.getVertex(1).getAttribute("ok")).size());
		assertEquals(0, new GmlReader().read(new StringReader("graph [ directed 1 ]")).sizeVertices());

		HashGraph h = new HashGraph(new DGraphElementFactory());
		Vertex a = h.addVertex();
		// Quotes and backslashes must survive writing and reading. An empty list is not read back
		// as an attribute, and a list inside the graphics map keeps its items.
		a.setAttribute("label", "say \"hi\" in c:\\temp");
		a.setAttribute("none", new java.util.ArrayList());
		Map graphics = new HashMap();
		graphics.put("pt", Arrays.asList(new String[] {"a", "b"}));
		a.setAttribute("graphics", graphics);
		new GmlWriter(file("q.gml")).write(h);
		Vertex r = new GmlReader(file("q.gml")).read().getVertex(a.getID());
		assertEquals("say \"hi\" in c:\\temp", r.getAttribute("label"));
		assertNull(r.getAttribute("none"));
		assertEquals(Arrays.asList(new String[] {"a", "b"}), ((Map) r.getAttribute("graphics")).get("pt"));
	}

	@Test
	public void readersCloseTheirFiles() throws Exception {
		HashGraph g = new HashGraph(new DGraphElementFactory());
		g.addEdge(g.addVertex(), g.addVertex()).setAttribute("ILAB", "a");
		new GmlWriter(file("g.gml")).write(g);
		new GxlWriter(file("g.gxl")).write(g);
		new TrnWriter(file("g.trn")).write(g);
		new FsmWriter(file("g.fsm")).write(g);
		new OtterWriter(file("g.otter")).write(g);
		new VflibWriter(file("g.vf")).write(g);
		// The edge list format has no writer here, so its file is written by hand.
		java.io.FileWriter list = new java.io.FileWriter(file("g.list"));
		list.write("1 2\n");
		list.close();
		GraphReader[] readers = {new GmlReader(file("g.gml")), new GxlReader(file("g.gxl")),
				new TrnReader(file("g.trn")), new FsmReader(file("g.fsm")), new OtterReader(file("g.otter")),
				new VflibReader(file("g.vf")), new EdgeListReader(file("g.list"))};
		for (int k = 0; k < 2; k++) {
			// Entries under /proc/self/fd are this process's open file descriptors on Linux. Only
			// the second pass is compared, so descriptors opened once on first use do not count.
			int open = new File("/proc/self/fd").list().length;
			for (int i = 0; i < readers.length; i++) {
				assertEquals(2, readers[i].read().sizeVertices());
			}
			if (k > 0) {
				assertEquals(open, new File("/proc/self/fd").list().length);
			}
		}
	}

	@Test
	public void trnSenderIsTailAndBytesAreSummed() throws Exception {
		Graph g = new TrnReader().read(new java.io.BufferedReader(new StringReader(
				"# sender, receiver, bytes\n1, 2, 10\n1, 3, 5\n3, 1, 2\n")));
		Vertex v1 = g.getVertex(1);
		Vertex v2 = g.getVertex(2);
		Edge e = g.getEdge(v2, v1);
		assertSame(v1, e.getTailVertex());
		assertEquals(new Float(10f), e.getAttribute("weight"));
		assertEquals(new Float(15f), v1.getAttribute("Out"));
		assertEquals(new Float(2f), v1.getAttribute("In"));
		assertEquals(new Float(10f), v2.getAttribute("In"));

		new TrnWriter(file("g.trn")).write(g);
		Graph r = new TrnReader(file("g.trn")).read();
		// All three edges survive the round trip, with 1-3 and 3-1 kept apart.
		assertEquals(3, r.sizeEdges());
		Edge re = r.getEdge(r.getVertex(2), r.getVertex(1));
		assertSame(r.getVertex(1), re.getTailVertex());
		assertEquals(new Float(10f), re.getAttribute("weight"));
		assertEquals(new Float(15f), r.getVertex(1).getAttribute("Out"));

		// an unbuffered reader, blank lines and empty fields
		assertEquals(1, new TrnReader().read(new StringReader("  \n , \n1, 2, 10\n")).sizeEdges());
	}

	@Test
	public void fsmReadsStateLinesAndRoundTrips() throws Exception {
		// Arc lines read source, target, input label, output label and cost. A one-token line is a
		// final state, and a two-token line is a final state with a cost. So vertex 2 gets cost
		// "0" and vertex 3 gets "1.5".
		Graph g = new FsmReader().read(new StringReader("0 1 a x 0.5\n1 2 b y 0\n2\n3 1.5\n"));
		new FsmWriter(file("g.fsm")).write(g);
		Graph r = new FsmReader(file("g.fsm")).read();
		assertEquals(4, r.sizeVertices());
		assertEquals(2, r.sizeEdges());
		Edge e01 = r.getEdge(r.getVertex(1), r.getVertex(0));
		assertEquals("a", e01.getAttribute("ILAB"));
		assertEquals("x", e01.getAttribute("OLAB"));
		assertEquals("0.5", e01.getAttribute("CST"));
		Edge e12 = r.getEdge(r.getVertex(2), r.getVertex(1));
		assertEquals("b", e12.getAttribute("ILAB"));
		assertEquals("y", e12.getAttribute("OLAB"));
		assertEquals("0", e12.getAttribute("CST"));
		assertEquals("0", r.getVertex(2).getAttribute("CST"));
		assertEquals("1.5", r.getVertex(3).getAttribute("CST"));

		// The line "1 7" gives vertex 1 the cost "7" without adding an edge.
		Graph s = new FsmReader().read(new StringReader("0 1 a 1\n1 7\n"));
		assertEquals(1, s.sizeEdges());
		assertEquals("7", s.getVertex(1).getAttribute("CST"));

		// an acceptor arc's fourth token is its cost
		Edge acceptor = new FsmReader().read(new StringReader("0 1 a 0.5\n")).getEdgesArray()[0];
		assertEquals("0.5", acceptor.getAttribute("CST"));
		assertNull(acceptor.getAttribute("OLAB"));
		try {
			// A non-numeric state id must raise an IOException that names the id.
			new FsmReader().read(new StringReader("x 1 a\n"));
			fail("state id x accepted");
		} catch (java.io.IOException e) {
			assertEquals(true, e.getMessage().contains("Invalid state id x"));
		}
	}

	@Test
	public void otterAndVflibRoundTrips() throws Exception {
		HashGraph g = new HashGraph(new DGraphElementFactory());
		Vertex[] v = new Vertex[3];
		for (int i = 0; i < 3; i++) {
			v[i] = g.addVertex();
			v[i].setAttribute("x", new Float(i));
			v[i].setAttribute("y", new Float(2 * i));
		}
		// With head first, these are edges 0->1, 0->2 and 2->0. The assert expects both edges
		// between 0 and 2 to be found for that pair.
		g.addEdge(v[1], v[0]);
		g.addEdge(v[2], v[0]);
		g.addEdge(v[0], v[2]);

		new OtterWriter(file("g.otter")).write(g);
		Graph o = new OtterReader(file("g.otter")).read();
		assertEquals(3, o.sizeVertices());
		assertEquals(3, o.sizeEdges());
		for (int i = 0; i < 3; i++) {
			assertEquals(new Float(i), o.getVertex(i).getAttribute("x"));
			assertEquals(new Float(2 * i), o.getVertex(i).getAttribute("y"));
		}
		assertEquals(2, o.getEdges(o.getVertex(0), o.getVertex(2)).length);

		// a vertex with x but no y is written at the constant coordinates
		v[1].removeAttribute("y");
		// With y removed from vertex 1, the writer must still produce a file that reads back all
		// three vertices.
		new OtterWriter(file("h.otter")).write(g);
		assertEquals(3, new OtterReader(file("h.otter")).read().sizeVertices());

		new VflibWriter(file("g.vf")).write(g);
		Graph f = new VflibReader(file("g.vf")).read();
		assertEquals(3, f.sizeVertices());
		assertEquals(3, f.sizeEdges());
		for (int i = 0; i < 3; i++) {
			// VFlib must keep each vertex's out-degree, matched by vertex index.
			assertEquals(v[i].getOutEdgesArray().length, f.getVertex(i).getOutEdgesArray().length);
		}
		assertSame(f.getVertex(0), f.getEdge(f.getVertex(1), f.getVertex(0)).getTailVertex());
	}

	@Test
	public void dimacsGdlAndEdgeListOfATriangle() throws Exception {
		HashGraph g = new HashGraph();
		Vertex a = g.addVertex();
		Vertex b = g.addVertex();
		Vertex c = g.addVertex();
		g.addEdge(b, a);
		g.addEdge(c, b);
		g.addEdge(a, c);

		StringWriter out = new StringWriter();
		new DimacsAsciiWriter().write(g, out);
		String ascii = body(out.toString());
		// The header "p clq 3 3" gives 3 vertices and 3 edges and is ten characters long with its
		// newline. substring(10) therefore holds the edge lines, numbered from 1.
		assertEquals(true, ascii.startsWith("p clq 3 3\n"));
		HashSet edges = new HashSet(Arrays.asList(ascii.substring(10).split("\n")));
		assertEquals(new HashSet(Arrays.asList(new String[] {"e 1 2", "e 2 3", "e 3 1"})), edges);

		ByteArrayOutputStream bin = new ByteArrayOutputStream();
		new DimacsBinaryWriter().write(g, bin);
		byte[] bytes = bin.toByteArray();
		String text = new String(bytes, "ISO-8859-1");
		// The binary form starts with a decimal length and a newline. That many bytes of text
		// follow, ending in the header, and then the adjacency bits.
		int start = text.indexOf('\n') + 1;
		int length = Integer.parseInt(text.substring(0, start - 1));
		assertEquals(true, text.substring(start, start + length).endsWith("\np clq 3 3\n"));
		// lower triangle with the diagonal, row by row, most significant bit first
		assertArrayEquals(new byte[] {0x00, (byte) 0x80, (byte) 0xc0},
				Arrays.copyOfRange(bytes, start + length, bytes.length));

		out = new StringWriter();
		new GdlWriter("-").write(g, out);
		String gdl = body(out.toString());
		// GDL titles nodes by their IDs 0 to 2, while DIMACS numbers them from 1.
		assertEquals(true, gdl.startsWith("graph: {\nnode: { title: \"0\"}\nnode: { title: \"1\"}\nnode: { title: \"2\"}\n"));
		assertEquals(true, gdl.contains("edge: { source: \"0\" target: \"1\"}\n"));
		assertEquals(true, gdl.endsWith("}\n}"));

		// The loop 3 3 is not kept as an edge, so three vertices end up with two edges.
		Graph list = new EdgeListReader().read(new StringReader("1 2\n2 3\n3 3\n"));
		assertEquals(3, list.sizeVertices());
		assertEquals(2, list.sizeEdges());
		assertEquals(true, list.areAdjacent(list.getVertex(2), list.getVertex(3)));
	}

	@Test
	public void registryIsFilledFromPreferences() throws Exception {
		// A fresh node name per run keeps this test's entries apart, and removeNode in finally
		// deletes them.
		Preferences prefs = Preferences.userRoot().node("ch/cydarel/iam/test/readers" + System.nanoTime());
		try {
			Preferences gml = prefs.node("gml");
			gml.put("class", GmlReader.class.getName());
			gml.put("desc", "GML Graph Format");
			gml.put("ext", "gml");
			// Entry aaa names an unknown class and aab has no class. Neither must stop gml and gxl
			// from loading, and aaa must not be registered.
			prefs.node("aaa").put("class", "no.such.Reader");
			prefs.node("aab").put("desc", "no class");
			Preferences gxl = prefs.node("gxl");
			gxl.put("class", GxlReader.class.getName());
			gxl.put("desc", "GXL Graph Format");
			gxl.put("ext", "gxl");

			GraphFormatsRegistry.addReaders(prefs);
			assertSame(GmlReader.class, GraphFormatsRegistry.queryReader("gml"));
			assertSame(GxlReader.class, GraphFormatsRegistry.queryReaderFileExtension("gxl"));
			assertEquals("GML Graph Format", GraphFormatsRegistry.queryReaderDescription("gml"));
			assertNull(GraphFormatsRegistry.queryReader("aaa"));
			assertNull(GraphFormatsRegistry.queryReaderFileExtension("svg"));
		} finally {
			prefs.removeNode();
		}
	}
}
