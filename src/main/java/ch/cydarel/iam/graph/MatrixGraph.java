/*
 * Builds a fixed adjacency-matrix copy of another graph. The constructor records each source
 * vertex ID in nodes, and a vertex's position in that array is its row and column in adjMatrix. It
 * then sets one cell per source edge, from head to tail. Queries either map an ID to its position
 * by scanning nodes through getIndex, or scan the whole matrix and rebuild plain vertices and
 * edges from the stored IDs. The factory is picked from the source graph's direction and answers
 * isDirected. clear empties nodes and the matrix together so the two stay in step.
 */
package ch.cydarel.iam.graph;

import ch.cydarel.iam.graph.misc.SequentialIdMapper;
import ch.cydarel.iam.util.IntegerBooleanMatrix;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MatrixGraph implements Graph {

	/**
	 * Vertex IDs in the order the source graph returned them; the array position of an ID, found
	 * by getIndex, is the row and column used for it in adjMatrix.
	 */
	private int[] nodes;
	/**
	 * Cell (i, j) is true when an edge runs from the vertex at nodes[i] to the vertex at nodes[j];
	 * it is built with maxID + 1 rows and columns, so it can be larger than nodes.
	 */
	private IntegerBooleanMatrix adjMatrix;

	/**
	 * Directed or undirected factory chosen in the constructor; isDirected and
	 * getGraphElementFactory both delegate to it.
	 */
	private GraphElementFactory m_factory;

	private String mId = "default_id";

	/* Constructors */

	/**
	 * Creates a matrix representation of the given graph.
	 * 
	 * @param oth
	 *            An arbitrary graph instance.
	 */
	public MatrixGraph(Graph oth) {
		if (oth.isDirected()) {
			m_factory = new DGraphElementFactory();
		} else {
			m_factory = new UGraphElementFactory();
		}
		
		// Put all node ids into an int array and determine the largest id.
		int maxID = 0;
		// Example: source IDs 3 and 7 give nodes = {3, 7}, maxID = 7, an ID counter of 8 and an 8
		// by 8 matrix.
		Vertex[] vertices = oth.getVerticesArray();
		nodes = new int[vertices.length];
		for(int i = 0; i < vertices.length; i++){
			nodes[i] = vertices[i].getID();
			if(maxID < vertices[i].getID()){
				maxID = vertices[i].getID();
			}
		}
		
		//TODO: Set id-counter correctly (id of the vertices has to stay unchanged). 
		m_factory.setIDCounter(maxID + 1);
		
		//TODO: check if: edge(m,n) <=> matrix[m][n] = matrix[n][m] = true
		
		adjMatrix = new IntegerBooleanMatrix(maxID+1,maxID+1);

		// Each edge marks the cell at the positions of its head and tail, not at their raw IDs;
		// with the example above, an edge from 7 to 3 sets cell (1, 0). Parallel edges collapse
		// into one cell.
		Edge[] edges = oth.getEdgesArray();
		for (int i = 0; i < edges.length; i++) {
			adjMatrix.setValue(getIndex(edges[i].getHeadVertex().getID()),
					getIndex(edges[i].getTailVertex().getID()), true);
		}
	}

	@Override
	public int sizeEdges() {
		// Counts set cells over the full matrix, so the cost grows with the square of the largest
		// ID rather than with the number of vertices.
		int number = 0;
		for (int i = 0; i < adjMatrix.getSizeRows(); i++) {
			for (int j = 0; j < adjMatrix.getSizeCols(); j++) {
				if (adjMatrix.getValue(i, j)) {
					number++;
				}
			}
		}
		return number;
	}

	@Override
	public int sizeVertices() {
		return nodes.length;
	}

	@Override
	public Iterator edges() {
		try {
			throw new Exception("Not yet implemented.");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Iterator vertices() {
		try {
			throw new Exception("Not yet implemented.");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean isDirected() {
		return m_factory.isDirected();
	}

	@Override
	public boolean isEmpty() {
		// Empty only when there are no vertices and no set cells; after clear both hold.
		if (nodes.length == 0 && sizeEdges() == 0) {
			return true;
		}

		return false;
	}

	@Override
	public boolean contains(Edge pEdge) {
		Vertex vxHead = pEdge.getHeadVertex();
		Vertex vxTail = pEdge.getTailVertex();
		int i = getIndex(vxHead.getID());
		int j = getIndex(vxTail.getID());
		
		// an undirected edge is stored in one direction only
		return adjMatrix.getValue(i, j) || (!isDirected() && adjMatrix.getValue(j, i));
	}

	@Override
	public boolean contains(Vertex pVertex) {
		int nodeID = pVertex.getID();
		// getIndex returns -1 for an absent ID, so any non-negative position means the ID was
		// among the source vertices.
		if (getIndex(nodeID) >= 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean areAdjacent(Vertex pVertex1, Vertex pVertex2) {
		// Both cells are tested whatever the direction, so in a directed graph an edge either way
		// counts as adjacency.
		return adjMatrix.getValue(getIndex(pVertex1.getID()), getIndex(pVertex2
				.getID())) || adjMatrix.getValue(getIndex(pVertex2.getID()), getIndex(pVertex1.getID()));
	}

	@Override
	public Edge getEdge(int pEdID) {
		try {
			throw new Exception("Not yet implemented.");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Edge getEdge(Vertex pVxHead, Vertex pVxTail) {
		try {
			throw new Exception("Not yet implemented.");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Edge[] getEdges(Vertex pVxHead, Vertex pVxTail) {
		try {
			throw new Exception("Not yet implemented.");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Edge addEdge(Vertex pVxHead, Vertex pVxTail) {
		try {
			throw new Exception("Not yet implemented.");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Edge addEdge(int pID, Vertex pVxHead, Vertex pVxTail) {
		try {
			throw new Exception("Not yet implemented.");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void moveEdge(Edge pEdge, Vertex pVxHead, Vertex pVxTail) {
		try {
			throw new Exception("Not yet implemented.");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void removeEdge(Edge pEdge) {
		try {
			throw new Exception("Not yet implemented.");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int removeEdges(Vertex pVxHead, Vertex pVxTail) {
		try {
			throw new Exception("Not yet implemented.");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public Vertex getVertex(int pVxID) {
		// Returns a new vertex holding only the ID, with no adjacency data and no check that the
		// ID belongs to this graph.
		return new UVertexHash(pVxID,0);
	}

	@Override
	public Vertex getArbitraryVertex() {
		// Takes the first recorded ID; on an empty graph nodes[0] throws
		// ArrayIndexOutOfBoundsException.
		return new UVertexHash(nodes[0],0);
	}

	@Override
	public Vertex addVertex() {
		try {
			throw new Exception("Not yet implemented.");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Vertex addVertex(int pID) {
		try {
			throw new Exception("Not yet implemented.");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public Vertex addVertex(int pID, int pEstimatedDegree) {
		try {
			throw new Exception("Not yet implemented.");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public void removeVertex(Vertex pVertex) {
		try {
			throw new Exception("Not yet implemented.");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int isolateVertex(Vertex pVertex) {
		try {
			throw new Exception("Not yet implemented.");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public Edge[] getEdgesArray() {
		// The array is sized by sizeEdges, which counts the same set cells the loop below visits,
		// so k ends at exactly the array length.
		Edge[] edges = new Edge[sizeEdges()];
		int k = 0;
		for (int i = 0; i < adjMatrix.getSizeRows(); i++) {
			for (int j = 0; j < adjMatrix.getSizeCols(); j++) {
				if (adjMatrix.getValue(i, j)) {
					Vertex vxHead = new UVertexHash(nodes[i],0);
					Vertex vxTail = new UVertexHash(nodes[j],0);
					// Edges come out in row-major order, each with ID 0 and fresh vertices that
					// carry no adjacency, so they match source edges only by the IDs of their
					// ends.
					edges[k] = new Edge(0, vxHead, vxTail);
					k++;
				}
			}
		}
		return edges;
	}

	@Override
	public Vertex[] getVerticesArray() {
		Vertex[] vertices = new Vertex[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			vertices[i] = new UVertexHash(nodes[i],0);
		}
		return vertices;
	}

	@Override
	public List getEdgesList() {
		// Same row-major walk as getEdgesArray, but grows a list instead of filling a presized
		// array.
		List edges = new ArrayList();
		for (int i = 0; i < adjMatrix.getSizeRows(); i++) {
			for (int j = 0; j < adjMatrix.getSizeCols(); j++) {
				if (adjMatrix.getValue(i, j)) {
					Vertex vxHead = new UVertexHash(nodes[i],0);
					Vertex vxTail = new UVertexHash(nodes[j],0);
					edges.add(new Edge(0, vxHead, vxTail));
				}
			}
		}
		return edges;
	}

	@Override
	public List getVerticesList() {
		List vertices = new ArrayList();
		for (int i = 0; i < nodes.length; i++) {
			vertices.add(new UVertexHash(nodes[i],0));
		}
		return vertices;
	}

	@Override
	public void clear() {
		// Resets vertices and matrix together so getIndex and the matrix scans agree; the factory,
		// its ID counter and the graph ID are kept.
		nodes = new int[0];
		adjMatrix = new IntegerBooleanMatrix(0,0);
	}

	@Override
	public GraphElementFactory getGraphElementFactory() {
		return m_factory;
	}

	private int getIndex(int nodeID) {
		// Linear scan returning the first position holding the ID, or -1 when none does.
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == nodeID) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public String getId() {
		return mId;
	}

	@Override
	public void setId(String pId) {
		mId = pId;
	}
	
	public SequentialIdMapper addGraph(Graph pGraph){
		try {
			throw new Exception("Not yet implemented.");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
