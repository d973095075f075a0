/*
 * Keeps the drawing-side representation of a Graph. It holds a map from each Vertex or Edge to its
 * NodeRep or EdgeRep, and an index from layer number to the elements in that layer. getNodeRep and
 * getEdgeRep create representations lazily and file each new one under the layer GraphAttributor
 * reports. The remove methods drop them from both structures. The layer key set feeds
 * GraphRendererSet, and the static time methods only forward to clock state kept in
 * GraphElementRep.
 */
package ch.cydarel.iam.graph.drawing;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.GraphAttributor;
import ch.cydarel.iam.graph.Vertex;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GraphRep
{
  private Graph m_graph;
  /**
   * Keys are the graph elements themselves (Vertex or Edge), and values are their GraphElementRep
   * subclasses.
   */
  private Map m_rep;
  /**
   * Maps an Integer layer number to a Set of graph elements, not of reps. A key stays once it is
   * created, even after its set empties, so getNumberLayers and getLayerKeySet still count it.
   */
  private Map mLayers;
  protected float maxEdgeWeight;
  protected float maxEdgeLineWidth;

  public GraphRep( Graph pGraph )
  {
    // Float.MIN_VALUE is the smallest positive float, not the most negative one, so the start
    // value is just above zero.
    maxEdgeWeight = Float.MIN_VALUE;
    maxEdgeLineWidth = 5f;
    m_graph = pGraph;
    // Sized for one rep per edge and vertex present in the graph at construction time.
    m_rep = new HashMap( pGraph.sizeEdges() + pGraph.sizeVertices() );
    mLayers = new HashMap();
  }

  public NodeRep newNodeRep( Vertex pVertex )
  {
    NodeRep rep = new NodeRep( pVertex, this );
    m_rep.put( pVertex, rep );
    addToLayer( rep, GraphAttributor.getLayer( pVertex ) );
    return rep;
  }

  /**
   * The layer is recorded in the rep first so that removeFromLayer can later find the right set.
   * The set for a layer is created the first time that layer is used.
   */
  protected void addToLayer( GraphElementRep pElRep, int pLayer )
  {
    pElRep.mLayer = pLayer;
    Integer curLayer = new Integer( pElRep.mLayer );
    Set curLayerElements = ( Set )mLayers.get( curLayer );
    if( curLayerElements == null )
    {
      curLayerElements = new HashSet();
    }
    curLayerElements.add( pElRep.mElement );
    mLayers.put( curLayer, curLayerElements );
  }

  /**
   * The set to leave is found with pOldLayer, not with pElRep.mLayer. A missing old set is
   * tolerated, and the element is then just added to the new layer.
   */
  protected void switchToLayer( GraphElementRep pElRep, int pOldLayer, int pNewLayer )
  {
    Integer curLayer = new Integer( pOldLayer );
    Set curLayerElements = ( Set )mLayers.get( curLayer );
    if( curLayerElements != null )
    {
      curLayerElements.remove( pElRep.mElement );
    }
    addToLayer( pElRep, pNewLayer );
  }

  public int getNumberLayers()
  {
    return mLayers.keySet().size();
  }

  public Set getLayerElements( int pLayer )
  {
    Integer curLayer = new Integer( pLayer );
    return ( Set )mLayers.get( curLayer );
  }

  /**
   * Returns the map's live key view, so later layer additions show up in it.
   */
  public Set getLayerKeySet()
  {
    return mLayers.keySet();
  }

  public EdgeRep newEdgeRep( Edge pEdge )
  {
    EdgeRep rep = new EdgeRep( pEdge, this );
    m_rep.put( pEdge, rep );
    addToLayer( rep, GraphAttributor.getLayer( pEdge ) );
    return rep;
  }

  public void updateReps()
  {
    Iterator elIt = m_rep.values().iterator();
    GraphElementRep curEl;
    while( elIt.hasNext() )
    {
      curEl = ( GraphElementRep )elIt.next();
      curEl.updateElement();
    }
  }

  /**
   * Never returns null: a missing rep is created, stored and filed under its layer on first
   * request.
   */
  public NodeRep getNodeRep( Vertex pVertex )
  {
    NodeRep rep = ( NodeRep )m_rep.get( pVertex );
    if( rep == null )
    {
      rep = newNodeRep( pVertex );
    }

    return rep;
  }

  public EdgeRep getEdgeRep( Edge pEdge )
  {
    EdgeRep rep = ( EdgeRep )m_rep.get( pEdge );
    if( rep == null )
    {
      rep = newEdgeRep( pEdge );
    }
    return rep;
  }

  public void remove( Edge pEdge )
  {
    removeFromLayer( ( GraphElementRep )m_rep.remove( pEdge ) );
  }

  /**
   * The vertex's edges are removed before the vertex itself. For an element with no rep, the map
   * returns null, which removeFromLayer ignores.
   */
  public void remove( Vertex pVertex )
  {
    // remove the edges of the vertex
    Iterator it = pVertex.edges();
    while( it.hasNext() )
    {
      removeFromLayer( ( GraphElementRep )m_rep.remove( it.next() ) );
    }

    // remove vertex
    removeFromLayer( ( GraphElementRep )m_rep.remove( pVertex ) );
  }

  /** Takes the element of a removed representation out of its layer. */
  private void removeFromLayer( GraphElementRep pElRep )
  {
    if( pElRep != null )
    {
      Set curLayerElements = ( Set )mLayers.get( new Integer( pElRep.mLayer ) );
      if( curLayerElements != null )
      {
        curLayerElements.remove( pElRep.mElement );
      }
    }
  }

  /**
   * The time step is static state in GraphElementRep, so a change made through any GraphRep
   * affects all of them.
   */
  public static void increaseTimeStep( float fIncrease )
  {
    GraphElementRep.increaseTimeStep( fIncrease );
  }

  public static void increaseTimeStep()
  {
    GraphElementRep.increaseTimeStep();
  }

  public static float getZeroTime()
  {
    return GraphElementRep.getGlobalTime();
  }

  public static void setTimeStep( float newStep )
  {
    GraphElementRep.setTimeStep( newStep );
  }

  public static float getTimeStep()
  {
    return GraphElementRep.getTimeStep();
  }

  public static void inverseTimeStep()
  {
    GraphElementRep.inverseTimeStep();
  }

  public static void resetTime()
  {
    GraphElementRep.resetTime();
  }

  public String graphInfo()
  {
    if( m_graph != null )
    {
      return new StringBuffer( "Graph-Id: " ).append( m_graph.getId() ).append( "  nLayers: " ).append( getNumberLayers() ).toString();
    }
    else
    {
      return "";
    }
  }
}
