package ch.cydarel.iam.graph;

import ch.cydarel.iam.graph.misc.SequentialIdMapper;
import ch.cydarel.iam.util.IntegerBooleanMatrix;

import java.util.Iterator;

/**
 * This class is used to encapsulate the functionality of computing an adjacency
 * matrix of a graph (see <a href="#compute(ch.cydarel.iam.graph.Graph)">
 * compute</a>). Additionally, after such a matrix has been computed, it also
 * contains a mapping from the vertex ids to the according rows of the matrix
 * (see <a href="#getIdMapper()">getIdMapper</a>). This is necessary, since the
 * adjacency matrix is an <tt>IntegerBooleanMatrix</tt> with continuous indices 
 * starting at 0, but the vertices of the graph do not have to start at 0 nor
 * do they have to be adjacent.
 * </p>
 * <p>
 * Consider the following example: Let there be a graph consisting of 3 Vertices
 * with ids 10, 211 and 116. An adjacency matrix of this graph will consist of
 * 3 rows and columns, but what will be in row 0? To use the information in
 * the matrix to get programmatic access to the edges the {@link SequentialIdMapper}
 * can be used. An instance of it can be obtained using the {@link #getIdMapper()}
 * method.
 * </p>
 * <p>
 * <b>Note</b> for the moment, the graph must not have self edges or multi edges.
 * The essential graph theoretic definition of a graph is used here, that is,
 * loops and multi edges are not allowed.
 * </p>
 * 
 */
public class AdjacencyMatrix {
  /** matrix representing a 1 if there is an edge and 0 if there is no edge */
  private IntegerBooleanMatrix m_matrix = null;

  /** mapper from vertex ids to rows/columns of the matrix */
  private SequentialIdMapper m_idMapper = null;

  /**
   * This method can be used to compute the adjacency matrix of a directed or
   * undirected graph. There are different rules for directed and undirected
   * graphs as to how the adjacency matrix will look.
   * 
   * <p>
   * The adjacency matrix of an <u>undirected</u> graph will be symetric
   * with the diagonal values being 0, providing that there aren't any loops
   * in the graph.
   * <b>Note</b>: multiedges will not be covered properly, so the graph must
   * not have any such edges! The result will be a symetric matrix, nevertheless!
   * When representing a <u>directed</u> graph, the adjacency matrix will have a
   * diagonal of 0s, but is not necessarily symetric.
   * <b>Note</b>: as with undirected graph, the graph must not have any
   * loops and multiedges for the adjacency matrix to be consistent.
   * </p>
   * 
   * <p>
   * Due to the nature of a matrix, it is necessary to have a mapping from the
   * vertex ids to ints. To access the ids of the vertices, {@link #getIdMapper()}
   * can be used (and has to be used) which will return an instance of
   * {@link SequentialIdMapper}, which is used to perform this mapping. 
   * </p>
   * 
   * @param pGraph the graph which (simple) adjacency matrix is to be built
   */
  public void compute(Graph pGraph) {
    if (pGraph == null) {
      throw new IllegalArgumentException("Null graph passed");
    }

    final int numVcs = pGraph.sizeVertices();

    m_matrix = new IntegerBooleanMatrix(numVcs, numVcs);
    m_idMapper = new SequentialIdMapper(numVcs, 0);

    this.doCompute(pGraph);
  }

  /** does the actual work of filling in matrix values; aux method */
  private void doCompute(Graph pGraph) {
    // the id mapper assigns indices to the vertices as they appear in the edges
    if (pGraph.isDirected()) {
      Iterator eds = pGraph.edges();
      while (eds.hasNext()) {
        Edge edge = (Edge) eds.next();

        // first vertex position in matrix
        int hdID = m_idMapper.getAssignedId(edge.getHeadVertex().getID());
        // second vertex position in matrix
        int tlID = m_idMapper.getAssignedId(edge.getTailVertex().getID());

        // row of the tail, column of the head
        m_matrix.setValue(tlID, hdID, true);
      }
    } else {
      Iterator eds = pGraph.edges();
      while (eds.hasNext()) {
        Edge edge = (Edge) eds.next();

        int hdID = m_idMapper.getAssignedId(edge.getHeadVertex().getID());
        int tlID = m_idMapper.getAssignedId(edge.getTailVertex().getID());

        m_matrix.setValue(tlID, hdID, true);
        // in an undirected graph we set the two edges (2. is automatically
        // the symetric opposite edge)
        m_matrix.setValue(hdID, tlID, true);
      }
    }
  }

  /**
   * Gets the adjacency matrix of the graph.
   * 
   * @return the adjacency matrix
   */
  public final IntegerBooleanMatrix getMatrix() {
    return m_matrix;
  }

  /**
   * This method gets the mapper used to map the vertex ids into valid ints for
   * the matrix. The valid range is 0..|vx in graph| - 1.
   */
  public final SequentialIdMapper getIdMapper() {
    return m_idMapper;
  }
}
