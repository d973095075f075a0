package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.GraphElement;

import java.util.Map;
import java.util.Set;

/**
 * General interface for a graph sceme. 
 * <P>
 * This interface specifies methods the default graph scheme provides in order to 
 * being able to read or write graph scheme files, no matter which format.
 * <P>
 * All methods expected a filename or a writer to operate with. If this filename is missing, 
 * an IOException will result.
 * 
 */

public interface GraphScheme {
	
  /**
   * add a given graph to the scheme evaluation
   */
  public abstract void addGraph(Graph g);
	
  /**
   * this method needs to be called before any other method
   */
  public abstract void evalScheme();
	
  /**
   * get the Map version of the scheme
   * @return a Map, look into the implementations for the
   * Sets and Map and which key to use
   */
  public abstract Map getScheme();
	
  /**
   * get the typelabel (the name for this scheme) the GraphElement belongs to
   */
  public abstract String getLabelType(GraphElement e);
	
	
  /**
   * get the expanded Set where the sets for when attribute has not been instantiated
   * are expanded to be complete (contain values from other than the current Type this attribute
   * belongs to)
   */
  public abstract Set getExpandedSet();
	
  /**
   *	get the LabelMap, the mapping from LabelStrings to LabelIDs
   */
  public abstract Map getSetLabelMap();
	
	
  /**
   *	get the map from the attribute values to the instantiation word value
   */
	
  public abstract Map getAttributeValueMap();
	
  /**
   * get the map from value to attribute (map to sets)
   */
	
  public abstract Map getValueAttributeMap();
  
  /**
   * returns the map for the ordered attributes to the specified instantiation
   * values (map to list)
   */
  public abstract Map getLabelOrderedAttributeSetMap();
	
  /**
   * returns the number of word values we got
   */	
  public abstract int getNrOfLabels();

}
