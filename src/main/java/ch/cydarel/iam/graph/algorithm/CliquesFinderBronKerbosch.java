package ch.cydarel.iam.graph.algorithm;

import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.Vertex;

import java.util.Arrays;
import java.util.Comparator;

/**                  
 * Clique Finder-Bron Kerbosch Implementation.
 */

//------------------------------------------CliquesFinderBronKerbosch---------------------------------------
public class CliquesFinderBronKerbosch implements CliqueVisitor {
	// members

	/** the graph */
	protected Graph m_graph;
	/** size of clique */
	private int m_sizeClique;
	/** current clique */
	private Vertex[] m_compSub;
	/** min. size of clique to return */
	private int m_minSizeClique = 1;
	/** number of vertices */
	private int m_sizeVcs;
	/** all vertices */
	private Vertex[] m_all;
	/** maximum number of cliques to find */
	private int m_maxNumCliquesFound = Integer.MAX_VALUE;
	/** number of cliques found */
	private int m_numCliquesFound = 0;
	/** callback to clique visitor */
	private CliqueVisitor m_callback = null;

	// constructors
	public CliquesFinderBronKerbosch() {
		// this instance is a clique visitor
		m_callback = this;
	}

	public CliquesFinderBronKerbosch(CliqueVisitor pCallback) {
		m_callback = pCallback;
	}

	// methods

	/**
	 * Visit clique <tt>pClique[0, ..., pSize-1]</tt>. Values of
	 * <tt>pClique[pSize, ..., pClique.length-1]</tt> do not represent
	 * portions of clique. This method prints size of the found clique
	 * followed by vertex IDs.
	 * 
	 * @param pClique
	 *            vertices
	 * @param pSize
	 *            clique size
	 */
	public void visitClique(Vertex[] pClique, int pSize) {
		// println vertices of pClique[0, ..., pSize-1]
		System.out
				.print(new StringBuffer("Clique size: ").append(pSize).append(
						": ").toString());
		for (int i = 0; i < pSize - 1; i++) {
			System.out.print(new StringBuffer(String.valueOf(pClique[i]
					.getID())).append(", ").toString());
		}
		System.out.println(pClique[pSize - 1].getID());
	}

	/**
	 * Start Bron-Kerbosch algorithm for finding cliques in the given graph. For
	 * every clique found the callback <tt>CliqueVisitor.visitClique(Vertex[], int)</tt>
	 * method is called.
	 * 
	 * @param pGraph
	 *            graph
	 */
	public void startSearch(Graph pGraph) {
		if (pGraph == null) {
			throw new IllegalArgumentException("Null graph specified!");
		} else if (pGraph.isDirected()) {
			throw new IllegalArgumentException(
					"Bron-Kerbosch algorithm for finding cliques is only defined for undirected graphs!");
		}
		// note: no synchronization of graph

		// initialize local variables
		m_graph = pGraph;
		m_sizeVcs = m_graph.sizeVertices();
		m_compSub = new Vertex[m_sizeVcs];
		m_sizeClique = 0;
		// init vertex list with all vertices
		m_all = m_graph.getVerticesArray();
		m_numCliquesFound = 0;
		// sort by non-ascending degrees
		Arrays.sort(m_all, new Comparator(){
			public int compare(Object o1, Object o2)
			    {
			        // sort in reverse, from highest to lowest
			        Vertex a = (Vertex) o2;
			        Vertex b = (Vertex) o1;
			        return a.getOutDegree() - b.getOutDegree();
			    }
		});
		int i;
		for (i = 0; i < m_sizeVcs && m_all[i].getOutDegree() >= m_minSizeClique - 1; i++)
			;
		// start searching
		extend(m_all, 0, i);
		// clear memory
		m_graph = null;
	}

	/**
	 * Bron-Kerbosch Algorithm for finding maximal cliques, Pseudo Code:
	 * extend(all,cand,ne) { while cand does not equal ne do select a vertex
	 * "pivot" from cand;
	 * 
	 * copy vertices from cand to this level vertices, omitting neighbors of the
	 * pivot to the next level not and move pivot vertex to not;
	 * 
	 * if no vertices are left in either set not and cand then report clique
	 * compsub, stored from all previous levels else if there is some vertex in
	 * not that is connected to all other vertices in this level vertices then
	 * skip (backtrack immediately to "while" above) else select some vertex "v"
	 * from cand;
	 * 
	 * move "v" from cand to the next level compsub; extend(all,cand,ne); }
	 * 
	 * @param old
	 *            old vertices
	 * @param ne
	 *            end index of the already processed vertices in <tt>old</tt>
	 * @param ce
	 *            end index of the candidate vertices in <tt>old</tt>
	 */
	private void extend(Vertex[] old, int ne, int ce) {
		// if previous number of finds has been exceeded, stop searching!
		// recursion is stopped by cascading returns these cause

		int minNod = ce;
		int i = 0;
		int nod = 0;
		int pos = 0;
		Vertex fixp = null;

		Vertex[] newVcs = new Vertex[ce];
		int s = 0;
		// find pivot element
		for (i = 0; i < ce && minNod != 0; i++) {
			Vertex p = old[i];
			int count = 0;
			int j;
			for (j = ne; j < ce && count < minNod; j++) {
				if (p != old[j]) {
					if (!m_graph.areAdjacent(p, old[j])) {
						count++;
						pos = j;
					}
				}
			}
			if (count < minNod) {
				fixp = p;
				minNod = count;
				if (i < ne) {
					s = pos;
				} else {
					s = i;
					nod = 1;
				}
			}
		}
		nod += minNod;

		// expand selected path
		for (; nod >= 1; nod--) {
			// move pivot to ne    
			Vertex p = old[s];
			old[s] = old[ne];
			old[ne] = p;
			Vertex sel = p;
			int newne = 0;
			// create next set
			for (i = 0; i < ne; i++) {
				if (m_graph.areAdjacent(sel, old[i])) {
					newVcs[newne++] = old[i];
				}
			}
			// rest of vertices are conneted to sel?
			int newce = newne;
			for (i = ne + 1; i < ce; i++) {
				if (m_graph.areAdjacent(sel, old[i])) {
					newVcs[newce++] = old[i];
				}
			}

			// add sel to clique
			m_compSub[m_sizeClique++] = sel;

			// final clique?
			// while all vertices are adjacent
			if (newce == 0) {
				// check if large enough clique
				if (m_sizeClique >= m_minSizeClique) {
					m_callback.visitClique(m_compSub, m_sizeClique);
					m_numCliquesFound++;
				}
			} else {
				// if set not empty search exhausted
				// use memory again for next step
				if (newne < newce) {
					extend(newVcs, newne, newce);
				}
			}
			// next clique?
			if (m_numCliquesFound >= m_maxNumCliquesFound) {
				// stop searching immediately, further search
				// would not cause an effect anyway
				return;
			} else {
				m_sizeClique--;
				ne++;
				if (nod > 1) {
					s = ne;
					while (m_graph.areAdjacent(fixp, old[s])) {
						s++;
					}
				}
			}
		}
		// array memory will be collected by garbage collector
		// pointer will be removed immediately thereafter
	}

	/**
	 * Get minimum clique size.
	 * 
	 * @return minimum clique size
	 */
	public final int getMinCliqueSize() {
		return m_minSizeClique;
	}

	/**
	 * Set minimum clique size. Only cliques with size grater than or equal to
	 * the given minimum clique size are included in search result.
	 * 
	 * @param pMinCliqueSize
	 *            minimum clique size
	 */
	public final void setMinCliqueSize(int pMinCliqueSize) {
		if (pMinCliqueSize > 0) {
			m_minSizeClique = pMinCliqueSize;
		} else {
			throw new IllegalArgumentException(
					"Invalid minimum clique size specified!");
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
