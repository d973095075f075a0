package ch.cydarel.iam.graph.drawing;

import ch.cydarel.iam.graph.Graph;

import java.awt.Dimension;

/**
 * A graph layouter.
 */
public interface GraphLayouter {

  public static final double s_INITIAL_EDGE_LENGTH = 100;
    
	/**
	 * Initializes the layouter for a specific graph and a specific graph
	 * representation. This method has to reset/reinitialize the state of the
	 * layouter as well.
	 * 
	 * @param pGraph
	 *            the graph to layout
	 * @param pRep
	 *            the graph representation to which the result of the layouting
	 *            is supplied
	 * @param pDimension
	 *            the dimensions of the drawing area
	 */
	public void init (Graph pGraph, GraphRep pRep, Dimension pDimension);

	/**
	 * Calculates the next layout step for the vertices of the graph. Should be
	 * called often to provide a continuous animation of the optimization of the
	 * graph.
	 */
	public void next ();

	/**
	 * Sets the dimension of the drawing area, e.g., on window resizing, so that
	 * the nodes stay in bounds.
	 * 
	 * @param pDim
	 *            the new dimensions
	 */
	public void setDimension (Dimension pDim);
	
}
