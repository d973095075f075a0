package ch.cydarel.iam.graph.drawing;

import ch.cydarel.iam.graph.GraphAttributor;
import ch.cydarel.iam.graph.GraphElement;

import java.awt.Color;
import java.awt.Shape;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Graphical representation of an element.
 * 
 * @see ch.cydarel.iam.graph.GraphElement
 */
public abstract class GraphElementRep {
  
  boolean fixed=false;

  /**
   * A shape for this element.
   */
  Shape shape;
  
  /**
   * Current custom border/line colour.
   */
  protected Color color;
  
  /**
   * Whether this node is hidden (according to its attribute) or not.
   */
  protected boolean bIsHidden = false;
  
  /**
   * Whether there are pending updates to be processed.
   */
  protected static boolean pendingUpdates = false;
  
  /**
   * The original graph element for this rep.
   */
  protected GraphElement mElement;

  /**
   * The pool of attribute names that can be used as labels. Initialized when
   * the first element is created and extended by the attribute names of
   * every element created afterwards.
   */
  protected static Set attributeKeys = null;
  
  /** 
   * The current global point in time.
   * 
   * an element is only visible if currentGlobalTimeStamp>=elementTimeStamp
   * 
   * an element is not visible if currentGlobalTimeStamp<elementTimeStamp
   */
  protected static float currentGlobalTimeStamp = Float.POSITIVE_INFINITY;
  /**
   * minTime and maxTime are shared by all elements and start at 0, so the time range always
   * includes 0. They only ever widen.
   */
  protected static float minTime = 0.0F;
  protected static float maxTime = 0.0F;
  
  /**
   * when the node "appears" on the drawing
   */
  protected float currentElementTimeStamp = 0.0F;
  
  /** 
  * step to increment the timestamp
  *
  */
  protected static float timeStep = 1.0F;

  /**
   * Which layer this object is drawn in, default is 0 (bottom or background).
   * Lower layers are drawn first, i.e. below/in back of higher layers.
   */
  protected int mLayer = 0;
  
  /**
   * Parent representation of the graph.
   */
  protected GraphRep mRep;
  
  /**
   * gets the layer of the element
   * 
   * @return the layer this element represents
   */
  public int getLayer() {
		return mLayer;  	
  }
  
  /**
   * sets the layer of the element
   * 
   * @param pLayer the layer this element represents
   */
  protected void setLayer(int pLayer) {
		mLayer = pLayer;  	
  }
  
  /**
  * sets or reset time step for incrementing the visibility of nodes
  * over the global time 
  * 
  */
  public static void setTimeStep(float newStep){
    timeStep = newStep;
  }

  /**
  * gets the time step for incrementing the visibility of nodes
  * over the global time 
  * 
  */
  public static float getTimeStep(){
    return timeStep;
  }

  
  /**
   * inverts the time step for incrementing the visibility of nodes
   * over the global time 
   */
  public static void inverseTimeStep(){
  	// Flipping the sign makes the no-argument increaseTimeStep move backwards through time.
  	timeStep *= -1;
  }
  
  /**
  * advances the global time by the given amount, as long as the result
  * stays between the minimum and maximum element time
  * 
  */
  public static void increaseTimeStep(float fIncrease){
  	// A step that would leave [minTime, maxTime] is dropped rather than clamped. With time 4, max
  	// 5 and step 2, the time stays at 4. Before resetTime the time is +infinity, so no step passes
  	// this check.
  	if (currentGlobalTimeStamp + fIncrease <= maxTime 
  		  && currentGlobalTimeStamp + fIncrease >= minTime)
      currentGlobalTimeStamp += fIncrease;
  }

  /**
   * advances the global time by the current time step
   * 
   */
   public static void increaseTimeStep(){
       increaseTimeStep(timeStep);
   }

   
   /**
   * gets current time for incrementing the visibility of nodes
   * over the global time 
   * 
   */
  public static float getGlobalTime(){
    return currentGlobalTimeStamp;
  }

  /**
   * gets the time at which this element appears
   * 
   */
   public float getElementTime(){
     return currentElementTimeStamp;
   }

   /**
    * flag tracking if this node is visible at the current pointing in global time
    * 
    * @return true when the current time stamp is equal or bigger than this elements time
    */
   public boolean isVisibleByTime () {
     // Until resetTime is called, the global time is +infinity, so every element counts as
     // visible.
     if (currentGlobalTimeStamp>=currentElementTimeStamp)
       return true;
     else
       return false;
   }
   
   /**
    * resets the time
    */
   public static void resetTime(){
   	 currentGlobalTimeStamp = minTime;
   }
  /**
   * Updates the element so that the attributes in the underlying graphical
   * representation are in sync. To be implemented by specific classes.
   */
  abstract void updateElement();
  
  /**
   * Creates a new graph element representation for the given graph element.
   */
  public GraphElementRep(GraphElement pElement, GraphRep pRep) {
  	mRep=pRep;
    // The colour is expected as an Integer. Its decimal text is what Color.decode parses.
    Object colVal = pElement.getAttribute("color");
    try {
      // A missing attribute (NullPointerException) or a non-Integer one (ClassCastException)
      // leaves color null, so getColor falls back to the default.
      color = Color.decode(((Integer) colVal).toString());
    } catch (ClassCastException e) {
    } catch (NullPointerException e) {
    }
      
    bIsHidden = GraphAttributor.isHidden(pElement);
    
    currentElementTimeStamp = GraphAttributor.getTime(pElement);
    // Each new element can only widen the shared time range, never narrow it.
    if (currentElementTimeStamp < minTime)
      minTime =currentElementTimeStamp;
    if (currentElementTimeStamp > maxTime)
      maxTime =currentElementTimeStamp;
    
    mElement = pElement;

    // initialize
    if (attributeKeys == null) {
      // One static set serves every element of every type and is filled as elements are created.
      attributeKeys = new HashSet();
    }
    Map attribs = pElement.getAttributes();
    if (attribs != null) { // could be null, if empty
      attributeKeys.addAll(attribs.keySet());
    }
  }

  /**
   * Gets the current border/line colour this vertex has.
   * 
   * @return the custom colour of this vertex, or the default one a subclass
   *         provides
   */
  public Color getColor() {
    if (color != null)
      return color;
    else
      return getDefaultColor();
  }

  /**
   * Resets the custom border colour, i.e., puts it back to its default one.
   */
  public void resetColor() {
    // The colour is set to the default rather than null, so getColor returns the same value either
    // way.
    color = getDefaultColor();
  }
  
	/**
	 * Gets whether this vertex is hidden or not.
	 * 
	 * @return whether this vertex is hidden or not
	 */
	public boolean isHidden() {
		return bIsHidden;
	}
	
  /**
   * Gets the default colour for this type of element.
   */
  public abstract Color getDefaultColor();
  
  /**
   * Gets the default comment for this element.
   */
  public abstract String getDefaultComment();
  
  /**
   * Returns the string representation of the given attribute of this element,
   * or the default comment if the attribute is not set.
   * 
   * @return the attribute value or the default comment
   */
  public String getAttribute(String key) {
    Object curObj = mElement.getAttribute(key);
    if (curObj != null)
      return curObj.toString();
    else {
      // An unset attribute and one whose value is null both give the default comment.
      return getDefaultComment();
    }
  }

  /**
   * Gets the set of attribute keys collected from all created elements. This
   * acts as a pool of labels that this view could use. The same set is
   * returned for any element.
   * 
   * @return the attribute set of any element
   */
  public Set getAttributeKeys() {
    // This is the shared live set, so changes to it are seen through every element.
    return attributeKeys;
  }
  
  /**
   * Gets whether this graph element representation has pending updates to be
   * processed by the layouter.
   */
  public static boolean isPendingUpdates() {
	  return pendingUpdates;
  }
  
  /**
   * Sets whether this graph element representation has pending updates to be
   * processed by the layouter.
   */
  public static void setPendingUpdates(boolean b) {
	  // A single static flag covers all elements, so clearing it clears it for every element.
	  pendingUpdates = b;
  }
}
