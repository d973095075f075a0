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
import java.util.TreeMap;

public class MaximumCommonSubgraphClique
    implements CliqueVisitor, MaximumCommonSubgraph {

    /**
     * Returns all maximum common subgraphs for the given graphs.
     * The graphs in pGraph1 and pGraph2 remain unchanged.
     * The vertices of the common subgraphs have the following attributes:
     * - lG1: Corresponding label in first given graph
     * - lG2: Corresponding label in second given graph
     * - for each key of the passed CompositeRelation, the corresponding
     *   attribute.
     * @param pGraph1 the first graph
     * @param pGraph2 the second graph
     * @param pNodeCompRel The keys form the set of the common attributes of
     * interest. the relations corresponding to these keys are used for comparing
     * nodes or edges.
     * @param pEdgeCompRel The keys form the set of the common attributes of
     * interest. the relations corresponding to these keys are used for comparing
     * nodes or edges.
     * @return the an array of the maximum common subgraphs of the given graphs.
     */
    public Graph[] getMCS(Graph pGraph1, Graph pGraph2, CompositeRelation pNodeCompRel, CompositeRelation pEdgeCompRel) {
        ArrayList returner = new ArrayList();
        CompositeRelation nodeCompRel = pNodeCompRel;
        CompositeRelation edgeCompRel = pEdgeCompRel;

        // if no node relation has been passed in, create a neutral one.
        if (pNodeCompRel == null) {
            nodeCompRel = new CompositeRelation();
        }

        // if no edge relation has been passed in, create a neutral one.
        if (pEdgeCompRel == null) {
            edgeCompRel = new CompositeRelation();
        }

        if (pGraph1.isDirected() != pGraph2.isDirected()) {
            return new Graph[0];
        }

        int maxId = -1;

        // the association graph of the given graphs,
        // with binary labels of corresponding vertices
        Graph assGraph =
            AssociationGraph.getAssociationGraph(pGraph1, pGraph2, nodeCompRel, edgeCompRel);

        if (assGraph.sizeVertices() == 0) {
            return new Graph[0];
        }

        // used to find the cliques within the association graph
        // and call this class on every one
        MaximumCliquesFinder finder = new MaximumCliquesFinder(this);

        // drop cliques of earlier calls
        this.cliquen.clear();

        // find cliques from inside of visitClique
        finder.startSearch(assGraph, assGraph.sizeVertices());

        // cliques found by visitClique
        ArrayList cliquen = getCliquen();

        for (int curClique=0; curClique < cliquen.size(); curClique++) {
            Graph mcs;

            if (pGraph1.isDirected()) {
                mcs = new HashGraph(new DGraphElementFactory());
            } else {
                mcs = new HashGraph(new UGraphElementFactory());
            }

            mcs.setId("gid_"+(graphIdCounter++));

            // subgraph node weight (sum of the weights of all mcs nodes)
            float nodeWeight = 0;

            // iterate over nodes of current clique
            Iterator it = ((Graph)cliquen.get(curClique)).vertices();

            while (it.hasNext()) {
                Vertex v = (Vertex)it.next();

                // skip clique vertices whose label
                // was already copied into graph
                if (mcs.getVertex(Integer.parseInt((String)v.getAttribute("label1"))) == null) {
                    Integer id1 = Integer.valueOf((String)v.getAttribute("label1"));
                    Integer id2 = Integer.valueOf((String)v.getAttribute("label2"));

                    // copy clique vertice into current graph
                    Vertex newVertex = mcs.addVertex(id1.intValue());

                    // get max id
                    if (maxId < id1.intValue()) {
                        maxId = id1.intValue();
                    }

                    // this assignment is necessary for later reassignment
                    newVertex.setAttribute("label2", v.getAttribute("label2"));

                    // set local labels
                    newVertex.setAttribute("lG1", id1);
                    newVertex.setAttribute("lG2", id2);

                    // copy the old subgraphs vertex attributes
                    Iterator nodeIt = nodeCompRel.registeredKeys().iterator();
                    while (nodeIt.hasNext()) {
                        String attributeName = (String)nodeIt.next();
                        Object nodeAttrib = v.getAttribute(attributeName);
                        if (nodeAttrib != null) {
                            newVertex.setAttribute(attributeName, nodeAttrib);
                        }
                    }

                    // get the original vertices
                    Vertex vG1 = pGraph1.getVertex(id1.intValue());
                    Vertex vG2 = pGraph2.getVertex(id2.intValue());

                    // get vertex weights
                    float curVertexWeight =
                        getGraphElementWeight(vG1) + getGraphElementWeight(vG2);

                    // set vertex weight
                    GraphAttributor.setWeight(newVertex, curVertexWeight);

                    // increase current subgraphs weight by vertex weight
                    nodeWeight += curVertexWeight;
                } // vertex already in graph
            } // loop over clique vertices

            // current subgraph edge weight (sum of the weights of all mcs edges)
            float edgeWeight = 0;

            // connect vertices in mcs graph
            it = pGraph1.edges();

            while (it.hasNext()) {
                Edge e = (Edge)it.next();

                // are both vertices part of mcs ?
                if ((mcs.getVertex(e.getHeadVertex().getID()) != null) &&
                    (mcs.getVertex(e.getTailVertex().getID()) != null)) {
                    Vertex head = e.getHeadVertex();
                    Vertex tail = e.getTailVertex();

                    // get the two different edge ids of the same edge
                    int e1 = pGraph1.getEdge(
                        pGraph1.getVertex(head.getID()),
                        pGraph1.getVertex(tail.getID())).getID();
                    int e2 = pGraph2.getEdge(
                        pGraph2.getVertex(((Integer) mcs.getVertex(head.getID()).getAttribute("lG2")).intValue()),
                        pGraph2.getVertex(((Integer) mcs.getVertex(tail.getID()).getAttribute("lG2")).intValue())).getID();

                    // add new edge to mcs
                    Edge newEdge = mcs.addEdge(
                        e.getID(),
                        mcs.getVertex(head.getID()),
                        mcs.getVertex(tail.getID()));

                    // set labels
                    newEdge.setAttribute("lG1", new Integer(e1));
                    newEdge.setAttribute("lG2", new Integer(e2));

                    // get max id
                    if (maxId < e.getID()) {
                        maxId = e.getID();
                    }

                    // copy the old subgraphs edge attributes
                    Iterator edgeIt = edgeCompRel.registeredKeys().iterator();
                    while (edgeIt.hasNext()) {
                        String attributeName = (String)edgeIt.next();
                        Object edgeAttrib = e.getAttribute(attributeName);
                        if (edgeAttrib != null) {
                            newEdge.setAttribute(attributeName, edgeAttrib);
                        }
                    }

                    // look up the original edges
                    Edge g1Edge = pGraph1.getEdge(e1);
                    Edge g2Edge = pGraph2.getEdge(e2);

                    // get edge weights
                    float curEdgeWeight =
                        getGraphElementWeight(g1Edge) + getGraphElementWeight(g2Edge);

                    // set edge weight
                    GraphAttributor.setWeight(newEdge, curEdgeWeight);

                    // increase subgraphs weight by edge weight
                    edgeWeight += curEdgeWeight;
                } // both vertices part of mcs
            } // end: loop iterating over edges in graph1

            // the curGraphs weight is the sum of node and edge weight
            mcs.getGraphElementFactory().setIDCounter(maxId+1);
            float graphWeight = nodeWeight + edgeWeight;

            // save nodeweight, edgeweight and total graphweight
            // during graph construction
            float[] cGW = new float[3];

            cGW[0] = graphWeight;
            cGW[1] = nodeWeight;
            cGW[2] = edgeWeight;

            // save weights in graph weight correspondence
            if (!weightMap.containsKey(mcs.getId())) {
                weightMap.put(mcs.getId(), cGW);
            } else {
                System.err.println("id already assigned in weightmap, exiting");
            }

            // we have one more mcs
            returner.add(mcs);
        }

        return (Graph[])returner.toArray(new Graph[returner.size()]);
    }

    /**
     * Returns the weight of the mcs corresponding to the given id. If the
     * graph with the given graphid is not in the index it returns 0.0
     * @param pGraphId
     * @return The weight of the mcs corresponding to the given id.
     */
    public float getGraphWeight(String pGraphId) {
        float[] cGW = (float[])weightMap.get(pGraphId);
        if (cGW == null) {
            return 0.0f;
        } else {
            return cGW[0];
        }
    }

    /**
     * Returns the edgeweight of the mcs corresponding to the given id. If the
     * graph with the given graphid is not in the index it returns 0.0
     * @param pGraphId
     * @return The edgeweight of the mcs corresponding to the given id.
     */
    public float getGraphEdgeWeight(String pGraphId) {
        float[] cGW = (float[])weightMap.get(pGraphId);
        if (cGW == null) {
            return 0.0f;
        } else {
            return cGW[2];
        }
    }

    /**
     * Returns the nodeweight of the mcs corresponding to the given graphid. If
     * the graph with the given graphid is not in the index it returns 0.0
     * @param pGraphId the id of the given mcs.
     * @return The nodeweight of the mcs corresponding to the given graphid.
     */
    public float getGraphNodeWeight(String pGraphId) {
        float[] cGW = (float[])weightMap.get(pGraphId);
        if (cGW == null) {
            return 0.0f;
        } else {
            return cGW[1];
        }
    }


    /**
     * Returns a maximum common subgraph for the given graphs.
     * The graphs in pGraph1 and pGraph2 remain unchanged.
     * @param pGraph1 the first graph
     * @param pGraph2 the second graph
     * @param pNodeCompRel The keys form the set of the common attributes of
     * interest. the relations corresponding to these keys are used for comparing
     * nodes or edges.
     * @param pEdgeCompRel The keys form the set of the common attributes of
     * interest. the relations corresponding to these keys are used for comparing
     * nodes or edges.
     * @return The maximum common subgraph of the given graphs, or null if there is none.
     */
    public Graph getMCSGraph(Graph pGraph1, Graph pGraph2, CompositeRelation pNodeCompRel, CompositeRelation pEdgeCompRel) {

        // extract the maximum common subgraph (mcs)
        Graph[] mcsArray = this.getMCS(pGraph1, pGraph2, pNodeCompRel, pEdgeCompRel);

        if (mcsArray.length > 0) {
            return mcsArray[0];
        }
        return null;
    }


    /** Method adds attributes to all vertices of a given graph. The attributes of the vertices are randomly
     * taken from the corresponding vertices of one of the given original graphs with the id of the given vertex.
     * E.g. when, for a vertex with the id 4, random attributes should be taken from the first
     * graph, all attributes will be selected that are in the vertex with id 4 of the first graph.
     *
     * @param mcs
     * @param oriGraph1
     * @param oriGraph2
     * @param probabilityOfSourceGraph1 probability to which extend the attributes should be taken from graph1
     * @return The resulting graph.
     */
    public static Graph addAllAttributesToMCS (Graph mcs, Graph oriGraph1, Graph oriGraph2, double probabilityOfSourceGraph1) {
        if ((probabilityOfSourceGraph1 < 0) || (probabilityOfSourceGraph1 > 1)) {
            return null;
        }
        if (mcs == null) {
            return null;
        }
        Graph returner = mcs;
        Vertex oriVertex, mcsVertex;
        Iterator vertices = returner.vertices();
        while (vertices.hasNext()) {
            mcsVertex = (Vertex) vertices.next();
            if (Math.random() < probabilityOfSourceGraph1) {
                oriVertex = oriGraph1.getVertex(mcsVertex.getID());
            } else {
                oriVertex = oriGraph2.getVertex(Integer.parseInt((String) mcsVertex.getAttribute("label2")));
            }
            if (oriVertex != null) {
                Iterator oriAttributes = oriVertex.getAttributes().keySet().iterator();
                String attribName;
                while (oriAttributes.hasNext()) {
                    attribName = (String) oriAttributes.next();
                    mcsVertex.setAttribute(attribName, oriVertex.getAttribute(attribName));
                }
            } else {
                System.out.println("Skipping vertex " + mcsVertex.getID() + ", because it's not part of the given original graph");
            }
        }
        return returner;
    }

    /**
     * When a clique has been found it is added to the result set.
     * @param pClique the clique that has been found
     * @param pSize The size of pClique
     */
    public void visitClique(Vertex[] pClique, int pSize)
    {
        Graph clique = new HashGraph();

        // add vertices
        for (int i=0; i<=pSize-1;i++) {
            clique.addVertex(pClique[i].getID());

            // copy vertex attributes
            Iterator it = pClique[i].getAttributes().keySet().iterator();
            while (it.hasNext()){
                String attrName = (String)it.next();
                clique.getVertex(pClique[i].getID()).setAttribute(
                    attrName, pClique[i].getAttribute(attrName));
            }

        } // end loop vertices

        // add edges
        for (int i=0; i<=pSize-1;i++) {
            // loop over edges
            for (int j=0; j<pClique[i].getEdgesArray().length; j++) {
                if (clique.getVertex(pClique[i].getEdgesArray()[j].getTailVertex().getID()) != null &&
                    clique.getVertex(pClique[i].getEdgesArray()[j].getHeadVertex().getID()) != null &&
                    pClique[i].getEdgesArray()[j].getHeadVertex().getID() == pClique[i].getID()){

                    clique.addEdge(
                        pClique[i].getEdgesArray()[j].getID(),
                        clique.getVertex(pClique[i].getEdgesArray()[j].getHeadVertex().getID()),
                        clique.getVertex(pClique[i].getEdgesArray()[j].getTailVertex().getID()));
                }
            }// end loop over vertex edges
        } // end loop vertices

        // store current clique
        cliquen.add(clique);
    }


    /**
     * Returns the weight of a given GraphElement.
     * If an unweighted GraphElement is passed, it returns 1.
     * @param pEl the given GraphElement
     * @return The weight of a given graphelement.
     */
    private float getGraphElementWeight(GraphElement pEl) {
        float result = GraphAttributor.getWeight(pEl);
        if (result == Float.NEGATIVE_INFINITY) {
            result = 1;
        }
        return result;
    }


    /**
     * Returns the cliques which were created by the last call of getMCS.
     * @return The cliques which were created by the last call of getMCS.
     */
    public ArrayList getCliquen() {
        return cliquen;
    }

    /** Store cliques in this list */
    protected ArrayList cliquen = new ArrayList();

    /** Currently assigned id */
    protected int graphIdCounter = 0;

    /** Mapping correspondences between graphs and their weights  */
    protected Map weightMap = new TreeMap();

}
