/*
 * Builds an association graph from two graphs of the same directedness, otherwise returning null.
 * Each vertex pair (one from each graph) that satisfies the node relation becomes a vertex, and
 * the IDs of the pair are stored as string attributes. A second pass parses those IDs back to look
 * up the original vertices. Two associations are joined when their connecting edges agree in both
 * directions.
 */
package ch.cydarel.iam.graph.algorithm;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.Vertex;
import ch.cydarel.iam.graph.relation.CompositeRelation;

import java.util.Iterator;

/**                  
 * Associtation Graph Constructor
 */

public class AssociationGraph {

	/**
	 * Only the static method is used, so the class is never instantiated.
	 */
	private AssociationGraph() {}

/**
 * Generates the association graph from g1 and g2.
 * 
 * @param g1
 *            source Graph 1
 * @param g2
 *            source Graph 2
 * @param nodeRelation
 *            Relation on Nodes
 * @param edgeRelation
 *            Relation on Edges
 * @return association graph of the given graphs
 */

	public static Graph getAssociationGraph(Graph g1, Graph g2,
			CompositeRelation nodeRelation, CompositeRelation edgeRelation) {
		// Stays null, and is returned as null, when one graph is directed and the other is not.
		Graph assGraph = null;
		if (g1.isDirected() == g2.isDirected()) {
			assGraph = new HashGraph();
			Vertex[] g1Vertices = g1.getVerticesArray();
			Vertex[] g2Vertices = g2.getVerticesArray();
			// create association graph
			for (int i = 0; i < g1Vertices.length; i++) {
				Vertex v1 = g1Vertices[i];
				for (int j = 0; j < g2Vertices.length; j++) {
					Vertex v2 = g2Vertices[j];
					// Every related pair yields its own vertex, so 2 and 3 source vertices give at
					// most 6 association vertices.
					if (nodeRelation.holds(v1, v2)) {
						Vertex newVertex = assGraph.addVertex();
						newVertex.setAttribute("label", new StringBuffer(String
								.valueOf(v1.getID())).append("/").append(
								v2.getID()).toString());
						newVertex.setAttribute("label1", String.valueOf(v1
								.getID()));
						newVertex.setAttribute("label2", String.valueOf(v2
								.getID()));
						// Only attributes whose keys the node relation registers are copied, and
						// only from the g1 vertex; keys absent on it are skipped.
						Iterator it = nodeRelation.registeredKeys().iterator();
						while (it.hasNext()) {
							String attrName = (String) it.next();
							Object nodeAttrib = v1.getAttribute(attrName);
							if (nodeAttrib != null) {
								newVertex.setAttribute(attrName, nodeAttrib);
							}
						}
						newVertex.setAttribute("comment", new StringBuffer(String
								.valueOf(v1.getID())).append("/").append(
								v2.getID()).toString());
					}
				}
			}
			// edges
			Vertex[] assVertices = assGraph.getVerticesArray();
			// The edge pass depends on label1 and label2 holding the parsed IDs exactly as written
			// above.
			for (int i = 0; i < assVertices.length; i++) {
				Vertex v1 = assVertices[i];

				// get first association/label1/label2
				int id11 = Integer.parseInt((String) v1.getAttribute("label1"));
				int id12 = Integer.parseInt((String) v1.getAttribute("label2"));

				Vertex v11 = g1.getVertex(id11);
				Vertex v12 = g2.getVertex(id12);

				// Starting at i + 1 visits each unordered pair once, so each edge is added once.
				for (int j = i + 1; j < assVertices.length; j++) {
					Vertex v2 = assVertices[j];

					// get second association/label1/label2
					int id21 = Integer.parseInt((String) v2
							.getAttribute("label1"));
					int id22 = Integer.parseInt((String) v2
							.getAttribute("label2"));

					// Associations sharing a source vertex, such as 3/5 and 3/7, are never
					// adjacent.
					if (id11 == id21 || id12 == id22) {
						continue;
					} else {
						Vertex v21 = g1.getVertex(id21);
						Vertex v22 = g2.getVertex(id22);

						Edge e1f = g1.getEdge(v11, v21);
						Edge e1b = g1.getEdge(v21, v11);
						Edge e2f = g2.getEdge(v12, v22);
						Edge e2b = g2.getEdge(v22, v12);

						// forward and backward Edges: in both graphs or in none,
						// related where they are
						boolean forward = (e1f == null) == (e2f == null)
								&& (e1f == null || edgeRelation.holds(e1f, e2f));
						// For example, 3/5 and 4/7 get no edge if g1 has 3 to 4 but g2 lacks 5 to
						// 7.
						boolean backward = (e1b == null) == (e2b == null)
								&& (e1b == null || edgeRelation.holds(e1b, e2b));
						if (forward && backward) {
							assGraph.addEdge(v1, v2);
						}
					}
				}
			}
		}
		return assGraph;
	}
}
//----------------------------------------------EOF-------------------------------------------
