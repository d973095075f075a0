package ch.cydarel.iam.graph.algorithm;

import ch.cydarel.iam.graph.DGraphElementFactory;
import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.GraphAttributor;
import ch.cydarel.iam.graph.GraphElement;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.UGraphElementFactory;
import ch.cydarel.iam.graph.Vertex;
import ch.cydarel.iam.graph.relation.CompositeRelation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;

/**
 * Implementation of the McGregor Algorithm.
 * 
 * Find the Maximum Common Subgraph between two Graphs.
 */
public class MaximumCommonSubgraphMcGregor implements MaximumCommonSubgraph {

    private final boolean DEBUG = false;

    /**
     * The Array of Vertices of Graph G1
     */
    private Vertex vertexListG1[];

    /**
     * The Array of Vertices of Graph G2
     */
    private Vertex vertexListG2[];

    /**
     * Graph G1
     */
    private Graph g1;

    /**
     * Graph G2
     */
    private Graph g2;

    /**
     * Binary Relation on the vertices of G1 and G2
     */
    private CompositeRelation vertexRelation;

    /**	
     * Binary Relation on the edges of G1 and G2
     */

    private CompositeRelation edgeRelation;

    /**
     * The number of used vertices in G2 of the Currently 
     * Best Solution. 
     */
    int usedVerticesG2Max=0;

    /**
     * Adjacency matrix of the Graph G1: 
     * if Edge(i,j) Exists, connectionsG1(i,j) holds the Edge
     */
    private Edge connectionsG1[][];

    /**
     * Adjacency matrix of the Graph G2: 
     * if Edge(i,j) Exists, connectionsG2(i,j) holds the Edge
     */
    private Edge connectionsG2[][];

    /**
     * List of nodes in G2 that are untried on Column j
     */
    private ArrayList untriedListG2[];

    /**
     * Matrix of Connection in current graph G2. 
     * Column wise.
     */
    private Edge currentConnectionsG2Row[][];

    /**
     * Matrix of Connection in current graph G2.
     * Row wise.
     */
    private Edge currentConnectionsG2Col[][];

    /**
     * Index of the last entered in the
     * Matrix of Connection in current G2. 
     */
    private int validIndexG2;

    /**
     * Array that holds all solutions for the MCS of G1 and G2
     * The biggest solution is the Maximum Common Subgraph.
     */
    private ArrayList solutions;

    /**
     * 1 if both graphs are directed, 0 if both are undirected,
     * -1 if they differ.
     */
    private int isDirected;


    /**
     * Return the MCSs of the two Graphs g1 and g2. 
     * 
     * @param g1 Graph 1
     * @param g2 Graph 2 
     * @param nodeCompRel Composite Relation that compares the nodes of g1 and g2 
     * @param edgeCompRel Composite Relation that compares the edges of g1 and g2 
     * @return
     */
    public Graph[] getMCS(Graph g1, Graph g2, CompositeRelation nodeCompRel, CompositeRelation edgeCompRel) {
        // Empty input returns before any state is set, so fields from a previous call on this
        // instance stay as they were. Search state lives in instance fields, so an instance runs
        // one search at a time.
        if (g1.sizeVertices() <= 0 || g2.sizeVertices() <= 0) {
            return new Graph[0];
        }
        initMcGregor(g1, g2, nodeCompRel, edgeCompRel);
        calculateMCS();
        return getMCS();
    }

    /**
     * Return the MCS of the two Graphs g1 and g2. 
     * If there are several solutions, it returns the first of them.
     * 
     * @param g1 Graph 1
     * @param g2 Graph 2 
     * @param verticesRel Composite Relation that compares the nodes of g1 and g2 
     * @param edgeRel Composite Relation that compares the edges of g1 and g2 
     * @return
     */
    public Graph getMCSGraph(Graph g1, Graph g2, CompositeRelation verticesRel, CompositeRelation edgeRel) {
        // null comes only from an empty graph or mixed directedness. When no vertex pair matches,
        // the search still saves an empty mapping, so the result can be a graph without vertices.
        Graph graphs[] = getMCS(g1, g2, verticesRel, edgeRel);
        if (graphs.length > 0)  {
            //return the first solution
            return graphs[0];
        } else {
            //no MCS, return null
            return null;
        }
    }




    /**
     * Initializes the McGregor algorithm. 
     * 
     * @param pG1 Graph 1
     * @param pG2 Graph 2 
     * @param pVertexRelation Composite Relation that compares the nodes of g1 and g2 
     * @param pEdgeRelation Composite Relation that compares the edges of g1 and g2 
     */
    public void initMcGregor(Graph pG1, Graph pG2, CompositeRelation pVertexRelation, CompositeRelation pEdgeRelation) {
        g1=pG1;
        g2=pG2;

        vertexListG1= pG1.getVerticesArray();

        vertexListG2= pG2.getVerticesArray();

        vertexRelation = pVertexRelation; 
        edgeRelation = pEdgeRelation;
        // A null relation becomes an empty CompositeRelation, whose holds decides matching for
        // every pair.
        if (pVertexRelation == null) {
            vertexRelation = new CompositeRelation();
        } 
        if (pEdgeRelation == null) {
            edgeRelation = new CompositeRelation();
        }

        solutions = new ArrayList();

        buildConnectionMatrix( g1, g2 );

        if (DEBUG) {
            printConnections(1);
            printConnections(2);
        }

        initCurrentConnections();

        initUntriedListG2();

        // Mixed directedness is marked -1. calculateMCS then does nothing and getMCS returns an
        // empty array.
        if (g1.isDirected()!=g2.isDirected()) {
            isDirected = -1;
        } else if (g1.isDirected()) {
            isDirected = 1;
        } else {
            isDirected = 0;
        }
    }


    /**
     * Implementation of the actual McGregor algorithm.
     */
    private void calculateMCS() {
        if (isDirected == -1) {
            return;
        }
        int index;
        Vertex x = null;
        index = 1;
        usedVerticesG2Max= 0;
        Stack usedVerticesG2 = new Stack();
        // Every G1 vertex starts out included; a false entry means that vertex is left out of the
        // common subgraph on the current branch.
        boolean vertexG1PartOfSet[] = new boolean[vertexListG1.length];

        for (int i = 0; i < vertexG1PartOfSet.length; i++) {
            vertexG1PartOfSet[i]=true;
        }

        // index is 1-based over vertexListG1, and 0 means the whole search space has been covered.
        while (index != 0) {
            if ((x=getNextValidVertex(index-1,vertexG1PartOfSet, usedVerticesG2)) != null) {
                usedVerticesG2.push(x);

                // Removing the chosen vertex from this level's list makes sure that, after
                // backtracking to this level, the search tries the next G2 candidate instead of
                // the same one.
                untriedListG2[index-1].remove(x);

                // At the last G1 vertex a full mapping exists. It is saved, then undone right
                // away, and index stays put so further G2 candidates for this vertex are tried.
                if ( index == vertexListG1.length) {

                    saveCurrentSolution( usedVerticesG2, vertexG1PartOfSet );
                    usedVerticesG2.pop();
                    backtrackConnections();
                } else {
                    index++;
                    // Each newly entered level starts from every G2 vertex not yet on the stack,
                    // which discards whatever was tried there on an earlier branch.
                    untriedListG2[index -1] =
                        getVerticesG2WithoutUsedVerticesG2( usedVerticesG2 );
                }

            } else {
                // No candidate is left for this G1 vertex. The next step is to try leaving it out
                // of the common subgraph before backtracking.
                if (vertexG1PartOfSet[index-1]==true) {
                    vertexG1PartOfSet[index-1]=false;
                    // Prune rule: index - usedVerticesG2.size() is how many G1 vertices among the
                    // first index are now excluded, and n - usedVerticesG2Max is how many
                    // exclusions still allow a solution as large as the best one. Ties pass, so
                    // every equally large solution is still found. Example: n=5, best 3, so 2
                    // exclusions are allowed; at index 3 with 1 match, 2 are excluded and the
                    // search goes on; with 0 matches, 3 are excluded and this branch is cut.
                    if (index < vertexListG1.length && vertexListG1.length - usedVerticesG2Max >=
                            (index -usedVerticesG2.size())) {
                        index++;
                        untriedListG2[index-1] = getVerticesG2WithoutUsedVerticesG2(
                                usedVerticesG2 );
                    } else {
                        if (index == vertexListG1.length &&
                                usedVerticesG2.size() >= usedVerticesG2Max) {
                            saveCurrentSolution( usedVerticesG2, vertexG1PartOfSet );
                        }
                        // Jump back to the deepest G1 vertex that is still included, re-including
                        // every vertex from there on. Its G2 partner is the top of the stack and
                        // is popped next. A return of 0 means no vertex was included, and that
                        // ends the while loop.
                        index = getBiggestIndex( vertexG1PartOfSet, index );
                        if (!usedVerticesG2.isEmpty()) {
                            usedVerticesG2.pop();
                            backtrackConnections();
                        }
                    }

                } else {
                    // This vertex was already excluded and still has no candidate, so the search
                    // steps back one level.
                    index--;
                }
            }
        }
    }

    /**
     * From all the solutions of the MCS of the Graph g1 and g2, return the MCS.
     * 
     * @return all MCS of graph g1 and g2
     */
    private Graph[] getMCS() {
        if (isDirected == -1) {
            return new Graph[0];
        }
        int maxNumberOfVertices=-1;
        ArrayList MCS = new ArrayList();

        for (int i = 0; i < solutions.size(); i++) {
            // Saved solutions may differ in size. Only those with the largest vertex count are
            // returned, all of them if several tie.
            if (maxNumberOfVertices < ((SolutionMCS)solutions.get(i)).getNumberOfVertices()) {
                maxNumberOfVertices = ((SolutionMCS)solutions.get(i)).getNumberOfVertices();
            }
        }

        for (int i = 0; i < solutions.size(); i++) {
            if (((SolutionMCS)solutions.get(i)).getNumberOfVertices()==maxNumberOfVertices) {
                MCS.add(solutions.get(i));
            }
        }

        Graph graphs[] = new Graph[MCS.size()];
        for (int i = 0; i < graphs.length; i++) {
            graphs[i]=convertSolutionToGraph((SolutionMCS)MCS.get(i));
        }
        return graphs;
    }
    

    /**
     * An element without a weight (Float.NEGATIVE_INFINITY from GraphAttributor) counts as 1.
     * Example: an unweighted G1 vertex paired with a G2 vertex of weight 2.5 gives 3.5.
     */
    private float getGraphElementWeight(GraphElement pEl) {
        float result = GraphAttributor.getWeight(pEl);
        if (result == Float.NEGATIVE_INFINITY) {
            return 1;
        } else {
            return result;
        }
    }

    /**
     * Converts the solution (the index of the vertices) to graph, for visualization
     * @param solution
     * @return
     */
    private Graph convertSolutionToGraph(SolutionMCS solution) {
        // create a hash graph
        HashGraph graph = null;

        if (isDirected == 1) {
            graph = new HashGraph(new DGraphElementFactory());
        } else if (isDirected == 0) {
            graph = new HashGraph(new UGraphElementFactory());
        }
        graph.setId( new StringBuffer("gid_")
                .append(graphIdCounter++).toString()); 

        // create an ID counter
        int newId = 0;

        // vertices from G2
        Object verticesFromG2[] = solution.getUsedVerticesG2().toArray();

        // vertices from G1
        Object verticesFromG1[] = new Object[verticesFromG2.length];   
        
        boolean verticesG1PartOfSet[]= solution.getVertexG1PartOfSet();

        // vertices of the new graph
        Vertex newVertices[] = new Vertex[ verticesFromG2.length ];

        // vertices of the G1 -> new graph vertices
        int conversion[] = new int[ verticesG1PartOfSet.length ];

        int counter=0;
        for (int i = 0; i < verticesG1PartOfSet.length; i++) {
            if (verticesG1PartOfSet[i]) {
                // Included G1 vertices are taken in index order, which is the order their partners
                // were pushed. So verticesFromG1[k] and verticesFromG2[k] form the k-th matched
                // pair.
                verticesFromG1[counter]=vertexListG1[i];
                counter++;
            }
        }

        float nodeWeight = 0;

        // transfer t vertices to the new graph
        for (int i=0; i < verticesG1PartOfSet.length; i++ ) {
            if ( verticesG1PartOfSet[i] ) {
                // copy the vertex
                Vertex curVertex = graph.addVertex( newId );

                // copy "lG1", "lG2"
                Vertex vG1 = (Vertex) verticesFromG1[ newId ];

                Vertex vG2 = (Vertex) verticesFromG2[ newId ];

                curVertex.setAttribute( "lG1", new Integer(vG1.getID()) );
                curVertex.setAttribute( "lG2", new Integer(vG2.getID()) );

                curVertex.setAttribute( "label", new String(
                        new StringBuffer( "(" )
                            .append( vG1.getID() ).append(", ")
                            .append( vG2.getID() ).append( ")" )
                            .toString()
                ) );

                // save the pointer to the new vertex
                newVertices[newId] = curVertex;

                // establish t -> newId link
                conversion[i] = newId;

                // copy attributes registered in vertexRelation
                Set registeredKeys = vertexRelation.registeredKeys();
                for (Iterator nodeAttribIt = registeredKeys.iterator();
                nodeAttribIt.hasNext();) {

                    String curKey = (String) nodeAttribIt.next();
                    Object curAttrib = vG1.getAttribute( curKey );

                    if ( curAttrib != null ) {
                        // copy corresponding attribute
                        curVertex.setAttribute( curKey, curAttrib );
                    }
                }

                // weight is the sum of both source vertex weights (1 each if unset)
                float curVertexWeight = getGraphElementWeight( vG1 ) + getGraphElementWeight( vG2 );
                
                GraphAttributor.setWeight( curVertex, curVertexWeight );

                // sum of nodes weights
                nodeWeight += curVertexWeight;
                
                newId++;

            } else {
                // vertex not in t
                conversion[i] = -1;
            }
        }


        float edgeWeight = 0; 

        // add edges
        for (int row=0; row < connectionsG1.length; row++ ) {
            if (conversion[row] > -1) { // vertex  t
                int startRow=0;
                // In the undirected case the matrix is symmetric. Starting at the diagonal adds
                // each edge once instead of twice.
                if (isDirected==0) { // undirected
                    startRow=row;
                }
                for (int col=startRow; col < connectionsG1[0].length; col++) {
                    if (conversion[col] > -1 && connectionsG1[row][col] != null) {
                        // vertex  t and there is an edge

                        Vertex head = newVertices[ conversion[row] ];
                        // New vertex IDs are 0..k-1 in the same order, so head.getID() and
                        // tail.getID() below index verticesFromG1/G2 directly.
                        Vertex tail = newVertices[ conversion[col] ];

                        // copy the edge
                        Edge curEdge = graph.addEdge( newId, head, tail );

                        // copy "lg1", "lg2"
                        Edge g1Edge = g1.getEdge( (Vertex)verticesFromG1[head.getID()],
                                (Vertex)verticesFromG1[tail.getID()] );

                        Edge g2Edge = g2.getEdge( (Vertex)verticesFromG2[head.getID()],
                                (Vertex)verticesFromG2[tail.getID()] );

                        int e1 = g1Edge.getID();
                        int e2 = g2Edge.getID();

                        head = newVertices[ conversion[row] ];
                        tail = newVertices[ conversion[col] ];

                        curEdge.setAttribute( "lG1", new Integer(e1) );
                        curEdge.setAttribute( "lG2", new Integer(e2) );

                        // copy attributes registered in edgeRelation
                        for (Iterator edgeAttribIt =
                            edgeRelation.registeredKeys().iterator();
                        edgeAttribIt.hasNext();) {

                            String curKey = (String) edgeAttribIt.next();
                            Object curAttrib = g1Edge.getAttribute( curKey );

                            if (curAttrib != null) {
                                // copy corresponding attribute
                                curEdge.setAttribute( curKey, curAttrib );
                            }
                        }

                        // weight is the sum of both source edge weights (1 each if unset)
                        float curEdgeWeight = getGraphElementWeight( g1Edge ) + getGraphElementWeight( g2Edge );
                          
                        GraphAttributor.setWeight( curEdge, curEdgeWeight );

                        // sum of edges weights
                        edgeWeight += curEdgeWeight;

                        newId++;
                    }
                }
            }
        }

        // Vertex and edge IDs share the newId sequence (vertices 0..k-1, then edges), so the
        // factory's counter is set past all of them.
        graph.getGraphElementFactory().setIDCounter( newId + 1 );


        // calculate the graph weight
        float graphWeight = nodeWeight + edgeWeight;
        // store graph weight
        float cGW[] = new float[3];
        // Layout shared with the getGraph*Weight methods: [0] total, [1] vertices, [2] edges.
        cGW[0] = graphWeight;
        cGW[1] = nodeWeight;
        cGW[2] = edgeWeight;

        // The key comes from graphIdCounter, which never resets in this instance, so keys stay
        // distinct across calls. A repeated key only prints a message; the weights stored first
        // are kept and the method still returns the graph.
        if ( !weightMap.containsKey( graph.getId() ) ) {
            weightMap.put( graph.getId(), cGW );
        } else {
            System.err.println( "id already assigned in weightmap, exiting" );
        }

        return graph;
    }


    /**
     * Saves the currently found solution 
     * 
     * @param usedVerticesG2
     * @param vertexG1PartOfSet
     */
    private void saveCurrentSolution(Stack usedVerticesG2, boolean vertexG1PartOfSet[]) {
        solutions.add(new SolutionMCS(usedVerticesG2, vertexG1PartOfSet));
        // This overwrites the best size with the current size rather than taking the larger of the
        // two. getMCS later keeps only the largest saved solutions, so smaller saved ones never
        // reach the result.
        usedVerticesG2Max = usedVerticesG2.size();
    }

    /**
     * Return the next biggest index of the node that is part of the currently
     * found solution 
     * @param vertexG1PartOfSet
     * @param index
     * @return
     */
    private int getBiggestIndex(boolean vertexG1PartOfSet[], int index ) {
        // -1 + 1 = 0 is returned when no earlier vertex is included.
        int ind=-1;
        for (int i = index-1; i >= 0; i--) {
            if (vertexG1PartOfSet[i]==true) {
                resetVertexG1PartOfSet(vertexG1PartOfSet,i);
                ind=i;
                break;
            }
        }
        return ind+1;
    }

    /**
     * Resets the partition
     * @param vertexG1PartOfSet current solution
     * @param index index of the first Vertex of G1 in the solution
     */
    private void resetVertexG1PartOfSet(boolean vertexG1PartOfSet[], int index) {
        // Vertices after the backtrack point become included again so their branch is searched
        // from scratch.
        for (int i = index; i < vertexG1PartOfSet.length; i++) {
            vertexG1PartOfSet[i]=true;
        }
    }

    /**
     * Initializes the current connections
     */
    private void initCurrentConnections() {
        currentConnectionsG2Col = new Edge[vertexListG2.length][vertexListG2.length];
        currentConnectionsG2Row = new Edge[vertexListG2.length][vertexListG2.length];
        // -1 means no G2 vertex is matched yet; it is the last valid row/column of the current
        // connection matrices.
        validIndexG2 =-1;
    }

    /**
     * Initializes the untriedListG2
     */
    private void initUntriedListG2() {
        untriedListG2 = new ArrayList[vertexListG1.length];
        for (int i = 0; i < untriedListG2.length; i++) {
            untriedListG2[i]= new ArrayList();
        }
        for (int i = 0; i < vertexListG2.length; i++) {
            // Only level 0 is seeded here; deeper levels get their lists when the search first
            // advances into them.
            untriedListG2[0].add(vertexListG2[i]);
        }
    }

    /**
     * Builds the adjacency matrix of both connectionsG1 and connectionsG2
     * @param g1 Graph connectionsG1 (column wise)
     * @param g2 Graph connectionsG2 (row wise)
     */
    private void buildConnectionMatrix( Graph g1, Graph g2 ) {
        connectionsG1 = new Edge[vertexListG1.length][vertexListG1.length];
        connectionsG2 = new Edge[vertexListG2.length][vertexListG2.length];
        
        Edge edgesG1[] = g1.getEdgesArray();
        for (int edge=0; edge < edgesG1.length; edge++) {
            // Matrix indices are positions in the vertex arrays, not vertex IDs, so each endpoint
            // ID is looked up by a linear search.
            int headID = edgesG1[edge].getHeadVertex().getID();
            int tailID = edgesG1[edge].getTailVertex().getID();
            int currHeadIndexConnectionMatrix=-1;
            int currTailIndexConnectionMatrix=-1;
            for (int i = 0; i < vertexListG1.length; i++) {
                if (vertexListG1[i].getID()==headID ) {
                    currHeadIndexConnectionMatrix=i;
                }
                if (vertexListG1[i].getID()==tailID ) {
                    currTailIndexConnectionMatrix=i;
                }
            }
            if (g1.isDirected()) {
                connectionsG1[currHeadIndexConnectionMatrix][currTailIndexConnectionMatrix] = edgesG1[edge];
            } else {
                connectionsG1[currHeadIndexConnectionMatrix][currTailIndexConnectionMatrix] = edgesG1[edge];
                // Undirected edges are stored in both directions so the row and column checks in
                // getNextValidVertex see them from either end.
                connectionsG1[currTailIndexConnectionMatrix][currHeadIndexConnectionMatrix] = edgesG1[edge];
            } 
        }      
        
        
        Edge edgesG2[] = g2.getEdgesArray();
        for (int edge=0; edge < edgesG2.length; edge++) {
            int headID = edgesG2[edge].getHeadVertex().getID();
            int tailID = edgesG2[edge].getTailVertex().getID();
            int currHeadIndexConnectionMatrix=-1;
            int currTailIndexConnectionMatrix=-1;
            for (int i = 0; i < vertexListG2.length; i++) {
                if (vertexListG2[i].getID()==headID ) {
                    currHeadIndexConnectionMatrix=i;
                }
                if (vertexListG2[i].getID()==tailID ) {
                    currTailIndexConnectionMatrix=i;
                }
            }

            // This reads G1's flag for G2's matrix. It matches G2's own flag whenever the search
            // runs, because calculateMCS returns at once when the two graphs differ.
            if (g1.isDirected()) {
                connectionsG2[currHeadIndexConnectionMatrix][currTailIndexConnectionMatrix] = edgesG2[edge];
            } else {
                connectionsG2[currHeadIndexConnectionMatrix][currTailIndexConnectionMatrix] = edgesG2[edge];
                connectionsG2[currTailIndexConnectionMatrix][currHeadIndexConnectionMatrix] = edgesG2[edge];
            } 
        }      
        
    }    

    /**
     * Gets the next valid Vertex in Graph G2.
     * @param indexOfVertexG1 Index of the corresponding vertex in G1
     * @param vertexG1PartOfSet
     * @param usedVerticesG2
     * @return
     */
    private Vertex getNextValidVertex(int indexOfVertexG1, boolean vertexG1PartOfSet[], Stack usedVerticesG2) {
        Vertex vertexG2 = null;
        int indexOfVertexG2 = -1;
        boolean indexValid;

        // With no matched vertex yet there are no edges to compare, so only the vertex relation,
        // the stack and the untried list decide. This branch applies at any level reached while
        // every earlier vertex is excluded.
        if (validIndexG2 == -1) { 
            for (int i = 0; i < vertexListG2.length; i++) {
                if (vertexRelation.holds(vertexListG1[indexOfVertexG1], vertexListG2[i]) &&
                        usedVerticesG2.contains(vertexListG2[i])==false &&
                        untriedListG2[indexOfVertexG1].contains(vertexListG2[i])) {
                    vertexG2 = vertexListG2[i];
                    indexOfVertexG2 = i;
                    break;
                }
            }
        } else {
            Edge signatureCol[] = new Edge[vertexListG1.length];
            Edge signatureRow[] = new Edge[vertexListG1.length];
            int counter=0;

            assert connectionsG1[0].length == signatureCol.length:
                "this.connectionsG1[0].length != signatureCol.length";
            assert connectionsG1.length == signatureRow.length:
                "this.connectionsG1[0].length != signatureRow.length";


            
            for (int i = 0; i < connectionsG1[0].length; i++) {

                if (i < indexOfVertexG1 && vertexG1PartOfSet[i]) {

                    // Invariant: the number of included G1 vertices before indexOfVertexG1 equals
                    // the stack size (validIndexG2 + 1). So entry k of the signature is the G1
                    // edge to or from the k-th included vertex, and it lines up with row k of the
                    // current G2 connection matrices.
                    signatureCol[counter]=connectionsG1[i][indexOfVertexG1];
                    signatureRow[counter]=connectionsG1[indexOfVertexG1][i];
                    counter++;
                }
            }
            assert signatureCol.length >= counter:
                "signatureCol.length < counter";
            
            assert signatureRow.length >= counter:
                "signatureRow.length < counter";

            // Cut both signatures to the real count so their length equals validIndexG2 + 1.
            if (signatureCol.length != counter) {
                Edge newSign[] = new Edge[counter];
                Edge newSignRow[] = new Edge[counter];
                for (int i = 0; i < newSign.length; i++) {
                    newSign[i]=signatureCol[i];
                    newSignRow[i]=signatureRow[i];
                }
                signatureCol=newSign;
                signatureRow=newSignRow;
            } 

            indexOfVertexG2=-1;
            loop2:
                for (int col = 0; col < currentConnectionsG2Col[0].length; col++) {
                    if (vertexRelation.holds( vertexListG1[indexOfVertexG1], vertexListG2[col] ) &&
                            untriedListG2[indexOfVertexG1].contains(vertexListG2[col]) &&
                            usedVerticesG2.contains(vertexListG2[col])==false) {
                        indexValid = true;
                        // A candidate column is accepted only if, for every matched vertex, edge
                        // presence agrees in both directions and edgeRelation holds for each pair
                        // of present edges. The first failing row rejects the candidate; passing
                        // the last row (validIndexG2) accepts it.
                        for (int row = 0; row <= validIndexG2; row++) {
                            if
                            /**
                             * column edge missing in G2 but present in G1
                             */
                            ((currentConnectionsG2Col[row][col] == null && signatureCol[row] != null) ||
                                    /**
                                     * column edge present in G2 but missing in G1
                                     */
                                    (currentConnectionsG2Col[row][col] != null && signatureCol[row] == null)
                                    ||
                                    /**
                                     * row edge missing in G2 but present in G1
                                     */
                                    (currentConnectionsG2Row[col][row] == null && signatureRow[row] != null) ||
                                    /**
                                     * row edge present in G2 but missing in G1
                                     */
                                    (currentConnectionsG2Row[col][row] != null && signatureRow[row] == null)

                            ) {


                                indexValid=false;
                            } else if
                            /**
                             * no column edges: the row edges must match if present
                             */
                            (currentConnectionsG2Col[row][col] == null && signatureCol[row] == null) {
                                if (((currentConnectionsG2Row[col][row] == null && signatureRow[row] == null)
                                        ||
                                        (currentConnectionsG2Row[col][row] != null && signatureRow[row] != null &&
                                                edgeRelation.holds(currentConnectionsG2Row[col][row],
                                                        signatureRow[row])))==false) {

                                    indexValid=false;
                                }
                            } else if ((currentConnectionsG2Row[col][row] == null && signatureRow[row] == null)) {
                                if (edgeRelation.holds(currentConnectionsG2Col[row][col], signatureCol[row] )
                                ==false
                                        ) {
                                    indexValid=false;
                                }

                            } else if
                            ((edgeRelation.holds(currentConnectionsG2Col[row][col], signatureCol[row]) &&
                                    edgeRelation.holds(currentConnectionsG2Row[col][row], signatureRow[row]))
                                    ==false) {
                                indexValid = false;
                            }

                            //finds the first valid vertex
                            if (indexValid==true && row == validIndexG2) {
                                indexOfVertexG2=col;
                                break loop2;
                            } else if (indexValid == false) {
                                break;
                            }
                        }
                    }
                }
            if (indexOfVertexG2==-1) {
                vertexG2=null;
            } else {
                vertexG2 = vertexListG2[indexOfVertexG2];
            }
        }

        // Append the chosen G2 vertex's outgoing edges as row validIndexG2 of the column matrix
        // and its incoming edges as column validIndexG2 of the row matrix. Entries past
        // validIndexG2 are stale, and backtrackConnections only lowers the index, so they are
        // overwritten on the next append.
        if (vertexG2 != null) {
            validIndexG2++;
            for (int i = 0; i < currentConnectionsG2Col[0].length; i++) {
                currentConnectionsG2Col[validIndexG2][i]=connectionsG2[indexOfVertexG2][i];
                currentConnectionsG2Row[i][validIndexG2]=connectionsG2[i][indexOfVertexG2];
            }
          
            return vertexG2;
        } else {
            return null;
        }

    }
    
    /**
     * Reduces the validIndexG2 when Backtracking
     */
    private void backtrackConnections() {
        validIndexG2--;
    }    


    /**
     * Creates a List of all vertices in G2 that are not in the 
     * usedVerticesG2-Stack
     * @param usedVerticesG2
     * @return
     */
    private ArrayList getVerticesG2WithoutUsedVerticesG2(Stack usedVerticesG2) {
        ArrayList result = new ArrayList();
        for (int i = 0; i < vertexListG2.length; i++) {
            if (usedVerticesG2.contains(vertexListG2[i])==false) {
                result.add(vertexListG2[i]);
            }
        }
        return result;
    }

    /**
     * get the weight of the graph with given ID. <br>
     * the weight is the sum of the weights of the MCS 
     * preserved in a graph
     * @return the graph weight.
     */
    public float getGraphWeight( String pGraphId ) {
        // An unknown ID gives 0 rather than an exception.
        float cGW[] = (float[])weightMap.get( pGraphId );
        if ( cGW == null ) {
            return 0;
        }
        return cGW[0];
    }

    /**
     * get the weight of edges of the graph with given ID.  the weight 
     * is the sum of the weights of the MCS preserved in a graph.
     * @return the graph weight.
     */
    public float getGraphEdgeWeight( String pGraphId ) {
        float cGW[] = (float[])weightMap.get( pGraphId );
        if ( cGW == null ) {
            return 0;
        }
        return cGW[2];
    }

    /**
     * get the weight of nodes of the graph with given ID.  the weight 
     * is the sum of the weights of the MCS preserved in a graph.
     * @return the graph weight.
     */
    public float getGraphNodeWeight( String pGraphId ) {
        float cGW[] = (float[])weightMap.get( pGraphId );
        if ( cGW == null ) {
            return 0;
        }
        return cGW[1];
    }

    /**
     * Method for debugging purposes.
     * Prints the adjacency matrix with indices 0 for not adjacent vertices
     * and 1 for adjacent vertices.
     * @param i number of the Graph to be printed (1 or 2)
     */
    private void printConnections( int i ) {
        if (i == 1 || i == 2) {
            System.out.println( new StringBuffer("\nPrinting connectionsG")
            		.append(i)
            		.append("\n").toString());

            if (i == 1) {

                for (int k = 0; k < connectionsG1.length; k++) {
                    for (int j = 0; j < connectionsG1[0].length; j++) {
                        if (connectionsG1[k][j] == null) {
                            System.out.print("0 ");
                        } else {
                            System.out.print("1 ");
                        }
                    }
                    System.out.println();
                }
            } else {
                for (int k = 0; k < connectionsG2.length; k++) {
                    for (int j = 0; j < connectionsG2[0].length; j++) {
                        if (connectionsG2[k][j] == null) {
                            System.out.print("0 ");
                        } else {
                            System.out.print("1 ");
                        }
                    }
                    System.out.println();
                }
            }



        } else {
            System.out.println("i must be either 1 or 2");
        }
    }

    /**
     * Method for debugging purposes.
     * Prints the vertex IDs from the used vertices of G2
     * @param stack
     */
    private void stackPrinter(Stack stack) {
        System.out.print("Stack:             ");
        Object objs[] = stack.toArray();
        for (int i = 0; i < objs.length; i++) {
            System.out.print(new StringBuffer(String.valueOf(((Vertex)objs[i]).getID()))
            		.append(" ")
            		.toString());
        }
        System.out.println();

    }

    /**
     * Method for debugging purposes.
     * Prints the vertex IDs from the unused (untried) vertices from G2
     */
    private void printUntriedList() {
        System.out.println("Printing untriedListG2: ");
        for (int i = 0; i < untriedListG2.length; i++) {
            for (int j = 0; j < untriedListG2[i].size(); j++) {
                System.out.print(new StringBuffer(String.valueOf(((Vertex)untriedListG2[i].get(j)).getID()))
                		.append(" ")
                		.toString());
            }
            System.out.println();
        }
  
        System.out.println();
    }

    /**
     * inner class representing a single solution of the 
     * MCS finding problem.
     */
    private class SolutionMCS {

        /**
         * Sum of weights of nodes and edges preserved in the 
         * MCS wrapped in this <code>SolutionMCS</code> instance.
         */
        public Float graphWeight = new Float( 0 );

        /**
         * Sum of weights of edges preserved in the 
         * MCS wrapped in this <code>SolutionMCS</code> instance.
         */
        public Float edgeWeight = new Float( 0 );

        /**
         * Sum of weights of nodes preserved in the 
         * MCS wrapped in this <code>SolutionMCS</code> instance.
         */
        public Float nodeWeight = new Float( 0 );        
       

        /**
         * The MCS for G1 and G2 always is a subgraph from G2 
         * Saves the found vertices of G2. 
         */

        private Stack usedVerticesG2=new Stack();
        /**
         * Tells if the vertex in G1 with a certain index is part of the
         * MCS
         */
        private boolean vertexG1PartOfSet[];
        
        public SolutionMCS(Stack usedVerticesG2, boolean vertexG1PartOfSet[]) {
            Object elementsOfStack[]= usedVerticesG2.toArray();

            for (int i = 0; i < elementsOfStack.length; i++) {
                this.usedVerticesG2.push((Vertex)elementsOfStack[i]);

            }
            // The stack and the flags are copied because the search keeps changing both after a
            // solution is saved.
            this.vertexG1PartOfSet=new boolean[vertexG1PartOfSet.length];

            for (int i = 0; i < vertexG1PartOfSet.length; i++) {
                this.vertexG1PartOfSet[i]=vertexG1PartOfSet[i];
            }
        }
        public int getNumberOfVertices () {
            return usedVerticesG2.size();
        }
        public Stack getUsedVerticesG2() {
            return usedVerticesG2;
        }
        public boolean[] getVertexG1PartOfSet() {
            return vertexG1PartOfSet;
        }

    }
    /**
     * Shared by all calls on this instance, so graph IDs and weightMap entries accumulate across
     * calls.
     */
    protected int graphIdCounter = 0;        
    
    protected Map weightMap = new TreeMap();

}
