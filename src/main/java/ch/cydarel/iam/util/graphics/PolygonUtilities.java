package ch.cydarel.iam.util.graphics;

import java.awt.Polygon;
import java.awt.Shape;

/**
 * This class contains some general purpose utilities that work on polygons.
 */
public class PolygonUtilities
{
    /**
     * This method creates a regular polygon of given radius, starting from
     * a vertex pointing north and starting in a clock-wise direction.
     *
     * @param x the x coordinate of the polygon's barycenter
     * @param y the y coordinate of the polygon's barycenter
     * @param radius the distance of a vertex to the center
     * @param sides the number of sides
     * @return the regular polygon
     */
    public static Shape createRegularPolygon (int x, int y, int radius, int sides)
    {
        Polygon p = new Polygon();

        double angle = (2 * Math.PI) / sides;
        for (int i = 0; i < sides; i++)
        {
            p.addPoint ((int) Math.round (x + radius * Math.sin (angle * i)),
                        (int) Math.round (y - radius * Math.cos (angle * i)));
        }
        return p;
    }

    /**
     * Calculates two times the area of the given polygon. The factor 2
     * arises from the way the method is defined and is chosen to avoid
     * the divisions involved in a true area computation.
     *
     * @param p a polygon
     * @return the area of the polygon times 2
     */
    public static double getArea2 (Polygon p)
    {
        int i, j, n = p.npoints;
        double area = 0;

        for (i = 0, j = n - 1; i < n; j = i++)
        {
            area += p.xpoints[j] * p.ypoints[i] - p.ypoints[j] * p.xpoints[i];
        }

        return area;
    }
    
    /**
     * This method computes the signed area of a triangle, times two.
     * The triangle is formed by the vertices (x1, y1), (x2, y2) and
     * (x3, y3); the result is 0 if the three vertices are collinear.
     * 
     * @param x1 the x coordinate of the first vertex
     * @param y1 the y coordinate of the first vertex
     * @param x2 the x coordinate of the second vertex
     * @param y2 the y coordinate of the second vertex
     * @param x3 the x coordinate of the third vertex
     * @param y3 the y coordinate of the third vertex
     * @return the area of the triangle times two.
     */
    public static double getArea2 (int x1, int y1, int x2, int y2, int x3, int y3)
    {
        return (x1 - x3) * (y2 - y3) - (y1 - y3) * (x2 - x3);
    }

    /**
     * Removes a point from a polygon. The point is removed by shifting
     * subsequent points.
     * @param pPolygon the polygon a point should be removed
     * @param pi the index of the point to be removed
     */
    public static void removePoint (Polygon pPolygon, int pi)
    {
        if (pPolygon.npoints <= pi || pi < 0) return;
        
        int[] newXPoints = new int[pPolygon.npoints - 1];
        int[] newYPoints = new int[pPolygon.npoints - 1];
        int i = 0;
        
        for (i = 0; i < pi; i++)
        {
            newXPoints[i] = pPolygon.xpoints[i];
            newYPoints[i] = pPolygon.ypoints[i];
        }
        for (i = pi; i < pPolygon.npoints - 1; i++)
        {
            newXPoints[i] = pPolygon.xpoints[i+1];
            newYPoints[i] = pPolygon.ypoints[i+1];
        }
        
        pPolygon.xpoints = newXPoints;
        pPolygon.ypoints = newYPoints;
        pPolygon.npoints--;
    }
    
    /**
     * This method removes collinear points from a polygon.
     * Collinear points are points p1, p2, and p3 with the property
     * that the area of the triangle formed by the three points is 0.
     * 
     * @param pPolygon the polygon to be cleansed
     */
    public static void removeColinearPoints (Polygon pPolygon)
    {
        int i = 0, j = pPolygon.npoints-1, k = pPolygon.npoints-2;
        
        while (i < pPolygon.npoints)
        {
            if (pPolygon.npoints <= 2) return;
            if (getArea2 (pPolygon.xpoints[k], pPolygon.ypoints[k],
                          pPolygon.xpoints[j], pPolygon.ypoints[j],
                          pPolygon.xpoints[i], pPolygon.ypoints[i]) == 0.0)
            {
                removePoint (pPolygon, j);
                if (j < pPolygon.npoints)
                {
                    if (j == 0) k = pPolygon.npoints - 1;
                }
                else
                {
                    j = pPolygon.npoints-1;
                    k = pPolygon.npoints-2;
                }
            }
            else
            {
                k = j;
                j = i;
                i++;
            }
        }
    }
    
    /**
     * This method puts a polygon in standard form.
     * A polygon is put into standard for if it starts at the upper left
     * corner and defines a counterclockwise orientation.
     * 
     * @param p the polygon to be converted
     */
    public static void makeStandardForm (Polygon p)
    {
        int i, begin = 0;
        
        // find upper left-most vertex
        for (i = 0; i < p.npoints; i++)
        {
            if (p.ypoints[i] < p.ypoints[begin]) begin = i;
            if (p.ypoints[i] == p.ypoints[begin] &&
                p.xpoints[i] < p.xpoints[begin]) begin = i;
        }
        
        int[] newXPoints = new int[p.npoints];
        int[] newYPoints = new int[p.npoints];
        
        if (getArea2 (p) > 0)
        {
            for (i = 0; i < p.npoints; i++)
            {
                newXPoints[i] = p.xpoints[begin];
                newYPoints[i] = p.ypoints[begin];
                begin++;
                if (begin >= p.npoints) begin = 0;
            }
        }
        else
        {
            for (i = 0; i < p.npoints; i++)
            {
                newXPoints[i] = p.xpoints[begin];
                newYPoints[i] = p.ypoints[begin];
                begin--;
                if (begin < 0) begin = p.npoints - 1;
            }
        }
        
        p.xpoints = newXPoints;
        p.ypoints = newYPoints;
    }
    
    /**
     * This method tests a polygon for convexness.
     * A polygon is convex if for every pair of edges the cross product
     * of their direction vectors has the same sign or if the cross product
     * is 0.
     * @param p the polygon to be tested
     * @return <code>true</code> if the polygon is convex, else
     * <code>false</code>.
     */
    public static boolean isConvex (Polygon p)
    {
        double a;
        boolean pos = false, neg = false;
        int i, j = p.npoints - 1, k = p.npoints - 2;

        for (i = 0; i < p.npoints; i++)
        {
            a = getArea2 (p.xpoints[k], p.ypoints[k], p.xpoints[j], p.ypoints[j],
                          p.xpoints[i], p.ypoints[i]);
            if (a > 0) pos = true; else if (a < 0) neg = true;
            k = j;
            j = i;
        }
        
        return !(pos && neg);
    }
}
