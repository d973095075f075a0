package ch.cydarel.iam.graph.algorithm;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.UGraphElementFactory;
import ch.cydarel.iam.graph.Vertex;

/**
 * Prim's algorithm. Each round rescans every edge and checks membership by linear scans, so one
 * call costs roughly V*E scans of the tree.
 */
public class MinimumSpanningTreePrim {
	
	//Graph on which should be used
	protected Graph _g;
	
	protected String _key;
	
	
	/**
	 * Default Constructor, not supported
	 */
	public MinimumSpanningTreePrim() {
		throw new UnsupportedOperationException("Constructor without params not supported");
	}
	
	/**
	 * Defines the Graph for calculating the MSP Tree
	 * @param g Graph to use
	 * @param pWeightKey -- GraphLabeler-Key describing the weight. Weight
	 */
	public MinimumSpanningTreePrim(Graph g,String pWeightKey) {
		_g = g;
		_key = pWeightKey;
	}
	
	/**
	 * Builds a TreeGraph from the Graph using the prim-algorithm
	 * @return the new TreeGraph, empty for an empty graph
	 * @throws IllegalArgumentException if the graph is not connected
	 */
	public Graph getMSPTree() {
		//generate new Graph
		HashGraph g = new HashGraph(new UGraphElementFactory(), _g.sizeVertices(), Math.max(_g.sizeVertices() - 1, 0));  
	
		//Vertices
		Vertex[] vA = _g.getVerticesArray();
		// Return before vA[0] is read; an empty graph yields an empty tree.
		if (vA.length == 0) {
			return g;
		}
		// The tree grows from whichever vertex comes first in the vertex array.
		Vertex root = g.addVertex(vA[0].getID());
		root.setAttributes(vA[0].getAttributes());
		
		Edge[] eA = _g.getEdgesArray();
		
		
		int smallestEdgeID = -1;
			
		// Each round adds exactly one vertex and one edge, so a tree of n vertices ends with n-1
		// edges.
		while (g.sizeVertices() < _g.sizeVertices()) {
			//check the lowest weight
			for (int i = 0; i < _g.sizeEdges(); i++) {
				//not already in graph
				if (!edgIsInGraph(eA[i].getID(), g)) {//selects the smallest Edge
					Edge toAdd =  _g.getEdge(eA[i].getID());
					Vertex head = toAdd.getHeadVertex();
					Vertex tail = toAdd.getTailVertex();
					
					
					// Exactly one endpoint must already be in the tree. Edges with both ends
					// inside would close a cycle, and edges with neither end are not reachable
					// yet.
					if ((vtxIsInGraph(head.getID(), g) || vtxIsInGraph(tail.getID(), g)) && 
							( !vtxIsInGraph(head.getID(), g) || !vtxIsInGraph(tail.getID(), g))) {
						if(smallestEdgeID == -1){
							smallestEdgeID = eA[i].getID();
						}
						else{
							double newWeight = getWeightOfEdge(eA[i].getID());
							double minWeight = getWeightOfEdge(smallestEdgeID);
							// Strict less-than keeps the earliest edge in array order when weights
							// tie.
							if(newWeight<minWeight){
								smallestEdgeID = eA[i].getID();
							}
						}
					}
				}	
			}//end of search for the smallest Edge
			// No edge crosses from the tree to the rest while vertices remain, so part of the
			// graph is unreachable from the root.
			if (smallestEdgeID == -1) {
				throw new IllegalArgumentException("Graph is not connected");
			}
			
			
			//gefunden, verbinde mit graph
			
			//Vertex Values to be added to the Graph
			Edge toAdd =  _g.getEdge(smallestEdgeID);
			Vertex head = toAdd.getHeadVertex();
			Vertex tail = toAdd.getTailVertex();
			
			//Vertices to be added to the edge
			Vertex newHead = null;
			Vertex newTail = null;
			
			// Only the endpoint outside the tree is created; the head/tail orientation of the
			// original edge is kept.
			if(! vtxIsInGraph(head.getID(),g)){
				newHead = g.addVertex(head.getID());
				newHead.setAttributes(head.getAttributes());
				newTail = g.getVertex(tail.getID());
			}
			else{
				newHead = g.getVertex(head.getID());
				newTail = g.addVertex(tail.getID());
				newTail.setAttributes(tail.getAttributes());
			}
			Edge treeEdge = g.addEdge(smallestEdgeID, newHead, newTail);
			treeEdge.setAttributes(_g.getEdge(smallestEdgeID).getAttributes());
			
			//after edge is added -- reset smallestEdgeID
			smallestEdgeID = -1;
			
		}//end of rebuilding the mminimum tree
		return g;
	}
	
	/**
	 * Checks whether the Vertex is in the new Graph
	 * @param pID -- id of the Vertex
	 * @param g -- The TreeGraph
	 * @return true if is in Graph, else false
	 */
	private boolean vtxIsInGraph(int pID,Graph g) {
		Vertex[] vA = g.getVerticesArray();
		for (int i = 0; i < g.sizeVertices(); i++) {
			if (vA[i].getID() == pID){
				return true;			
			}
		}
		return false;
	}
	
	/**
	 * Checks whether the Edge is in the new Graph
	 * @param pID -- id of the Edge
	 * @param g -- The TreeGraph
	 * @return true if in graph, else false
	 */
	private boolean edgIsInGraph(int pID,Graph g) {
		Edge[] eA = g.getEdgesArray();
		for (int i = 0; i < g.sizeEdges(); i++) {
			if (eA[i].getID() == pID)
				return true;			
		}
		return false;
	}
	
	/**
	 * Calculates the weight of the edge
	 * @param id -- id of the edge to measure the weight
	 * @return the weight of the edge
	 */
	private double getWeightOfEdge(int id){
		// The weight must be an Integer, Short, Long, Float or Double. A missing attribute is
		// null, fails every instanceof test and throws.
		double weight = 0.0;
		Object w1 = _g.getEdge(id).getAttribute(_key);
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
			throw new IllegalArgumentException("Unsupported Weight-Type");
		}
		return weight;
	}
}
