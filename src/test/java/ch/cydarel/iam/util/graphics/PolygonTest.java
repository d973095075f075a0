/*
 * Checks containment and rectangle intersection for a RegularPolygon, and area and convexity from
 * PolygonUtilities on a square and on a dented pentagon.
 */
package ch.cydarel.iam.util.graphics;

import static org.junit.Assert.assertEquals;

import java.awt.Polygon;

import org.junit.Test;

public class PolygonTest {

	@Test
	public void regularPolygonsAreConvexWithTheirArea() {
		RegularPolygon hexagon = new RegularPolygon(10, 10, 5, 6);
		assertEquals(true, hexagon.contains(10, 10));
		assertEquals(false, hexagon.contains(16, 10));
		// a rectangle around the hexagon, a strip across it, one beside it
		assertEquals(true, hexagon.intersects(0, 0, 20, 20));
		assertEquals(true, hexagon.intersects(new java.awt.geom.Rectangle2D.Double(0, 9, 20, 2)));
		// The strip from x 16 to 18 lies wholly beside the hexagon, the same side as the excluded
		// point (16, 10).
		assertEquals(false, hexagon.intersects(16, 0, 2, 20));

		Polygon square = (Polygon) PolygonUtilities.createRegularPolygon(0, 0, 10, 4);
		// getArea2 can be negative depending on vertex order, so only its magnitude is compared.
		assertEquals(400.0, Math.abs(PolygonUtilities.getArea2(square)), 1e-9);
		assertEquals(true, PolygonUtilities.isConvex(square));
		// The vertex (5, 5) points inward between (10, 0) and (10, 10), so the polygon is not
		// convex.
		Polygon dent = new Polygon(new int[] {0, 10, 5, 10, 0}, new int[] {0, 0, 5, 10, 10}, 5);
		assertEquals(false, PolygonUtilities.isConvex(dent));
	}
}
