package ch.cydarel.iam.util.graphics;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class RegularPolygon implements Shape {
	
	double myCenterX, myCenterY, myRadius;
	
	// cached vertex coordinates
	double[] xPoints;
	
	double[] yPoints;
	
	int nPoints;

	/**
	 * Creates a regular polygon with a specified number of sides.
	 * @param x the x coordinate of the center
	 * @param y the y coordinate of the center
	 * @param radius the distance of a vertex to the center
	 * @param sides the number of sides
	 */
	public RegularPolygon (double x, double y, double radius, int sides) {
		myCenterX = x;
		myCenterY = y;
		myRadius = radius;
		nPoints = sides;
		
		// Sides must be positive. Zero leaves empty vertex arrays, so contains is always false; a
		// negative count fails on the array allocation.
		double angle = (2 * Math.PI) / nPoints;
        /* 
         * this method creates a regular polygon of given radius, starting from
         * a vertex pointing north and starting in a clock-wise direction
         */
		xPoints = new double[nPoints];
		yPoints = new double[nPoints];
        for (int i = 0; i < nPoints; i++)
        {
            // Example: center (0,0), radius 10, 4 sides gives angle pi/2 and vertices (0,-10),
            // (10,0), (0,10), (-10,0).
            xPoints[i] = myCenterX + myRadius * Math.sin(angle * i);
            yPoints[i] = myCenterY - myRadius * Math.cos(angle * i);
        }
	}

	public Rectangle getBounds() {
		// The box encloses the circumscribed circle, so it can be larger than the polygon, as for
		// a triangle. The int casts truncate toward zero.
		return new Rectangle((int) (myCenterX-myRadius), 
				(int) (myCenterY-myRadius), 
				(int) (2*myRadius), 
				(int) (2*myRadius));
	}

	public Rectangle2D getBounds2D() {
		return new Rectangle2D.Double(myCenterX-myRadius, 
				myCenterY-myRadius, 
				2*myRadius, 
				2*myRadius);
	}
	
	/**
	 * Point-in-polygon test counting edge crossings (even-odd rule).
	 */
	public boolean contains(double x, double y) {
		boolean c = false;
		// j trails i, so each pass tests the side from vertex j to vertex i, starting with the
		// closing side. The half-open y test counts a shared vertex once. It also skips horizontal
		// sides, so the division never divides by zero.
		for (int i = 0, j = nPoints - 1; i < nPoints; j = i++) {
			if ((((yPoints[i] <= y) && (y < yPoints[j])) || (
					(yPoints[j] <= y) && (y < yPoints[i]))) && (
					x < (xPoints[j] - xPoints[i]) * (y - yPoints[i]) / (yPoints[j] - yPoints[i]) + xPoints[i]))
				c = !c;
		}
		return c;
	}

	public boolean contains(Point2D p) {
		return contains(p.getX(), p.getY());
	}

	public boolean intersects(double x, double y, double w, double h) {
		// The corner tests cover a rectangle partly inside. The side test covers a rectangle
		// enclosing the polygon or crossing it with every corner outside.
		return (this.contains(x,y) || 
			this.contains(x+w, y) ||
			this.contains(x, y+h) ||
			this.contains(x+w, y+h) ||
			meetsSide(new Rectangle2D.Double(x, y, w, h)));
	}

	public boolean intersects(Rectangle2D r) {
		return (this.contains(r.getX(), r.getY()) || 
				this.contains(r.getX() + r.getWidth(), r.getY()) ||
				this.contains(r.getX(), r.getY() + r.getHeight()) ||
				this.contains(r.getX() + r.getWidth(), r.getY() + r.getHeight()) ||
				meetsSide(r));
	}

	/**
	 * Tests whether a side of the polygon meets the rectangle, as when the
	 * rectangle encloses the polygon or crosses it with no corner inside.
	 */
	private boolean meetsSide(Rectangle2D r) {
		for (int i = 0, j = nPoints - 1; i < nPoints; j = i++) {
			if (r.intersectsLine(xPoints[j], yPoints[j], xPoints[i], yPoints[i]))
				return true;
		}
		return false;
	}

	public boolean contains(double x, double y, double w, double h) {
		// Four corners inside are enough because a regular polygon is convex.
		return (this.contains(x,y) && 
				this.contains(x+w, y) &&
				this.contains(x, y+h) &&
				this.contains(x+w, y+h));
	}

	public boolean contains(Rectangle2D r) {
		return (this.contains(r.getX(), r.getY()) && 
				this.contains(r.getX() + r.getWidth(), r.getY()) &&
				this.contains(r.getX(), r.getY() + r.getHeight()) &&
				this.contains(r.getX() + r.getWidth(), r.getY() + r.getHeight()));
	}

	public PathIterator getPathIterator(AffineTransform at) {
		return new RegularPolygonIterator(at);
	}

	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		// Flatness has no effect: the path holds only straight segments.
		return new RegularPolygonIterator(at);
	}

	class RegularPolygonIterator implements PathIterator {

		int index;
		AffineTransform transform;
		
		public RegularPolygonIterator(AffineTransform at) {
			transform = at;
		}

		public int getWindingRule() {
			// Matches the even-odd rule used by contains.
			return PathIterator.WIND_EVEN_ODD;
		}

		public boolean isDone() {
			// Indices 0 to nPoints-1 give one MOVETO and then LINETOs. Index nPoints gives the
			// single SEG_CLOSE, so nPoints+1 segments in all.
			if (index > nPoints) {
				return true;
			}
			return false;
		}

		public int currentSegment(double[] coords) {
			if (index>=nPoints)return PathIterator.SEG_CLOSE;
			coords[0] = xPoints[index];
			coords[1] = yPoints[index];
			if (transform != null) {
				transform.transform(coords, 0, coords, 0, 1);
			}
			return (index==0 ? PathIterator.SEG_MOVETO : PathIterator.SEG_LINETO);
		}

		public int currentSegment(float[] coords) {
			if (index>=nPoints)return PathIterator.SEG_CLOSE;
			coords[0] = (float)xPoints[index];
			coords[1] = (float)yPoints[index];
			if (transform != null) {
				transform.transform(coords, 0, coords, 0, 1);
			}
			return (index==0 ? PathIterator.SEG_MOVETO : PathIterator.SEG_LINETO);
		}

		public void next() {
			index++;
		}
	}
}
