package ch.cydarel.iam.graph;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class makes all subclasses attributable by an arbitrary number of
 * properties.
 * 
 */
public class Attributes implements Attributable, Serializable {
  /** properties of this object */
  private Map m_attributes = null;

  /**
   * Returns <tt>true</tt> if the object contains between this one and
   * <tt>Integer.MAX_VALUE</tt> attributes.
   * 
   * @return true, if the object has attributes
   */
  public final boolean hasAttributes() {
    if ((m_attributes != null) && (m_attributes.size() > 0)) {
      return true;
    }
    return false;
  }

  /**
   * Returns an iterator of all the keys of the attributes to the given element.
   * 
   * @return an iterator over the keys of the attributes.
   */
  public final Iterator attributes() {
    if (m_attributes != null) {
      return m_attributes.keySet().iterator();
    }
    throw new IllegalStateException("No attributes attached");
  }

  /**
   * Sets the property indexed by key to the given value and returns the old
   * value. If there is already an attribute with the given key its value will
   * be replaced otherwise a new attribute with key key will be added to the
   * vertex.
   * 
   * @param pAttrID the key to set the attribute
   * @param pValue the value for the given key
   * @return the old value for the attribute or <tt>null</tt> if the attribute
   *         didn't exist before
   */
  public final Object setAttribute(String pAttrID, Object pValue) {
    if (m_attributes == null) {
      m_attributes = new HashMap();
    }
    return m_attributes.put(pAttrID, pValue);
  }

  /**
   * Removes the attribute specified by pAttrID.
   * 
   * @param pAttrID the key of the attribute
   * @return the value to be removed for the given key or <tt>null</tt> if
   *         there is no such attribute
   */
  public final Object removeAttribute(String pAttrID) {
    return (m_attributes == null) ? null : m_attributes.remove(pAttrID);
  }

  /**
   * Removes all attributes of this object. After this call the object won't
   * have any attributes anymore.
   */
  public final void removeAttributes() {
    if (m_attributes != null) {
      m_attributes.clear();
      m_attributes = null;
    }
  }

  /**
   * Returns the number of attributes to the object.
   * 
   * @return the number of keys set to a value
   */
  public final int sizeAttributes() {
    return (m_attributes == null) ? 0 : m_attributes.size();
  }

  /**
   * Returns the attribute indexed by key or <tt>null</tt> if there is
   * no attribute with the given key.
   * 
   * @param pAttrID the key of the attribute
   * @return the value belonging to the given key or null if no such key exists
   * 
   * @see #hasAttributes()
   */
  public final Object getAttribute(String pAttrID) {
    return (m_attributes == null) ? null : m_attributes.get(pAttrID);
  }

  /**
   * This method takes a map of (key,value) elements whose keys have to be of
   * type String. The given map replaces the map of the old attributes.
   * 
   * @param pAttributesMap a map filled with (key,value) pairs whose keys must
   *          be of type String
   * @return the map of the old attributes or <tt>null</tt> if there were none
   */
  public final Map setAttributes(Map pAttributesMap) {
    // map to return will be the old map
    Map oldAttrs = m_attributes;

    // replace the map
    m_attributes = pAttributesMap;

    // and return old map
    return oldAttrs;
  }

  /**
   * This method retuns the Map which stores all the attributes' key/value pairs
   * or <tt>null</tt> if no such map exists. The returned map can then be directly
   * manipulated.
   * 
   * @return a map which encapsulates the attributes of this object
   */
  public final Map getAttributes() {
    return m_attributes;
  }
}
