package ch.cydarel.iam.graph;

import java.util.Iterator;
import java.util.Map;

/**
 * An interface to make all subclasses attributable by an arbitrary number of
 * properties.
 */
public interface Attributable {

  /**
   * Returns the property indexed by key or <tt>null</tt> if there is no property
   * with the given key.
   * 
   * @param pAttrID the key of the attribute on the object
   * @return the attribute or null if there is no attribute with given key
   * @see #hasAttributes()
   */
  Object getAttribute(String pAttrID);

  /**
   * Sets the property indexed by key to the given value. If there is already an
   * attribute with the given key its value will be replaced otherwise a new
   * attribute with key key will be added to the vertex.
   * 
   * @param pAttrID the key to set the attribute to
   * @param pValue the value for the given key
   * @return the old value for the attribute denoted by pAttrID or <tt>null</tt>
   *         if the attribute didn't exist before
   */
  Object setAttribute(String pAttrID, Object pValue);

  /**
   * This method takes a map of (key,value) elements where each key has to be
   * a String and sets them as the attributes of this object, replacing the
   * old ones.
   * 
   * @param pAttributesMap a map filled with (key,value) pairs, the keys have
   *          to be of type String
   * @return the map of the old attributes or <tt>null</tt> if there were none
   */
  Map setAttributes(Map pAttributesMap);

  /**
   * This method retuns the Map which stores all the attributes key/value pairs.
   * It may return <tt>null</tt> if there are no attributes to the object. The
   * returned Map can then be manipulated.
   * 
   * @return a map and its content which encapsulates the attributes of this
   *         object
   */
  Map getAttributes();

  /**
   * Removes the attribute specified by pAttrID.
   * 
   * @param pAttrID the key of the attribute
   * @return the value to be removed for the given key or <tt>null</tt> if
   *         there is no such attribute
   */
  Object removeAttribute(String pAttrID);

  /**
   * Removes all attributes of this object. After this call the object won't
   * have any attributes anymore.
   */
  void removeAttributes();

  /**
   * Returns the number of attributes of this element.
   * 
   * @return the number of keys set to a value
   */
  int sizeAttributes();

  /**
   * Returns <tt>true</tt> if the object contains between this one and
   * <tt>Integer.MAX_VALUE</tt> attributes.
   * 
   * @return true, if the object has attributes
   */
  boolean hasAttributes();

  /**
   * Returns an iterator of all the keys of the attributes to the given element.
   * 
   * @return an iterator over the keys of the attributes.
   */
  Iterator attributes();
}
