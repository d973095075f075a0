package ch.cydarel.iam.graph.algorithm;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.GraphAttributor;
import ch.cydarel.iam.graph.Vertex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/** eliminate trees of valency-below-three hanging off the graph
 */
public class StubsFilter implements Transformable {
	private int m_modCount	= 0;
	private int m_vcsDeg0		= 0,
		m_vcsDeg1		= 0,
		m_vcsDeg2		= 0;

	/** transformation which removes "stubs" from the graph.
	 *
	 * @param pGraph	graph to filter.
	 *						the graph might be unconnected afterwards -
	 * 						in fact, there might be as many subgraphs as
	 *							vertices which had valency of 3 or more.
	 * 	TODO: use getNeighbors	here and filter from that set,
	 * 							that's the way this filter gets time-robust to erratic vcs
	 * @return				count of structural operations
	 */
	public int transform(Graph pGraph) {
		m_vcsDeg2 = m_vcsDeg1 = m_vcsDeg0 = 0;
		m_modCount = 0;
		if (pGraph != null) {
			HashSet redundantVcs = new HashSet((int)(pGraph.sizeVertices()*0.75));
			Iterator it = pGraph.vertices();
			while (it.hasNext()) {
				Vertex vx = (Vertex)it.next();
				// if it has less than two neighbors
				if (vx.getDegree() < 2) {
					markStub(vx, redundantVcs);
					}
				}
			// phase II.
			// strip set from graph
			/* TODO: sync left over trees with all-1-valency
			 * back into one of those redundantVcs-lists
			 * to clear them all out within one run
			 */
			Iterator it1 = redundantVcs.iterator();
			while (it1.hasNext()) {
				pGraph.removeVertex((Vertex)it1.next());
				}
			m_modCount = redundantVcs.size();
			}
		return m_modCount;
		}

	protected Vertex getNextVertex(Vertex pVxCurr, Vertex pVxLast) {
		Iterator edges = pVxCurr.edges();
		// specified in OneOf(ValencyZeroVertex, ValencyOneVertex, ValencyTwoVertex).
		// dirty, hackish, we ramp up to the next vertex...
		Edge ed = null;
		Vertex vxNeighbor = null;
		switch (pVxCurr.getDegree()) {
			case 1:
				break;
			case 2:
				ed = (Edge)edges.next();
				vxNeighbor = ed.getOppositeVertex(pVxCurr);
				if (vxNeighbor != pVxLast) {
					return vxNeighbor;
					}
				// otherwise try the second edge below
				break;
			default:
				return null;
			}
		// the only remaining edge leads to the next vertex, unless it is the one we came from
		ed = (Edge)edges.next();
		vxNeighbor =ed.getOppositeVertex(pVxCurr);
		if (vxNeighbor != pVxLast) {
			return vxNeighbor;
			}
		return null;
		}

	/**
	 * 	keep in memory I. - short about vxLast / vxNext:
	 * original structure has A-B-C.
	 * hunting now for trees of valency<=1 nodes only.
	 * adds entries to a, b, c to the set if b has valency 1 or 0.
	 * all of it is noise to us here.
	 * then the noise is stripped.
	 * ended.
	 *
	 * Phase 0:
	 * the algo starts off at a vertex of valency below two
	 * ...with vxLast null.
	 * Phase I:
	 * we examine now middle vertex B
	 * with A being last, and C being next.
	 */
	protected void markStub(Vertex pVx, HashSet pMarkedVcs) {
		Vertex vx = pVx;
		Vertex vxLast = null;
		Vertex vxNext = null;
		ArrayList vcsMerged = new ArrayList();
		do {
			// remember what we're stripping off into this one
			switch (vx.getDegree()) {
				case 0:
					m_vcsDeg0++;
					break;
				case 1:
					m_vcsDeg1++;
					break;
				case 2:
					m_vcsDeg2++;
					break;
				}
			pMarkedVcs.add(vx);
			vcsMerged.add(new Integer(vx.getID()));
			vxNext = getNextVertex(vx, vxLast);
			if (vxNext != null) {
				if (vxNext.getDegree() > 2) {
					// we're attached to a valency-greater-two-vertex now
					// that vertex gets told about all our nodes.
					GraphAttributor.addMergedVertices(vxNext, vcsMerged);
					}
				}
			vxLast = vx;
			vx = vxNext;
			} while ((vx != null) &&
			// we're currently not checking against isNeighbor...
			(vx.getDegree() < 3));	// vNext will end up to be null eventually.
		}

	// debug-output
	public String toString() {
		String os = new StringBuffer("[modCount=").
			append(m_modCount).
			append(", vcsDeg0=").append(m_vcsDeg0).
			append(", vcsDeg1=").append(m_vcsDeg1).
			append(", vcsDeg2=").append(m_vcsDeg2).
			append("]").toString();
		return os;
		}
	}
