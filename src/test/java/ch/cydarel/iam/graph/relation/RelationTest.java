package ch.cydarel.iam.graph.relation;

import static org.junit.Assert.assertEquals;

import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.Vertex;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RelationTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void relationsCompareAndReadBackFromProperties() throws Exception {
		HashGraph g = new HashGraph();
		Vertex a = g.addVertex();
		Vertex b = g.addVertex();
		Vertex c = g.addVertex();
		a.setAttribute("name", "x");
		a.setAttribute("w", new Double(1.0));
		b.setAttribute("name", "x");
		b.setAttribute("w", new Double(1.4));
		c.setAttribute("name", "y");
		c.setAttribute("w", new Double(1.0));

		CompositeRelation rel = new CompositeRelation();
		rel.register(new GenericLabelRelation("name", ComparatorFactory.stringComparator()));
		rel.register(new GenericLabelRelation(Arrays.asList(new String[] {"w"}),
				ComparatorFactory.doubleDeltaComparator(0.5)));
		assertEquals(true, rel.holds(a, b));
		assertEquals(false, rel.holds(a, c));

		String file = new File(tmp.getRoot(), "rel.properties").getPath();
		rel.writeProperties(file);
		CompositeRelation back = new CompositeRelation();
		back.readProperties(file);
		assertEquals(true, back.holds(a, b));
		assertEquals(false, back.holds(a, c));

		GenericLabelRelation single = new GenericLabelRelation();
		single.setFromString(new GenericLabelRelation("name", ComparatorFactory.stringComparator()).writeToString());
		assertEquals(false, single.holds(a, c));
		assertEquals(true, single.failedKeys().contains("name"));
	}
}
