package ch.cydarel.iam.graph.algorithm;

import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.Vertex;

/**                  
 * Maximum cliques finder.
 */

//------------------------------------------MaximumCliquesFinder---------------------------------------
public class MaximumCliquesFinder implements CliqueVisitor {
	// members
	/** the graph */
	protected Graph m_graph;
	/** maximum number of cliques to find */
	private int m_maxNumCliquesFound = Integer.MAX_VALUE;
	/** number of cliques found */
	private int m_numCliquesFound = 0;
	/** callback to clique visitor */
	private CliqueVisitor m_callback = null;
	/** clique finder used */
	private CliquesFinderBronKerbosch m_searcher = null;

	// constructors
	public MaximumCliquesFinder() {
		// this instance is clique visitor
		m_callback = this;
	}
	
	public MaximumCliquesFinder(CliqueVisitor pCallback) {
		m_callback = pCallback;
	}

	// methods

	/**
	 * Visit maximum clique existing in the searched graph.
	 */
	public void visitClique(Vertex[] pClique, int pSize) {
		m_numCliquesFound++;
		// forward to the other visitor, if any
		if (m_callback != this) {
			m_callback.visitClique(pClique, pSize);
		}
		if (m_numCliquesFound >= m_maxNumCliquesFound) {
			// just stop searching
			m_searcher.setMaxNumCliques(0);
		}
	}

	/**
	 * Find maximum cliques optimally, by working in steps from some large clique size
	 * down to the size 1 (clique as a vertex). The first cliques found
	 * are returned, which obviously are maximum because no larger
	 * cliques existed. To set the number of maximum cliques found
	 * use <tt>setMaxNumCliques(int)</tt> method.
	 * 
	 * If <tt>m_callback != this</tt> then the code asserts that
	 * calling the its <tt>visitClique(..)</tt> method does not
	 * have any side effects on the searching process.
	 * 
	 * Precondition: Graph complies with the given clique size.
	 * 
	 * @param pGraph graph
	 * @param pUpperLimit maximum clique size found  
	 */
	public void startSearch(Graph pGraph, int pUpperLimit) {
		if (pGraph == null) {
			throw new IllegalArgumentException("Null graph specified!");
		} else if (pUpperLimit <= 0) {
			throw new IllegalArgumentException("Illegal non-positive upper limit specified!");
		} else {
			// no synchronization of graph
			m_searcher = new CliquesFinderBronKerbosch(this);
			m_numCliquesFound = 0;

			for (int i = pUpperLimit; i > 0; i--) {
				// update to new search upper limit
				m_searcher.setMinCliqueSize(i);
				m_searcher.startSearch(pGraph);
				if (m_numCliquesFound > 0) {
					// no larger cliques exist in pGraph
					break;
				}
			}
		}
	}

	/**
	 * Get maximum number of cliques.
	 * 
	 * @return maximum number of cliques
	 */
	public final int getMaxNumCliques() {
		return m_maxNumCliquesFound;
	}

	/**
	 * Set maximum number of cliques. The algorithm stops searching immediately
	 * once the given maximum number of cliques has been found.
	 * 
	 * @param pMaxNumCliquesFound
	 *            maximum number of cliques
	 */
	public final void setMaxNumCliques(int pMaxNumCliquesFound) {
		if (pMaxNumCliquesFound >= 0) {
			m_maxNumCliquesFound = pMaxNumCliquesFound;
		} else {
			throw new IllegalArgumentException(
					"Invalid negative number of maximum cliques specified!");
		}
	}
}
//----------------------------------------------EOF-------------------------------------------
