/*
 * Sends control calls to a group of GraphRenderer views built from one GraphRep. There is one
 * renderer for each layer key of the representation, plus a combined renderer with layer number -1
 * whenever the key count is not exactly one. Setters, lifecycle calls (init, start, stop, suspend,
 * resume) and repaint go to each renderer in turn. Queries and step go only to the combined
 * renderer, found by walking the set until a layer number of -1 turns up. With a single layer
 * there is no combined renderer, and that walk ends on the only renderer.
 */
package ch.cydarel.iam.graph.drawing;

import ch.cydarel.iam.graph.Graph;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class GraphRendererSet
{
  /**
   * A HashSet gives no fixed iteration order, so code that needs one particular renderer must
   * search by layer number rather than by position.
   */
  private Set rendererSet = new HashSet();

  /**
   * The layer keys are read only once here, so a layer added to pRep later gets no renderer of its
   * own. With zero keys only the combined renderer is added, so the set is never left empty after
   * construction.
   */
  public GraphRendererSet( Graph pGraph, GraphRep pRep, GraphLayouter pLayouter )
  {
    Set layerKeySet = pRep.getLayerKeySet();
    Iterator it = layerKeySet.iterator();

    //create a renderer for every layer
    while( it.hasNext() )
    {
      GraphRenderer graphRenderer = new GraphRenderer( pGraph, pRep, pLayouter );
      // GraphRep stores its layer keys as Integer objects, which is why the cast and unboxing are
      // needed.
      graphRenderer.setNumberLayer( ( ( Integer )it.next() ).intValue() );
      rendererSet.add( graphRenderer );
    }

    //create full renderer with layerNumber -1 to display all layers together
    //but don't use it if there are only 1 layers
    if( layerKeySet.size() != 1 )
    {
      GraphRenderer graphRendererAll = new GraphRenderer( pGraph, pRep, pLayouter );
      graphRendererAll.setNumberLayer( -1 );

      rendererSet.add( graphRendererAll );
    }
  }

  public Iterator iterator()
  {
    return rendererSet.iterator();
  }

  public void init( Graph pGraph, GraphRep pRep, GraphLayouter pLayouter )
  {
    Iterator it = rendererSet.iterator();
    while( it.hasNext() )
    {
      GraphRenderer renderer = ( GraphRenderer )it.next();
      renderer.init( pGraph, pRep, pLayouter );
    }
  }

  public void randomizeNodePositions()
  {
    Iterator it = rendererSet.iterator();
    while( it.hasNext() )
    {
      GraphRenderer renderer = ( GraphRenderer )it.next();
      renderer.randomizeNodePositions();
    }
  }

  public void setBounds( int pX, int pY, int pWidth, int pHeight )
  {
    Iterator it = rendererSet.iterator();
    while( it.hasNext() )
    {
      GraphRenderer renderer = ( GraphRenderer )it.next();
      renderer.setBounds( pX, pY, pWidth, pHeight );
    }
  }

  public void setVisible( boolean pB )
  {
    Iterator it = rendererSet.iterator();
    while( it.hasNext() )
    {
      GraphRenderer renderer = ( GraphRenderer )it.next();
      renderer.setVisible( pB );
    }
  }

  public void repaint()
  {
    Iterator it = rendererSet.iterator();
    while( it.hasNext() )
    {
      GraphRenderer renderer = ( GraphRenderer )it.next();
      renderer.repaint();
    }
  }

  public void stop()
  {
    Iterator it = rendererSet.iterator();
    while( it.hasNext() )
    {
      GraphRenderer renderer = ( GraphRenderer )it.next();
      renderer.stop();
    }
  }

  public void juggleNodePositions()
  {
    Iterator it = rendererSet.iterator();
    while( it.hasNext() )
    {
      GraphRenderer renderer = ( GraphRenderer )it.next();
      renderer.juggleNodePositions();
    }
  }

  /**
   * The loop stops right after it reads a renderer whose layer is -1. If there is no such renderer
   * (only one layer), the last renderer read is used, and it is then the only one. renderer cannot
   * stay null, because the constructor always adds at least one renderer.
   */
  public Set getAttributeKeys()
  {
    //get only the keys for the animated renderer
    GraphRenderer renderer = null;
    Iterator it = rendererSet.iterator();
    int layerNumber = 0;
    while( it.hasNext() && layerNumber != -1 )
    {
      renderer = ( GraphRenderer )it.next();
      layerNumber = renderer.getNumberLayer();
    }
    return renderer.getAttributeKeys();
  }

  public Set getVisibleKeys()
  {
    //get only the keys for the animated renderer
    GraphRenderer renderer = null;
    Iterator it = rendererSet.iterator();
    int layerNumber = 0;
    while( it.hasNext() && layerNumber != -1 )
    {
      renderer = ( GraphRenderer )it.next();
      layerNumber = renderer.getNumberLayer();
    }
    return renderer.getVisibleKeys();
  }

  public void setModificationState( int pMode )
  {
    Iterator it = rendererSet.iterator();
    while( it.hasNext() )
    {
      GraphRenderer renderer = ( GraphRenderer )it.next();
      renderer.setModificationState( pMode );
    }
  }

  public void suspendAnimation()
  {
    Iterator it = rendererSet.iterator();
    while( it.hasNext() )
    {
      GraphRenderer renderer = ( GraphRenderer )it.next();
      renderer.suspendAnimation();
    }
  }

  /**
   * Gives the status of whichever renderer the HashSet yields last, so the result reflects a
   * single renderer. It would be false only if the set held no renderers.
   */
  public boolean isSuspended()
  {
    //all renderers should have the same suspension mode
    //so give out the status of the last one found
    boolean isSuspended = false;
    Iterator it = rendererSet.iterator();
    while( it.hasNext() )
    {
      GraphRenderer renderer = ( GraphRenderer )it.next();
      isSuspended = renderer.isSuspended();
    }

    return isSuspended;
  }

  public void resumeAnimation()
  {
    Iterator it = rendererSet.iterator();
    while( it.hasNext() )
    {
      GraphRenderer renderer = ( GraphRenderer )it.next();
      renderer.resumeAnimation();
    }
  }

  public void start()
  {
    Iterator it = rendererSet.iterator();
    while( it.hasNext() )
    {
      GraphRenderer renderer = ( GraphRenderer )it.next();
      renderer.start();
    }
  }

  /**
   * Advances only the combined (or sole) renderer, found the same way as in getAttributeKeys; the
   * per-layer renderers are not stepped by this call.
   */
  public void step()
  {
    GraphRenderer renderer = null;
    Iterator it = rendererSet.iterator();
    int layerNumber = 0;
    while( it.hasNext() && layerNumber != -1 )
    {
      renderer = ( GraphRenderer )it.next();
      layerNumber = renderer.getNumberLayer();
    }
    renderer.step();
  }

  public void setBGImage( BufferedImage pImage )
  {
    Iterator it = rendererSet.iterator();
    while( it.hasNext() )
    {
      GraphRenderer renderer = ( GraphRenderer )it.next();
      renderer.setBGImage( pImage );
    }
  }

  public void setNodeCommentVisible( boolean pVisible )
  {
    Iterator it = rendererSet.iterator();
    while( it.hasNext() )
    {
      GraphRenderer renderer = ( GraphRenderer )it.next();
      renderer.setNodeCommentVisible( pVisible );
    }
  }

  public void setEdgeCommentVisible( boolean pVisible )
  {
    Iterator it = rendererSet.iterator();
    while( it.hasNext() )
    {
      GraphRenderer renderer = ( GraphRenderer )it.next();
      renderer.setEdgeCommentVisible( pVisible );
    }
  }

  public void setDisplayIDs( boolean pVisible )
  {
    Iterator it = rendererSet.iterator();
    while( it.hasNext() )
    {
      GraphRenderer renderer = ( GraphRenderer )it.next();
      renderer.setDisplayIDs( pVisible );
    }
  }

  /**
   * setBounds gives every renderer the same rectangle, but only the combined (or sole) renderer is
   * asked for its size.
   */
  public Dimension getSize()
  {
    GraphRenderer renderer = null;
    Iterator it = rendererSet.iterator();
    int layerNumber = 0;
    while( it.hasNext() && layerNumber != -1 )
    {
      renderer = ( GraphRenderer )it.next();
      layerNumber = renderer.getNumberLayer();
    }
    return renderer.getSize();
  }

  public void setSleep( int pSleep )
  {
    Iterator it = rendererSet.iterator();
    while( it.hasNext() )
    {
      GraphRenderer renderer = ( GraphRenderer )it.next();
      renderer.setSleep( pSleep );
    }
  }

  /**
   * Reads the delay from the combined or sole renderer, while setSleep writes the same value to
   * every renderer.
   */
  public int getSleep()
  {
    GraphRenderer renderer = null;
    Iterator it = rendererSet.iterator();
    int layerNumber = 0;
    while( it.hasNext() && layerNumber != -1 )
    {
      renderer = ( GraphRenderer )it.next();
      layerNumber = renderer.getNumberLayer();
    }
    return renderer.getSleep();
  }
}
