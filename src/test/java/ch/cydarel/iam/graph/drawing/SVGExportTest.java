/*
 * Renders a graph of two nodes and one edge into an SVG stream and parses the output as XML. The
 * checks cover the root element, its width taken from the renderer size, and the circles and the
 * line drawn for the graph. Node positions are checked in the raw text, since that is where the
 * attributes appear as written.
 */
package ch.cydarel.iam.graph.drawing;

import static org.junit.Assert.assertEquals;

import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.Vertex;
import ch.cydarel.iam.util.graphics.SVGGraphics;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SVGExportTest {

	@Test
	public void rendersNodesAndEdgesAsSvg() throws Exception {
		HashGraph g = new HashGraph();
		Vertex a = g.addVertex();
		Vertex b = g.addVertex();
		g.addEdge(a, b);
		GraphRep rep = new GraphRep(g);
		rep.newNodeRep(a);
		rep.newNodeRep(b);
		rep.newEdgeRep(g.getEdge(a, b));
		rep.getNodeRep(a).x = 20;
		rep.getNodeRep(a).y = 20;
		rep.getNodeRep(b).x = 150;
		rep.getNodeRep(b).y = 80;
		GraphRenderer renderer = new GraphRenderer(g, rep, new RelaxLayouter());
		renderer.setNumberLayer(-1);
		renderer.setSize(200, 100);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		SVGGraphics svg = SVGGraphics.create(new PrintStream(out), renderer);
		renderer.render(svg, renderer.getSize(), Color.WHITE);
		svg.close();

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Switching off external DTD loading lets the parser read the SVG without fetching its
		// doctype.
		dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(out.toByteArray()));
		Element root = doc.getDocumentElement();
		assertEquals("svg", root.getTagName());
		assertEquals("200", root.getAttribute("width"));
		String text = new String(out.toByteArray(), "UTF-8");
		// the two nodes are circles at their places, the edge a line between them
		assertEquals(4, doc.getElementsByTagName("circle").getLength());
		assertEquals(true, text.contains("cx=\"20\" cy=\"20\"") && text.contains("cx=\"150\" cy=\"80\""));
		assertEquals(1, doc.getElementsByTagName("line").getLength());
	}
}
