package ch.cydarel.iam.graph.algorithm;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.Vertex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Cliques contractor.
 * 
 */
public class CliquesContractor implements Transformable {
	private int m_modCount = 0;
	private int m_componentsCount = 0;
	private Set m_components = new HashSet();
	private boolean m_findAll = true;

	/**
	 * Transform specified graph by searching its cliques of size 15.
	 * 
	 * @param pGraph
	 *            graph
	 * @return number of cliques found
	 */
	public int transform(Graph pGraph) {
		m_modCount = 0;
		if (pGraph != null) {
			m_components = new HashSet();
			m_componentsCount = 0;
			findCliques(pGraph, 15);
			m_modCount = m_componentsCount;
		}
		return m_modCount;
	}
	
    /**
     * Set clique collection complete flag. If set, finds all cliques, otherwise
     * returns the first clique instance.
     * 
     * By default, constructed instances search for all cliques.
     * 
     * @param pFindAll find all cliques or just one
     */
    public void setFindAll(boolean pFindAll) {
        m_findAll = pFindAll;
    }

	private void doTransform(Graph pGraph) {
		for (Iterator vcs = pGraph.vertices(); vcs.hasNext();) {
			Vertex vx = (Vertex) vcs.next();
			if (!m_components.contains(vx) && vx.getDegree() >= 4) {
				Vertex[] ngbrs = vx.getNeighborsArray();
				for (int i = 0; i < ngbrs.length; i++) {
					for (int j = i + 1; j < ngbrs.length; j++) {
						if (ngbrs[i].isAdjacentTo(ngbrs[j])) {
							for (int k = j + 1; k < ngbrs.length; k++) {
								if (ngbrs[i].isAdjacentTo(ngbrs[k])
										&& ngbrs[j].isAdjacentTo(ngbrs[k])) {
									// found component
									if (!m_components.contains(vx)) {
										m_componentsCount++;
										m_components.add(vx);
										m_components.add(ngbrs[i]);
										m_components.add(ngbrs[j]);
										m_components.add(ngbrs[k]);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Find cliques of the given size in the given graph. The returned solution
	 * set of cliques only includes cliques for which condition
	 * <tt>vx.getDeg() (>= pCliqueSize-1)</tt> holds for each vertex.
	 * 
	 * @param pGraph
	 *            graph
	 * @param pCliqueSize
	 *            clique size
	 * @return number of found cliques
	 */
	public int findCliques(Graph pGraph, int pCliqueSize) {
		m_components = new HashSet();
		m_componentsCount = 0;
		m_modCount = 0;
		// Holds indices into ngbrs for the pCliqueSize-1 members besides vx. pCliqueSize must be
		// at least 2 so that clique[0] exists.
		int[] clique = new int[pCliqueSize - 1];
		Set visitedVcs = new HashSet();
		for (Iterator vcs = pGraph.vertices(); vcs.hasNext();) {
			Vertex vx = (Vertex) vcs.next();
			// A vertex in a clique of size k has at least k-1 neighbors, so vertices of lower
			// degree cannot take part.
			if (vx.getDegree() < pCliqueSize - 1) {
				continue;
			}

			Vertex[] ngbrs = getNeighborsArray(vx, pCliqueSize - 1);

			int index = 0;
			clique[index] = -1;
			while (index > -1) {
				clique[index]++;
				// Candidates at this level are used up: back up and advance the previous level.
				if (clique[index] > ngbrs.length - 1) {
					index--;
					continue;

				} else if (visitedVcs.contains(ngbrs[clique[index]])
						|| ngbrs[clique[index]].getDegree() < pCliqueSize - 1) {
					// Vertices already used as a starting vertex had all their cliques found then,
					// so skipping them reports each clique only once.
					continue;
				}
				//
				boolean isClique = true;
				// The new candidate must be adjacent to every member already chosen. It is already
				// adjacent to vx because it is one of vx's neighbors.
				for (int j = 0; j < index && isClique; j++) {
					isClique = ngbrs[clique[index]]
							.isAdjacentTo(ngbrs[clique[j]]);
				}
				if (isClique) {
					// The next level starts right after the previous index, so indices stay
					// strictly increasing and each subset is tried only once.
					index++;
					// For size 15 this means vx plus 14 neighbors.
					if (index == pCliqueSize - 1) {
						List foundClique = new ArrayList(pCliqueSize);
						foundClique.add(vx);

						for (int i = 0; i < pCliqueSize - 1; i++) {
							foundClique.add(ngbrs[clique[i]]);
						}

						m_components.add(foundClique);
						m_componentsCount++;

						// Returns before vx is marked visited, so only this first clique is
						// counted.
						if (!m_findAll) {
							return m_componentsCount;
						}

						// else continue with the next candidate
						index--;
					} else {
						// push on the stack
						clique[index] = clique[index - 1];
					}
				}
			}
			visitedVcs.add(vx);
		}
		return m_componentsCount;
	}

	/**
	 * List neighbors array. Only vertices with degree grater than or equal to
	 * the specified minimal degree are listed.
	 * 
	 * @param pVertex
	 *            vertex
	 * @param pMinDegree
	 *            minimal vertex degree
	 * @return array of vertices with degrees>= the specified minimal degree
	 */
	private Vertex[] getNeighborsArray(Vertex pVertex, int pMinDegree) {
		// the vertices adjacent to pVertex, each once, in either direction
		Set ngbrs = new LinkedHashSet();
		for (Iterator eds = pVertex.edges(); eds.hasNext();) {
			Vertex vx = ((Edge) eds.next()).getOppositeVertex(pVertex);
			// Self-loops are left out, so a vertex never counts as its own neighbor.
			if (vx != pVertex && vx.getDegree() >= pMinDegree) {
				ngbrs.add(vx);
			}
		}
		return (Vertex[]) ngbrs.toArray(new Vertex[ngbrs.size()]);
	}

	/**
	 * Get string representation of this instance.
	 * 
	 * @return string representation of this instance.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer(new StringBuffer("[modCount=")
				.append(m_modCount).append(", m_componentsCount=").append(
						m_componentsCount).append(", m_components=[")
				.toString());
		for (Iterator cmps = m_components.iterator(); cmps.hasNext();) {
			List component = (List) cmps.next();
			int[] idArray = new int[component.size()];
			for (int i = 0; i < component.size(); i++) {
				idArray[i] = ((Vertex) component.get(i)).getID();
			}
			// Sorting the IDs makes each clique's text independent of the order in which its
			// vertices were found.
			Arrays.sort(idArray);

			sb.append('[');
			for (int i = 0; i < idArray.length; i++) {
				sb.append(idArray[i]);
				if (i < idArray.length - 1) {
					sb.append(',');
				}
			}
			sb.append(']');

			if (cmps.hasNext()) {
				sb.append(',');
			}
		}
		sb.append("]]");
		return sb.toString();
	}
}
//----------------------------------------------EOF-------------------------------------------
