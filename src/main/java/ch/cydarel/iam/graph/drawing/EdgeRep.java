package ch.cydarel.iam.graph.drawing;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.GraphAttributor;

import java.awt.Color;

/**
 * A graphical representation of an edge.
 * 
 * @see ch.cydarel.iam.graph.Edge
 */
public class EdgeRep extends GraphElementRep {
	/**
	 * Default border/line colour for edges.
	 */
  static Color defaultColor = Color.BLACK;
   
	/**
	 * the length of the edge
	 */
	double length;
	
	/**
	 * the weight (thickness) of the edge
	 */
	float weight;

	/**
	 * line width
	 */
	float linewidth = 1;

  /**
   * Creates a new edge representation.
   * 
   * @param pEdge the edge this representation is for
   * @param pRep the graph representation this edge representation belongs to
   */
  public EdgeRep(Edge pEdge, GraphRep pRep) {
    // The superclass constructor sets mRep, which setWidth reads to scale against the graph-wide
    // maximum weight.
    super(pEdge, pRep);
    setLength();
    setWidth(pEdge);
  }

	/**
	 * set the line width based on the edges weight
	 * 
	 * @param pEdge the edge that we want to get the line width for
	 */
	private void setWidth(Edge pEdge) {
	  weight = GraphAttributor.getWeight(pEdge);
		// NEGATIVE_INFINITY means the edge has no weight, so linewidth keeps its default of 1.
		if (weight != Float.NEGATIVE_INFINITY) {
	    // if edges can have weight, set the adaptive line width for edges
			float newMaxWeight=Math.max(weight,mRep.maxEdgeWeight);
			// A new maximum changes the scale for every edge already drawn, so the pending flag
			// asks for their widths to be recomputed.
			if (mRep.maxEdgeWeight!=newMaxWeight) {
				mRep.maxEdgeWeight=newMaxWeight;
				setPendingUpdates(true);
			}
	    // With weight 2, max weight 4 and max line width 8, the width is (2/4)*8 = 4.
	    linewidth = (weight / mRep.maxEdgeWeight) * mRep.maxEdgeLineWidth;
	  } // otherwise, all edges have same line width
	}

	/**
	 * set the edge length
	 * 
	 */
	private void setLength() {
		// TODO: implement nicely:
		length = GraphLayouter.s_INITIAL_EDGE_LENGTH/2.0;
	}

  public Color getDefaultColor() {
    return defaultColor;
  }

  public String getDefaultComment() {
    return "-";
  }
  
	/**
	 * return the current width (thickness) of the edge 
	 */
	public float getWidth() {
		return linewidth;
	}
	
	/** 
	 * recompute the edge length based on attributes (currently same as creation)
	 */
  public void updateElement() {
  	setLength();
  	// mElement is the Edge passed to the constructor, so the cast holds.
  	setWidth((Edge)mElement);
  }
}
