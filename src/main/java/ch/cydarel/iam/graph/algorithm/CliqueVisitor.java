package ch.cydarel.iam.graph.algorithm;

import ch.cydarel.iam.graph.Vertex;

/**
 * Clique visitor interface. Access to visit each clique as clique finding
 * algorithm visits each clique.
 */
public interface CliqueVisitor {
	/**
	 * Visit clique <tt>pClique[0, ..., pSize-1]</tt>. Values of
	 * <tt>pClique[pSize, ..., pClique.length-1]</tt> do not represent
	 * portions of clique.
	 * 
	 * @param pClique
	 *            vertices
	 * @param pSize
	 *            clique size
	 */
	public void visitClique(Vertex[] pClique, int pSize);
}
//----------------------------------------------EOF-------------------------------------------
