package ch.cydarel.iam.graph.misc;

import ch.cydarel.iam.graph.AdjacencyMatrix;
import ch.cydarel.iam.graph.DGraphElementFactory;
import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.UGraphElementFactory;
import ch.cydarel.iam.graph.Vertex;
import ch.cydarel.iam.util.IntegerBooleanMatrix;
import org.scijava.util.MersenneTwisterFast;

/**
 * This class generates various kinds of graphs (complete, star, linear, grid,
 * lattice, random) and their subgraphs.
 *
 */
public final class GraphGenerator {

//--- Attribute --------------------------------------------------------------
  /**
   * the random generator.
   */
  private static MersenneTwisterFast s_random;

//-----------------------------------------------------------------------------

  /**
   * Private constructor.
   */
  private GraphGenerator() {
    // empty
  }

  /**
   * Creates a undirected complete graph.
   * @param pCntVcs number of vertices in the result graph.
   * @return undirected graph with the complete edge set.
   */
  public static Graph completeGraph(final int pCntVcs) {
    if (pCntVcs >= 0) {
      Graph g = new HashGraph(
        new UGraphElementFactory(),
        pCntVcs,
        pCntVcs * (pCntVcs - 1) / 2);

      // create the needed vertices
      for (int i = 0; i < pCntVcs; i++) {
        g.addVertex();
      }
      Vertex[] vcs = g.getVerticesArray();
      // create the edges
      for (int i = 0; i < pCntVcs; i++) {
        // Starting j at i + 1 adds each unordered pair once. For example, 4 vertices give 6 edges.
        for (int j = i + 1; j < pCntVcs; j++) {
          g.addEdge(vcs[i], vcs[j]);
        }
      }
      return g;
    } else {
      throw new IllegalArgumentException("Invalid negative number of vertices "
        + pCntVcs + " passed");
    }
  }

  /**
   * creates a star graph (one center vertex linked with all other vertices).
   * @param pCntVcs the number of vertices.
   * @return a graph which is simple star.
   */
  public static Graph createStar(final int pCntVcs) {
    if (pCntVcs >= 0) {
      Graph g = new HashGraph(
        new UGraphElementFactory(),
        pCntVcs,
        pCntVcs);

      // create the needed vertices
      for (int i = 0; i < pCntVcs; i++) {
        g.addVertex();
      }
      Vertex[] vcs = g.getVerticesArray();
      // create the edges between center and outher
      for (int i = 1; i < pCntVcs; i++) {
        // Vertex 0 is the center. With 0 or 1 vertices no edge is added.
        g.addEdge(vcs[0], vcs[i]);
      }
      return g;
    } else {
      throw new IllegalArgumentException("Invalid negative number of vertices "
        + pCntVcs + " passed");
    }
  }

  /**
   * creates a linear graph.
   * @param pCntVcs the number of vertices
   * @param pIsClosed if the ring should be closed
   * @param pIsDirected if the ring should be directed
   * @return the graph specified.
   */
  public static Graph createLinearGraph(final int pCntVcs, final boolean pIsClosed,
    final boolean pIsDirected) {
    if (pCntVcs >= 0) {
      Graph g = null;
      if (pIsDirected) {
        g = new HashGraph(
          new DGraphElementFactory(),
          pCntVcs,
          pCntVcs);
      } else {
        g = new HashGraph(
          new UGraphElementFactory(),
          pCntVcs,
          pCntVcs);
      }
      // create the needed vertices
      for (int i = 0; i < pCntVcs; i++) {
        g.addVertex();
      }
      Vertex[] vcs = g.getVerticesArray();
      // create the edges between consecutive vertices
      int numEdges = 0;
      // With 0 or 1 vertex no edge is made, so a closed ring of one vertex gets no self-loop.
      if (pCntVcs > 1) {
        numEdges = pIsClosed ? pCntVcs : (pCntVcs - 1);
      }
      for (int i = 0; i < numEdges; i++) {
        // Only the closing edge of a ring wraps, going from vertex n-1 back to 0.
        g.addEdge(vcs[i], vcs[(i + 1) % pCntVcs]);
      }
      return g;
    } else {
      throw new IllegalArgumentException("Invalid negative number of vertices "
        + pCntVcs + " passed");
    }
  }

  /**
   * creates a grid graph.
   * @param pSize the size of the grid graph
   * @return a square grid graph.
   */
  public static Graph createGridGraph(final int pSize) {
    if (pSize > 0) {
      Graph g = new HashGraph(new UGraphElementFactory(),
        pSize * pSize, 2 * pSize * (pSize - 1));
      Vertex[] vcs = new Vertex[pSize * pSize];

      // create the needed vertices
      for (int i = 0; i < pSize * pSize; i++) {
        vcs[i] = g.addVertex();
      }
      // construct the linked array
      for (int i = 0; i < pSize; i++) {
        for (int j = 0; j < pSize - 1; j++) {
          g.addEdge(vcs[i * pSize + j], vcs[i * pSize + j + 1]);
          // The same loop adds the horizontal edge of row i and the vertical edge of column i by
          // swapping the roles of i and j. For pSize 3, i = 0 and j = 0 give 0-1 and 0-3. The
          // total is 2 * pSize * (pSize - 1), matching the capacity given above.
          g.addEdge(vcs[i + pSize * j], vcs[i + pSize * (j + 1)]);
        }
      }
      return g;
    } else {
      throw new IllegalArgumentException(
        "Invalid non-positive grid size " + pSize + " passed");
    }
  }

  /**
   * creates a linear bus.
   * @param pCntVcs the number of vertices
   * @param pIsDirected if the bus should be directed
   * @return the graph specified.
   */
  public static Graph createLinearBus(final int pCntVcs, final boolean pIsDirected) {
    return createLinearGraph(pCntVcs, false, pIsDirected);
  }

  /**
   * creates a simple ring.
   * @param pCntVcs the number of vertices
   * @param pIsDirected if the ring should be directed
   * @return the graph specified.
   */
  public static Graph createRing(final int pCntVcs, final boolean pIsDirected) {
    return createLinearGraph(pCntVcs, true, pIsDirected);
  }

  /**
   * creates a 1-neighbourhood lattice graph.<br>
   * NOTE: (pDegree % 2) must be equal to 0
   * @param pCntVcs the number of vertices
   * @param pDegree the degree of each vertex
   * @return a 1-dimensional lattice graph.
   */
  public static Graph create1LatticeGraph(final int pCntVcs, final int pDegree) {
    if (pCntVcs >= 0 && ((pDegree % 2) == 0)) {
      Graph g = new HashGraph(
        new UGraphElementFactory(),
        pCntVcs, pCntVcs);

      // create the needed vertices
      for (int i = 0; i < pCntVcs; i++) {
        g.addVertex();
      }
      Vertex[] vcs = g.getVerticesArray();
      // link each vertex with its pDegree/2 successors
      for (int i = 0; i < pCntVcs; i++) {
        // Division by 2. gives a double, but since the degree is even it equals pDegree / 2.
        for (int j = 0; j < (pDegree / 2.); j++) {
          // The modulo wraps the last vertices to the start. For 6 vertices and degree 4, vertex 5
          // links to 0 and 1.
          g.addEdge(vcs[i], vcs[(i + j + 1) % pCntVcs]);
        }
      }
      return g;
    } else {
      throw new IllegalArgumentException(
        "Invalid arguments passed (vcs = " + pCntVcs + ", degree = " + pDegree + ")");
    }
  }

  /**
   * creates a random graph with pNumVcs vertices and pNumEds edges.
   * @param pNumVcs number of vertices in the result graph.
   * @param pNumEds number of edges in the result graph.
   * @param pIsDirected controls whether an undirected or a directed graph should be generated.
   * @return the random graph.
   */
  public static Graph createRandomGraph(final int pNumVcs, final int pNumEds, final boolean pIsDirected) {

    // The bound is the undirected maximum n(n-1)/2, also for directed graphs. It keeps pNumEds
    // reachable, so the rejection loop below can finish.
    if (pNumVcs > 0 && pNumEds <= pNumVcs * (pNumVcs - 1) / 2) {
      Graph g = null;

      if (pIsDirected) {
        g = new HashGraph(
          new DGraphElementFactory(Math.max(pNumEds / pNumVcs, 1)),
          pNumVcs,
          pNumEds);
      } else {
        g = new HashGraph(
          new UGraphElementFactory(Math.max(pNumEds / pNumVcs, 1)),
          pNumVcs,
          pNumEds);
      }
      int[] ids = new int[pNumVcs];
      Vertex vx = null;

      // create the needed vertices
      for (int i = 0; i < pNumVcs; i++) {
        vx = g.addVertex();
        ids[i] = vx.getID();
      }

      int sizeEdges = 0;
      Vertex vx1, vx2;

      MersenneTwisterFast random = getRandomGenerator();

      while (sizeEdges < pNumEds) {
        // The count is raised first and lowered again when the chosen pair is already adjacent, so
        // only added edges are counted.
        sizeEdges++; // do it optimistically -- undo later if it fails
        vx1 = g.getVertex(ids[random.nextInt(pNumVcs)]);
        // Redraws until the endpoints differ, so no self-loops are produced.
        do {
          vx2 = g.getVertex(ids[random.nextInt(pNumVcs)]);
        } while (vx2 == vx1);
        if (!vx1.isAdjacentTo(vx2)) {
          g.addEdge(vx1, vx2);
        } else {
          sizeEdges--;
        }
      }
      return g;
    } else {
      throw new IllegalArgumentException("Illegal arguments specified (vcs="
        + pNumVcs + ", eds=" + pNumEds + ")");
    }
  }

  /**
   * create a random labelled graph using the algorithm of Messmer:
   * <ul>
   * <li>First generate pNumberVertices*(pAverageNumberEdges/2.) edges</li>
   * <li>For connectedness, insert sufficient number of edges:
   *       for each not connected vertex a new edge is inserted whose
   *       other vertex is chosen randomly from vertices with smaller or equal id.</li>
   * </ul>
   *
   * the VertexIDs are in the range 0..pNumberVertices-1,
   * the EdgeIDs start at pNumberVertices and are assigned consecutively.
   *
   * @param pDirected directed or undirected graph
   * @param pConnected <code>true</code>, if a connected graph should be evaluated
   * @param pNumberVertices number of vertices
   * @param pAverageNumberEdges number of edges/number of vertex as input
   * @param pNumberVertexLabels number of different labels for vertices
   * @param pNumberEdgeLabels number of different labels for edges
   * @return a graph according to the above spec.
   */
  public static Graph createMessmerRandomGraph(final boolean pDirected,
    final boolean pConnected,
    final int pNumberVertices,
    final int pAverageNumberEdges,
    final int pNumberVertexLabels,
    final int pNumberEdgeLabels) {

    MersenneTwisterFast rnd = GraphGenerator.getRandomGenerator();
    // The product is computed in float, then truncated. For example, 5 vertices with average 3
    // give 7.5, so 7 edges.
    int numberEdges = (int) (pNumberVertices * ((float) pAverageNumberEdges) / 2.0);

    // for connected graphs the number of edges is bounded by the vertex count,
    // for all graphs by the maximal number of edges
    if (pConnected) {
      if ((float) numberEdges < pNumberVertices) {
        // at least as many edges as vertices if connected graphs demanded
        numberEdges = pNumberVertices;
      }
    }

    // Caps at the maximal edge count, so the rejection loop drawing fresh pairs can still find
    // one.
    if (pDirected) {
      if (numberEdges > pNumberVertices * (pNumberVertices - 1)) {
        numberEdges = pNumberVertices * (pNumberVertices - 1);
      }

    } else {
      if (numberEdges > (pNumberVertices * (pNumberVertices - 1)) / 2) {
        numberEdges = (pNumberVertices * (pNumberVertices - 1)) / 2;
      }

    }

    Graph g = null;

    if (pDirected) {
      g = new HashGraph(
        new DGraphElementFactory(pAverageNumberEdges),
        pNumberVertices,
        numberEdges);

    } else {
      g = new HashGraph(
        new UGraphElementFactory(pAverageNumberEdges),
        pNumberVertices,
        numberEdges);
    }

    for (int vn = 0; vn < pNumberVertices; vn++) {
      // Vertex IDs are fixed to 0..n-1, so getVertex with a random index or with i addresses them
      // directly.
      Vertex v = g.addVertex(vn);
      v.setAttribute("IntAttrib", new Integer(rnd.nextInt(pNumberVertexLabels)));
    }

    // create numberEdges new edges
    Vertex head, tail;

    // Edge IDs start at pNumberVertices and follow one another. The connecting edges below
    // continue from lastAssignedID.
    for (int en = pNumberVertices; en < pNumberVertices + numberEdges; ++en) {
      while (true) {
        head = g.getVertex(rnd.nextInt(pNumberVertices));
        tail = g.getVertex(rnd.nextInt(pNumberVertices));

        if (g.getEdge(head, tail) == null) {
          break;
        }
      }

      Edge e = g.addEdge(en, head, tail);
      e.setAttribute("IntAttrib", new Integer(rnd.nextInt(pNumberEdgeLabels)));
    }

    // create edges to ensure connectedness
    if (pConnected) {
      AdjacencyMatrix aM = new AdjacencyMatrix();
      aM.compute(g);

      IntegerBooleanMatrix adjMatrix = aM.getMatrix();
      SequentialIdMapper ids = aM.getIdMapper();

      int lastAssignedID = pNumberVertices + numberEdges;
      int j;

      Vertex tail1;

      for (int i = 1; i < pNumberVertices; ++i) {
        boolean isConnected = false;

        // check existence of an additional adjacent vertex
        for (j = 0; j < i; ++j) {
          // Matrix indices come from the id mapper, not from the vertex IDs. Both directions are
          // tested so a directed edge counts whichever way it points. Every vertex i >= 1 ends up
          // with an edge to some lower index, so by induction each one reaches vertex 0 and the
          // graph is connected.
          if (adjMatrix.getValue(ids.getAssignedId(i), ids.getAssignedId(j))
              || adjMatrix.getValue(ids.getAssignedId(j), ids.getAssignedId(i))) {
            isConnected = true;
            break;
          }
        }

        if (!isConnected) {
          // find another vertex for the connection
          j = rnd.nextInt(i);

          ++numberEdges;

          tail1 = g.getVertex(i);
          head = g.getVertex(j);

          Edge e;

          // nextInt() % 2 is 0, 1 or -1, so the direction of the new edge is chosen with about
          // even odds.
          if ((rnd.nextInt() % 2) == 0) {
            e = g.addEdge(lastAssignedID++, head, tail1);

          } else {
            e = g.addEdge(lastAssignedID++, tail1, head);
          }

          e.setAttribute("IntAttrib", new Integer(rnd.nextInt(pNumberEdgeLabels)));
        }
      }
    }

    return g;
  }

 /**
   * creates a (any dimensional) lattice graph.
   * (each dimension is pDim[i] big, with a degree pDegree[i], 
   * e.g. dim=3 (10*10*10) degree=(2,4,4) shows a 3d lattice graph)
   * @param pDim the dimensions
   * @param pDegree the degree of each vertex
   * @return a lattice graph.
   */
  public static Graph createDLatticeGraph(final int[] pDim, final int[] pDegree) {

    // check params
    if (pDim.length != pDegree.length) {
    	throw new IllegalArgumentException("dimensions size must be equal to degree's size");
    }
    if (pDim.length <= 0) {
    	throw new IllegalArgumentException("dimension pDim must be specified");
    }
    for (int i = 0; i < pDim.length; ++i) {
      if (pDim[i] <= 0) {
    	throw new IllegalArgumentException("dimension pDim must be >=1: pDim[" + i + "]=" + pDim[i]);
      }
      // Degrees must be even and non-negative, since each step adds one neighbour on either side.
      if (pDegree[i] < 0 || (pDegree[i] % 2) != 0) {
    	throw new IllegalArgumentException("invalid degree pDegree (odd or >0): pDegree[" + i + "]=" + pDegree[i]);
      }
    }
    int nVertices = pDim[0];
    for (int i = 1; i < pDim.length; ++i) {
      nVertices *= pDim[i];
    }

    Graph g = new HashGraph(
      new UGraphElementFactory(),
      nVertices, nVertices);

    // create the needed vertices
    for (int i = 0; i < nVertices; ++i) {
      g.addVertex();
    }
    Vertex[] vcs = g.getVerticesArray();

    // create the edges
    for (int curNode = 0; curNode < nVertices; ++curNode) {
      double t1 = 1.;
      double t2 = 1.;
      // do for each dimension... add the evtl. longer links on the way
      for (int curDim = 0; curDim < pDim.length; ++curDim) {
        if (curDim > 0) {
          t1 *= pDim[curDim - 1];
        }
        t2 *= pDim[curDim];
        for (int curDeg = 1; curDeg <= (pDegree[curDim] / 2); ++curDeg) {
          // Vertex indices are mixed radix with dimension 0 varying fastest. t1 is the stride of
          // the current dimension and t2 the size of the block it cycles in. For dims (3,4) in
          // dimension 1: t1 = 3 and t2 = 12, so node 4 with curDeg 1 gets left 1 and right 7.
          final int offset = curDeg * (int) t1;
          final int mod = (int) t2;
          final int tmp = (curNode / mod);
          final int firstInRow = tmp * mod;
          // Adding nVertices, a multiple of mod, keeps the residue unchanged but makes it
          // non-negative, so the neighbour wraps within its own block and each dimension forms a
          // ring.
          final int left = firstInRow + (curNode - offset + nVertices) % mod;
          final int right = firstInRow + (curNode + offset) % mod;
          // Each pair is reached from both of its ends, and left and right coincide for a size of
          // 2, so the lookup keeps every edge single.
          if (g.getEdge(vcs[curNode], vcs[left]) == null) {
            g.addEdge(vcs[curNode], vcs[left]);
          }
          if (g.getEdge(vcs[curNode], vcs[right]) == null) {
            g.addEdge(vcs[curNode], vcs[right]);
          }
        }
      }
    }
    return g;
  }


 /**
   * Creates a hypercube with edge length 'a'.
   * A D-dimensional cube is called a D-cube. It will have a^D vertices. 
   *
   *
   * @param pDim dimension of hypercube
   * @param pEdgeLength edge length in each dimension
   * @return a hypercube according to the above spec.
   */
  public static Graph createHyperCube(final int pDim, final int pEdgeLength) {
    int degree[] = new int[pDim];
    int lengths[] = new int[pDim];
    for (int i = 0; i < pDim; ++i) {
      // Degree 2 gives one neighbour on each side per dimension, with wrapping. A dimension of 0
      // yields empty arrays, which the lattice check rejects.
      degree[i] = 2;
      lengths[i] = pEdgeLength;
    }
    return createDLatticeGraph(lengths, degree);
  }


 /**
   * creates a hypercuboid.
   * A hypercuboid represents an N-dimensional rectangular solid, of which a (N-1)
   * -dimensional solid is a plane (and a 3-dimensional solid is a cuboid).
   *
   * @param pDim the size in each dimension
   * @return a hypercuboid according to the above spec.
   */
  public static Graph createHyperCuboid(final int[] pDim) {
    int degree[] = new int[pDim.length];
    for (int i = 0; i < pDim.length; ++i) {
      degree[i] = 2;
    }
    return createDLatticeGraph(pDim, degree);
  }


  /**
   * add random labels to vertices and edges
   *
   * @param pG the graph to modifiy
   * @param pNumberVertexLabels number of different labels for vertices
   * @param pNumberEdgeLabels number of different labels for edges
   * @param pLabelKey Name of Attribute where to store the label value
   * @param pReplaceExistingLabel <code>true</code>, if existing labels should be renewed,
      otherwise existing labels remain "as is"
   *
   */
  public static void addRandomLabels(Graph pG,
  								final int pNumberVertexLabels,
                                    final int pNumberEdgeLabels,
                                    final String pLabelKey,
                                    final boolean pReplaceExistingLabel) {
      MersenneTwisterFast rnd = GraphGenerator.getRandomGenerator();

      Vertex[] vertices = pG.getVerticesArray();
      for (int i=0; i<vertices.length; i++) {
          boolean bAttribExists = false;
          if (vertices[i].getAttributes()!=null) {
              if (vertices[i].getAttributes().containsKey(pLabelKey)) {
                  bAttribExists = true;
              }
          }

          // Without replacement, an existing label under pLabelKey is kept and no random number is
          // drawn for it.
          if (pReplaceExistingLabel || !bAttribExists)
            vertices[i].setAttribute(pLabelKey, new Integer(rnd.nextInt(pNumberVertexLabels)));
      }

      Edge[] edges = pG.getEdgesArray();
      for (int i=0; i<edges.length; i++) {
          boolean bAttribExists = false;
          if (edges[i].getAttributes()!=null) {
              if (edges[i].getAttributes().containsKey(pLabelKey)) {
                  bAttribExists = true;
              }
          }

          if (pReplaceExistingLabel || !bAttribExists)
            edges[i].setAttribute(pLabelKey, new Integer(rnd.nextInt(pNumberEdgeLabels)));
      }
  }


  /**
   * Add wiring.
   *
   * @param pG the graph to modifiy
   * @param pWirePercentage factor of the number of vertices giving the
   *        number of new edges to add
   */
  public static void addWiring(Graph pG, double pWirePercentage) {
    MersenneTwisterFast rnd = getRandomGenerator();

    // For example, factor 0.1 with 25 vertices rounds 2.5 to 3 new edges.
    int nAdditionalEdges = (int)Math.round(pWirePercentage*pG.sizeVertices());

    Vertex[] vertices = pG.getVerticesArray();
    int curAddEdge = 0;

    while (curAddEdge<nAdditionalEdges) {
      boolean hasEdge = false;
      Vertex head, tail;

      // search for new edge
      do {
        // get two non-adjacent vertices
        head = vertices[rnd.nextInt(vertices.length)];
        tail = vertices[rnd.nextInt(vertices.length)];
        hasEdge = (pG.getEdge(head, tail) != null )
        || (pG.getEdge(tail, head) != null );

       } while ((head==tail) || hasEdge);

      // new (non-existing) edge found -> create it
      pG.addEdge(head, tail);
      curAddEdge++;
    }
  }


  /**
   * ReWiring.
   *
   * @param pG the graph to modifiy
   * @param pWirePercentage factor of the number of vertices giving the
   *        number of new edges; each new edge differs from a randomly
   *        chosen existing edge
   */
  public static void reWiring(Graph pG, double pWirePercentage) {
    MersenneTwisterFast rnd = getRandomGenerator();

    int nMovedEdges = (int)Math.round(pWirePercentage*pG.sizeVertices());
    Edge[] edges = pG.getEdgesArray();
    Vertex[] vertices = pG.getVerticesArray();
    int curMovEdge = 0;
    while (curMovEdge<nMovedEdges) {
      int movedIndex = rnd.nextInt(edges.length);
      Edge toBeMoved = edges[movedIndex];
      Vertex oldHead = toBeMoved.getHeadVertex();
      Vertex oldTail = toBeMoved.getTailVertex();

      Vertex head, tail;
      boolean hasEdge = false, isOldEdge = false;
      // search for new edge
      do {
        // get two non-adjacent vertices
        head = vertices[rnd.nextInt(vertices.length)];
        tail = vertices[rnd.nextInt(vertices.length)];
        hasEdge = (pG.getEdge(head, tail) != null )
        || (pG.getEdge(tail, head) != null );

      isOldEdge = (tail == oldTail) && (head == oldHead) ||
                  (tail == oldHead) && (head == oldTail);

       } while ((head==tail) || hasEdge || isOldEdge);

      // new (non-existing) edge found -> move the chosen one there
      pG.removeEdge(toBeMoved);
      // The replacement is stored in the slot of the removed edge, so later draws never pick a
      // removed edge and may move the new one again.
      edges[movedIndex] = pG.addEdge(head, tail);
      curMovEdge++;
    }
  }

  /**
   * returns the shared random generator instance, created on first use.
   * @return returns the random generator instance.
   */
  public static final MersenneTwisterFast getRandomGenerator() {
    // All generators share this one instance, so its sequence continues across calls.
    if (s_random == null) {
      s_random = new MersenneTwisterFast();
    }
    return s_random;
  }

  /**
   * Calculates the set of all induced subgraphs.
   * @param pGraph the source graph.
   * @return an array of these graph references.
   */
  public static Graph[] getInducedSubgraphs(final Graph pGraph) {
    // the graph size
    int graphSize = pGraph.sizeVertices();
    // number of subgraphs is the number of combinations.
    // a graph with n vertices has 2^n vertex subsets
    int nSubGraphs = (int) Math.pow(2, graphSize);
    Graph[] result = new Graph[nSubGraphs];
    // create an id array for all vertices
    int[] idArray = new int[graphSize];
    Vertex[] vertices = pGraph.getVerticesArray();
    for (int i = 0; i < vertices.length; i++) {
      idArray[i] = vertices[i].getID();
    }
    for (int i = 0; i < nSubGraphs; i++) {
      boolean[] currentCombination = combinationArray(i, graphSize);
      // Each subset starts as a copy of the whole graph. Vertices whose bit is false are then
      // removed by the IDs taken from the source graph. Index 0 keeps no vertex, and the last
      // index keeps all of them.
      Graph currentGraph = new HashGraph(pGraph);
      for (int v = 0; v < currentCombination.length; v++) {
        if (!currentCombination[v]) {
          // delete the vertex from the graph
          Vertex toDelete = currentGraph.getVertex(idArray[v]);
          currentGraph.removeVertex(toDelete);
        }
      }
      result[i] = currentGraph;
    }
    return result;
  }

  /**
   * Calculates the set of all partial graphs.
   * @param pGraph the source graph.
   * @return an array of these graph references.
   */
  public static Graph[] getPartialSubgraphs(final Graph pGraph) {
    // the graph size
    int graphSize = pGraph.sizeEdges();
    // number of subgraphs is the number of combinations.
    // a graph with n edges has 2^n edge subsets
    int nSubGraphs = (int) Math.pow(2, graphSize);
    Graph[] result = new Graph[nSubGraphs];
    // create an id array for all edges
    int[] idArray = new int[graphSize];
    Edge[] edges = pGraph.getEdgesArray();
    for (int i = 0; i < edges.length; i++) {
      idArray[i] = edges[i].getID();
    }
    for (int i = 0; i < nSubGraphs; i++) {
      boolean[] currentCombination = combinationArray(i, graphSize);
      // All vertices stay, and only edges whose bit is false are removed. The number of copies
      // doubles with each edge.
      Graph currentGraph = new HashGraph(pGraph);
      for (int e = 0; e < currentCombination.length; e++) {
        if (!currentCombination[e]) {
          // delete the edge from the graph
          Edge toDelete = currentGraph.getEdge(idArray[e]);
          currentGraph.removeEdge(toDelete);
        }
      }
      result[i] = currentGraph;
    }
    return result;
  }

  /**
   * Creates a boolean array where each of the lowest <code>pDigits</code> bits
   * of a given number is transformed to a boolean inside the array, the most
   * significant of these bits first. The result array has the length
   * <code>pDigits</code>.
   * @param value the input number.
   * @param pDigits the number of digits in this array.
   * @return the array of true/false entries.
   */
  private static boolean[] combinationArray(final int value, final int pDigits) {
    boolean[] result = new boolean[pDigits];
    // Shifting by 32 - pDigits moves the lowest pDigits bits to the top of the int, so the sign
    // test below reads them most significant first. For example, value 5 with 3 digits becomes
    // binary 101 followed by 29 zeros, giving {true, false, true}. With pDigits 0 the loop never
    // runs and the array is empty.
    int value2 = value << (32 - pDigits);
    for (int i = 0; i < pDigits; i++) {
      // the most left bit is always the sign
      result[i] = value2 < 0;
      // and then shift the value one to the left
      value2 = value2 << 1;
    }
    return result;
  }

} // end of class GraphGenerator
