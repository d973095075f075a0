package ch.cydarel.iam.graph.algorithm;

import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.relation.CompositeRelation;

/**MaximumCommonSubgraph interface
 * @stereotype Calculate
 */

//-------------------------------------------MaximumCommonSubgraph--------------------------------------------
public interface MaximumCommonSubgraph 
{
    /**
     * Returns the Set of Maximum Common Subgraph of the given graphs under the given CompositeRelation. If the CompositeRelation is a valid 
     * CompositeEdgeRelation the MCS for that EdgeRelation will be calculated. 
     * @param g1 First graph used in mcs calculations
     * @param g2 Second graph used in mcs calculations
     * @param nodeRelation Composite Relation between nodes
     * @param edgeRelation Composite Relation between Edges (if null edges are ignored in the mcs calculations).
     * @return Set of Graphs which build maximum common subgraphs of the given graphs based on the given CompositeRelations
     */

    public Graph[] getMCS(Graph g1, Graph g2, CompositeRelation nodeRelation, CompositeRelation edgeRelation) ;


    /**
     * Returns the desired maximum common subgraph. If no mcs approach exists, it returns the first mcs graph.
     * Also, if an approach returns more than one largest common subgraph, it decides which one of them it will take.
     * @param g1 First graph used in mcs calculations
     * @param g2 Second graph used in mcs calculations
     * @param nodeRelation Composite Relation between nodes
     * @param edgeRelation Composite Relation between Edges (if null edges are ignored in the mcs calculations).
     * @return Largest maximum common subgraph of the given graphs based on the given CompositeRelations
     */
    public Graph getMCSGraph(Graph g1, Graph g2, CompositeRelation nodeRelation, CompositeRelation edgeRelation);

    /**
     * Returns the weight of the a Graph (size+sum(Weight)) for the given Attribute, defined as "getNodeWeight*sizeVertices()
     *                                              +getEdgeWeight*sizeEdges().
     * @param key the key where the value of the attribute is stored
     * @return the weight of the Graph for the given Attribute, defined as "getNodeWeight*sizeVertices()
     *                                              +getEdgeWeight*sizeEdges().
     */
    public float getGraphWeight(String key);
/**
 * Returns the weight of the a Graph sum(Weight) for the given Attribute defined as
 *                                              getEdgeWeight*sizeEdges().
 * @param key the key where the value of the attribute is stored
 * @return the weight of the Graph for the given Attribute defined as
 *                                              getEdgeWeight*sizeEdges().
 */
    public float getGraphEdgeWeight(String key);
/**
 * Returns the weight of the a Graph (sum(Weight)) for the given Attribute defined as
 *                                              getNodeWeight*sizeVertices()
 * @param key the key where the value of the attribute is stored
 * @return the weight of the a Graph (sum(Weight)) for the given Attribute defined as
 *                                              getNodeWeight*sizeVertices().
 */
    public float getGraphNodeWeight(String key);
}
//------------------------------------------------EOF--------------------------------------------------
