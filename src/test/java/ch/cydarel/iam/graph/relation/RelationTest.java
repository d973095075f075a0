/*
 * Checks that a CompositeRelation of label relations decides whether two vertices match, and that
 * it survives a round trip through a properties file without leaving file descriptors open. A
 * missing file or an unknown relation class must throw IllegalArgumentException with a cause. A
 * single relation must survive a round trip through a string. A second test shows how
 * AttributesMap assigns integers to attribute maps, honouring an explicit integer and filling free
 * ones after it.
 */
package ch.cydarel.iam.graph.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.Vertex;
import ch.cydarel.iam.graph.misc.AttributesMap;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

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
		// The weights of a and b differ by 0.4, within the delta of 0.5. Vertex c shares a's
		// weight but has a different name, so a and c do not match.
		rel.register(new GenericLabelRelation(Arrays.asList(new String[] {"w"}),
				ComparatorFactory.doubleDeltaComparator(0.5)));
		assertEquals(true, rel.holds(a, b));
		assertEquals(false, rel.holds(a, c));

		String file = new File(tmp.getRoot(), "rel.properties").getPath();
		rel.writeProperties(file);
		// Counting the entries of /proc/self/fd, which exists on Linux, around the second write
		// and the read checks that neither leaves a descriptor open.
		int open = new File("/proc/self/fd").list().length;
		rel.writeProperties(file);
		CompositeRelation back = new CompositeRelation();
		back.readProperties(file);
		assertEquals(open, new File("/proc/self/fd").list().length);
		assertEquals(true, back.holds(a, b));
		assertEquals(false, back.holds(a, c));

		// a missing file or relation class is an error, not an empty relation
		String[] texts = {null, "nrRelations=1\nrel_0_class=no.such.Relation\nrel_0_param=x\n"};
		for (int i = 0; i < texts.length; i++) {
			String bad = new File(tmp.getRoot(), "bad" + i + ".properties").getPath();
			if (texts[i] != null) {
				java.nio.file.Files.write(new File(bad).toPath(), texts[i].getBytes("ISO-8859-1"));
			}
			try {
				new CompositeRelation().readProperties(bad);
				fail(bad + " read");
			} catch (IllegalArgumentException e) {
				assertEquals(true, e.getCause() != null);
			}
		}

		GenericLabelRelation single = new GenericLabelRelation();
		// After the string round trip, the names x and y still differ, and the failing key is
		// recorded as "name".
		single.setFromString(new GenericLabelRelation("name", ComparatorFactory.stringComparator()).writeToString());
		assertEquals(false, single.holds(a, c));
		assertEquals(true, single.failedKeys().contains("name"));
	}

	@Test
	public void attributesMapGivesFreeIntegersAfterExplicitOnes() {
		AttributesMap map = new AttributesMap();
		map.getCompositeRelation().register(new GenericLabelRelation("name", ComparatorFactory.stringComparator()));
		// The explicit integer 1 is kept. y then takes the lowest free integer, 0, and z skips the
		// used 1 and gets 2. y again returns 0 because it matches its earlier map.
		assertEquals(1, map.addAttribute(1, Collections.singletonMap("name", "x")));
		assertEquals(0, map.addAttribute(Collections.singletonMap("name", "y")));
		assertEquals(2, map.addAttribute(Collections.singletonMap("name", "z")));
		assertEquals(0, map.addAttribute(Collections.singletonMap("name", "y")));
	}
}
