package ch.cydarel.iam.graph.drawing;

import ch.cydarel.iam.graph.Vertex;

import java.awt.Color;
import java.util.logging.Logger;

/**
 * NodeRep combines coordinates for positioning of a vertex with the
 * vertex information itself.
 * <p> The x and y fields represent the current positions of the vertex. The dx
 * and dy fields are used during graph layout calculations.<br>
 * <code>fixed = true</code> indicates the node should not be moved caused
 * by temporarily used spring layout
 * <code>selected = true</code> indicates the node is currently selected.
 */

public class NodeRep extends GraphElementRep {

	/**
	 * width and height act as radii: the extensions are x ± width and y ± height.
	 */
	double x, y, dx, dy, width, height;

	/**
	 * the key to which the node radius is defined on the node; 0, if not
	 */
	public static String NODERADIUSKEY = "radius";

	/**
	 * the maximum node radius to expect
	 */
	public static double maxWidth = 0.0, maxHeight = 0.0;

	/**
	 * the default node radius in case it can not be derived from the node.
	 */
	static double defaultWidth = 10.0, defaultHeight = 10.0;

	static Color defaultColor = Color.RED;

	public NodeRep(Vertex pVertex, GraphRep pRep) {
		super(pVertex, pRep);
		Object xVal = pVertex.getAttribute("x");
		Object yVal = pVertex.getAttribute("y");
		// If either lower-case coordinate is missing, both are read again from "X" and "Y". A
		// lower-case and an upper-case value are never combined.
		if (xVal == null || yVal == null) {
			xVal = pVertex.getAttribute("X");
			yVal = pVertex.getAttribute("Y");
		}
		if (xVal != null && yVal != null) {
			// Only a Float pair or a String pair is used. Any other type leaves both coordinates
			// at 0.
			if (xVal instanceof Float && yVal instanceof Float) {
				x = ((Float) xVal).doubleValue();
				y = ((Float) yVal).doubleValue();
			} else if (xVal instanceof String && yVal instanceof String) {
				try {
					// Strings are parsed at float precision. If y fails after x succeeded, x keeps
					// its parsed value and y stays 0.
					x = Float.parseFloat((String) xVal);
					y = Float.parseFloat((String) yVal);
				} catch (Exception e) {
					Logger.getLogger(
							getClass()
									.getPackage()
									.getName())
									.warning(
											"Could not convert String coordinats to float");
				}

			}
		}

		Object radius = pVertex.getAttribute(NODERADIUSKEY);
		this.width = defaultWidth;
		this.height = defaultHeight;
		if (radius != null) {
			// The single radius sets both width and height. Other types or unparseable strings
			// keep the 10.0 defaults.
			if (radius instanceof Float) {
				this.height = ((Float) radius).doubleValue();
				this.width = this.height;
			} else if (radius instanceof String) {
				try {
					this.height = Double.parseDouble((String) radius);
					this.width = this.height;
				} catch (NumberFormatException e) {
					Logger.getLogger(getClass().getPackage().getName())
						.warning("Could not convert String radius " + radius + " to double");
				}
			}
		}

		// maxWidth and maxHeight are static, shared by all nodes, and only ever grow; e.g. nodes
		// of radius 10 and 25 leave both at 25.
		if (this.width > maxWidth)
			maxWidth = this.width;
		if (this.height > maxHeight)
			maxHeight = this.height;

	}

	public Color getDefaultColor() {
		return defaultColor;
	}

	public String getDefaultComment() {
		return "-";
	}

	/**
	 * E.g. x = 50 with radius 10 gives 60 here and 40 from the minimum.
	 */
	public double getMaxHorizontalExtension() {
		return x + width;
	}

	public double getMinHorizontalExtension() {
		return x - width;
	}

	public double getMaxVerticalExtension() {
		return y + height;
	}

	public double getMinVerticalExtension() {
		return y - height;
	}

	public void updateElement() {
	}

}
