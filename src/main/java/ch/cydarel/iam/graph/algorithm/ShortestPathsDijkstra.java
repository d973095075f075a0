package ch.cydarel.iam.graph.algorithm;

import ch.cydarel.iam.graph.DGraphElementFactory;
import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.Vertex;
import ch.cydarel.iam.util.HeapPriorityQueue;
import ch.cydarel.iam.util.PriorityQueue;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

/** dijkstras-algo and variants thereof.
 * actually, this thing does a lot more - it's actually
 * a directed path finder.
 */
public class ShortestPathsDijkstra {
	private Graph			m_graph;
	private String		m_key;	// edge-weight

	/** path finder on the given graph without a weight key.
	 * @param pGraph	graph to search
	 */
	public ShortestPathsDijkstra(Graph pGraph) {
		m_graph = pGraph;
		// With no key every edge weighs 1, so distances count hops.
		m_key = null;
		}

	/** path finder on the given graph, weighted by an edge attribute.
	 * @param pGraph		graph to search
	 * @param pWeightKey	attribute key of the edge-weight
	 */
	public ShortestPathsDijkstra(Graph pGraph, String pWeightKey) {
		m_graph = pGraph;
		m_key = pWeightKey;
		}

	/** calculate path-tree from a specified (possibly disconnected) node
	 * @param pVertex		start-node to calculate the path-tree for.
	 * @return				the path-tree, which always contains only
	 * 							a subgraph of the original graph, and may be empty.
	 */
	public Graph getPathTree(Vertex pVertex) {
		// the subgraph to build
		Graph result = new HashGraph(new DGraphElementFactory());

		// the queue hands out the entries with minimum distance first.
		PriorityQueue queue = new HeapPriorityQueue(
			new Distance(-1, -1, 0.0));
		// A start of -1 marks the root entry, which has no predecessor and no tree edge.
		queue.add(new Distance(-1, pVertex.getID(), 0.0));

		// we will terminate if our queue runs empty, see below.
		while (!queue.isEmpty()) {
			Distance dist = (Distance)queue.getFirst();
			queue.removeFirst();
			Vertex vx = m_graph.getVertex(dist.vxDestination);
			// now we catch duplicates here.
			if (result.getVertex(dist.vxDestination) == null) {
				Vertex start = null;
				Vertex end = null;
				Edge curEdge = null;
				// for the start-node, start will be null
				if (dist.vxStart >= 0) {
					start = result.getVertex(dist.vxStart);
					}
				// Entries are never removed from the queue. A vertex is enqueued once per incoming
				// route, and only its first pop adds it to the tree.
				end = result.addVertex(dist.vxDestination);
				// copy vertex-attributes here as well
				Map attrs = m_graph.getVertex(dist.vxDestination).getAttributes();
				// The attribute map is copied, so later setAttribute calls on the tree vertex
				// leave the original vertex unchanged.
				end.setAttributes(attrs == null ? null : new HashMap(attrs));
				// set distance property here
				end.setAttribute(m_key, new Double(dist.distance));
				if (start != null) {
					// Head is the destination and tail the start. Among parallel edges the
					// lightest is taken, matching the weight used when the entry was queued.
					Edge origEdge = getLightestEdge(
						m_graph.getVertex(dist.vxDestination),
						m_graph.getVertex(dist.vxStart));
					curEdge =  result.addEdge(
						origEdge.getID(), start, end);
					// copy edge-attributes here as well
					curEdge.setAttributes(origEdge.getAttributes());
					}

				// for the search-tree, only vertices
				// which are new will be explored further
				Vertex[] nbrs = vx.getNeighborsArray();
				for (int i=0; i<nbrs.length; i++) {
					double curDist = getWeightOfEdge(getLightestEdge(nbrs[i], vx));
					queue.add(new Distance(
						vx.getID(), nbrs[i].getID(), dist.distance+curDist));
					}
				}
			else {
				// A vertex popped again only replaces its tree edge if the new distance is
				// strictly smaller. With non-negative weights entries come out in non-decreasing
				// order, so only a negative weight leads here.
				Vertex end = result.getVertex(dist.vxDestination);
				Double oldDist = (Double)end.getAttribute(m_key);
				if (oldDist > dist.distance) {
					Vertex start = null;
					Edge curEdge = null;

					// the distance-node has already been seen so
					// there is a better route now
					// we update the shortest-path to the node
					start = result.getVertex(dist.vxStart);
					Logger logger = Logger.getLogger("ShortestPathsDijkstra");
					if (start == null) {
						logger.severe("missing start--node. aborting.");
						// Returns null instead of a partial tree, so callers must check for null.
						return null;
						}
					// our former shortest-route ends here,
					// so we shall discard that edge.
					Edge[] outEdges = end.getEdgesArray();
					// Rerouting requires the vertex to hold exactly one edge in the tree. Any
					// other count aborts with null.
					if (outEdges.length != 1) {
						logger.severe("one too many edges leading back to origin. aborting.");
						return null;
						}
					result.removeEdge(outEdges[0]);

					Edge origEdge = getLightestEdge(
						m_graph.getVertex(dist.vxDestination),
						m_graph.getVertex(dist.vxStart));
					curEdge =  result.addEdge(
						origEdge.getID(), start, end);
					// copy edge-attributes here as well
					curEdge.setAttributes(origEdge.getAttributes());
					// update distanceproperty here
					end.setAttribute(m_key, new Double(dist.distance));
					}
				}
			}
		return result;
		}

	/** distances from the given vertex to every vertex reachable from it. */
	public Map visit(Vertex pVertex) {
		// the queue hands out the entries with minimum distance first.
		PriorityQueue queue = new HeapPriorityQueue(
			new Distance(-1, -1, 0.0));
		// initial capacity for map is node-count,
		// and standard fullness-factor of 0.75 is used
		Map distances = new HashMap(m_graph.sizeVertices());
		queue.add(new Distance(-1, pVertex.getID(), 0.0));

		// we will terminate if our queue runs empty, see below.
		while (!queue.isEmpty()) {
			Distance dist = (Distance)queue.getFirst();
			queue.removeFirst();
			Vertex vx = m_graph.getVertex(dist.vxDestination);
			// Keys are the Vertex objects of m_graph, so lookups must use those same vertices.
			if (!distances.containsKey(vx)) {
				distances.put(vx, new Double(dist.distance));
				// push the neighbors further onto the queue
				Vertex[] nbrs = vx.getNeighborsArray();
				for (int i=0; i<nbrs.length; i++) {
					double curDist = getWeightOfEdge(getLightestEdge(nbrs[i], vx));
					queue.add(new Distance(
						vx.getID(), nbrs[i].getID(), dist.distance+curDist));
					}
				}
			else {
				Double oldDist = (Double)distances.get(vx);
				if (oldDist > dist.distance) {
					distances.put(vx, new Double(dist.distance));
					}
				}
			}
		return distances;
		}


// -------------------- plumbing down here ----------------------
	// comparator for the distance-structure
	private class Distance implements Comparator {
		int vxDestination;
		int vxStart;
		double distance;
		/**
		 * The first argument is the origin and the second the destination, while the fields are
		 * declared the other way round.
		 */
		Distance(int pVxFrom, int pVxTo, double dist) {
			vxDestination = pVxTo;	//node which the distance is calculated - to.
			vxStart = pVxFrom;	//node where we came from
			distance = dist;			//distance, duh.
			}
		// trivial implementation for the dijkstra-cases
		public int compare(Object pObj1, Object pObj2) {
			double dist1 = ((Distance)pObj1).distance;
			double dist2 = ((Distance)pObj2).distance;
			// Ordering looks only at distance, so entries for different vertices with equal
			// distance compare as 0.
			if (dist1 == dist2) {
				return 0;
				}
			if (dist1 < dist2) {
				return -1;
				}
			return 1;
			}
		// mostly for debugging
		public String toString() {
			return new StringBuffer("[").append(vxStart).
				append(",").append(vxDestination).
				append(",").append(distance).
				append("]").toString();
			}
		}


	/** the lightest of the edges from a tail to a head, which are parallel
	 * @param pHead	head of the edges
	 * @param pTail	tail of the edges
	 * @return		the edge of least weight
	 */
	private Edge getLightestEdge(Vertex pHead, Vertex pTail) {
		Edge[] edges = m_graph.getEdges(pHead, pTail);
		// At least one edge from pTail to pHead is required; an empty array throws
		// ArrayIndexOutOfBoundsException. On equal weights the first edge is kept.
		Edge lightest = edges[0];
		for (int i = 1; i < edges.length; i++) {
			if (getWeightOfEdge(edges[i]) < getWeightOfEdge(lightest)) {
				lightest = edges[i];
			}
		}
		return lightest;
	}

	/** calculate comparable weight of an edge
	 * @param pEdge	edge, to calc weight of
	 * @return		scalar representing edge-weight
	 */
	private double getWeightOfEdge(Edge pEdge) {
		//return values
		double weight = 0.0;
		// without a weight key every edge counts 1
		if (m_key == null) {
			return 1.0;
		}
		Object w1 = pEdge.getAttribute(m_key);
		//return the values
		if (w1 instanceof Integer) {
			weight = ((Integer)w1).doubleValue();
		} else if (w1 instanceof Short) {
			weight = ((Short)w1).doubleValue();
		} else if (w1 instanceof Long) {
			weight = ((Long)w1).doubleValue();
		} else if (w1 instanceof Float) {
			weight = ((Float)w1).doubleValue();
		} else if (w1 instanceof Double) {
			weight = ((Double)w1).doubleValue();
		} else {
			// Any other type, including a null attribute, throws.
			throw new IllegalArgumentException("Unsupported Weight-Type");
		}
		return weight;
	}

	/** diameter of the graph, rounded to the nearest integer. */
	public int getDiameter() {
		// Math.round rounds halves up, so a diameter of 2.5 gives 3.
		return (int)Math.round(getDoubleDiameter());
		}

	/** largest shortest-path distance between any two vertices of the graph.
	 */
	public double getDoubleDiameter() {
		// Starting at 0 makes an empty or edgeless graph report 0. Unreachable pairs never enter
		// visit's map, so they do not count.
		double maxDist = 0;
		Iterator vcs = m_graph.vertices();
		while (vcs.hasNext()) {
			Vertex vx = (Vertex)vcs.next();
			// One full search per vertex, so the cost is V times a single search.
			Map distances = visit(vx);
			Iterator dists = distances.values().iterator();
			while (dists.hasNext()) {
				double currDist = ((Double)dists.next()).doubleValue();
				if (currDist > maxDist) {
					maxDist = currDist;
					}
				}
			}
		return maxDist;
		}

	}
