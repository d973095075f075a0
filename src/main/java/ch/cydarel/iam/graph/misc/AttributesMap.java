package ch.cydarel.iam.graph.misc;

import ch.cydarel.iam.graph.relation.CompositeRelation;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <b>AttributesMap</b> maps attribute maps to Integers.<br>
 * Attribute maps for which the composite relation holds share the same Integer.
 */
public class AttributesMap {
	//////////////////////////////////////
	// Data members
	//////////////////////////////////////

	private int mIntAttr = 0;
	/**
	 * intToAttr maps each Integer to the Set of attribute maps in its group. attrToInt maps every
	 * member of those sets back to that Integer. Every method keeps the two in step.
	 */
	private Map intToAttr = new HashMap();
	private Map attrToInt = new HashMap();
	private CompositeRelation mComp = new CompositeRelation();

	//////////////////////////////////////
	// Methods
	//////////////////////////////////////

	/**
	 * Returns the current CompositeRelation.
	 * @return the current CompositeRelation
	 */
	public CompositeRelation getCompositeRelation() {
		return (mComp);
	}
	
	/**
	 * Sets the composite relation that will hold between the edges, and that will
	 * be used comparing the edges.<br>
	 * The current mapping is not reset.
	 * @param pComp the CompositeRelation that shall be used to compare the edges
	 */
	public void setCompositeRelation(CompositeRelation pComp) {
		// Existing groups are not regrouped; only later additions use the new relation.
		mComp = pComp;
	}

	/**
	 * Adds a new edge to this map.<br>
	 * If the same attribute edge was already mapped, the Integer representing that
	 * edge will be returned. Otherwise a new Integer representing the new attribute
	 * will be returned.
	 * @param pAttr the attribute edge to be added
	 * @return the Integer representing the added edge
	 */
	public int addAttribute(Map pAttr) {
		// Exact lookup uses Map equality, so a map changed after being added may no longer be
		// found.
		if(containsAttribute(pAttr))
			return(getInt(pAttr));
		// The fresh number is consumed even when the relation puts the map into an existing group,
		// so numbering can have gaps.
		Integer result = addNonExistingAttribute(getNewInteger(), pAttr);
		if(result == null)
			return(-1);
		return(result.intValue());
	}
	
	public Integer addAttributeInteger(Map pAttr) {
		if(containsAttribute(pAttr))
			return(getInteger(pAttr));
		return(addNonExistingAttribute(getNewInteger(), pAttr));
	}
	
	/**
	 * Adds a new edge to this map, the Integer representing the attribute is gaven.<br>
	 * If the same attribute edge was already mapped, the Integer representing that
	 * edge will be returned and the new attribute <i>not</i> added to internal data structures.<br>
	 * If the int representing the attribute is not valid, the method will return the value '-1'.
	 * @param pIntAttr the Integer associated to this attribute
	 * @param pAttr the attribute edge to be added 
	 * @return the Integer representing the added edge
	 */
	public int addAttribute(int pIntAttr, Map pAttr) {
		if(containsAttribute(pAttr))
			return(getInt(pAttr));
		// The returned value can differ from pIntAttr when the relation matches an existing group.
		// It is -1 when pIntAttr is already a key.
		Integer result = addNonExistingAttribute(new Integer(pIntAttr), pAttr);
		if(result == null)
			return(-1);
		return(result.intValue());
	}
	
	/**
	 * Checks, if this map contains a given attribute.<br>
	 * It can only check if the attribute map is mapped correctly. It can not
	 * check if an sub-/super-attribute map is mapped to the equivalent
	 * attribute map.
	 * @param pAttr the edge to be checked
	 * @return true, if this map contains this edge.
	 */
	public boolean containsAttribute(Map pAttr) {
		if(attrToInt.containsKey(pAttr))
			return(true);
		return(false);
	}
	
	/**
	 * Returns the Integer which represents the specified attribute edge, if that
	 * edge is contained in this map of attributes.<br>
	 * Otherwise -1 is returned. Therefore -1 <i>is not</i> a valid return value.<br>
	 * The Integer returned can be used to innumerate every attribute in this map
	 * @param pAttr the attribute edge
	 * @return the corresponding Integer for the specified attribute edge
	 */
	public int getInt(Map pAttr) {
		Integer key = (Integer) attrToInt.get(pAttr);
		if(key != null)
			return(key.intValue());
		else
			return(-1);
	}
	
	public Integer getInteger(Map pAttr) {
		Integer key = (Integer) attrToInt.get(pAttr);
		if(key != null)
			return(key);
		else
			return(null);
	}


	/**
	 * Returns the Map for the specified Integer.<br>
	 * If there are more than one attribute for the specified Integer, one of them
	 * is returned. For the valid Integer's, one attribute is guaranteed to be
	 * returned.
	 * @param pAssAttr the Integer for the attribute
	 * @return one of the Map's for this Integer
	 */
	public Map getAttribute(int pAssAttr) {
		// An Integer with no group makes the lookup null, and the call then throws
		// NullPointerException. Which member comes back depends on HashSet order.
		Set resultSet = (Set) intToAttr.get(new Integer(pAssAttr));
		return((Map) resultSet.toArray()[0]);
	}
	
	/**
	 * Returns the Map for the specified Integer.<br>
	 * If there are more than one attribute for the specified Integer, one of them
	 * is returned. For the valid Integer's, one attribute is guaranteed to be
	 * returned.
	 * @param pAssAttr the Integer for the attribute
	 * @return one of the Map's for this Integer
	 */
	public Map getAttribute(Integer pAssAttr) {
		Set resultSet = (Set) intToAttr.get(pAssAttr);
		return((Map) resultSet.toArray()[0]);
	}
	
	/**
	 * Returns the Set with attributes for the specified Integer.<br>
	 * If there are no attributes for the specified Integer, null is returned.
	 * @param pAssAttr the Integer for the attribute
	 * @return the Set of Map's for this Integer
	 */
	public Set getAttributeSet(int pAssAttr) {
		return((Set) intToAttr.get(new Integer(pAssAttr)));
	}
	
	/**
	 * Returns the Set with attributes for the specified Integer.<br>
	 * If there are no attributes for the specified Integer, null is returned.
	 * @param pAssAttr the Integer for the attribute
	 * @return the Set of Map's for this Integer
	 */
	public Set getAttributeSet(Integer pAssAttr) {
		return((Set) intToAttr.get(pAssAttr));
	}
	
	/**
	 * Returns a Map where all the unique Map's are the keys, and the associated values are their Integer.<br>
	 * This can be used to compute the intersection etc. of two maps.
	 * @return a Map with all the unique Map's
	 */
	public Map getAttributeMap() {
		// This is the live internal map, so changes made through it alter this container.
		return(attrToInt);
	}
	
	/**
	 * Returns a Map where all the unique Integers are the keys, and the associated values are sets of Map's.<br>
	 * This can be used to compute the intersection etc. of two maps.
	 * @return a Map with all the unique Integers
	 */
	public Map getIntegerMap() {
		return(intToAttr);
	}
	
	/**
	 * Clears the current attribute maps and all mappings.
	 */
	public void clear() {
		mIntAttr = 0;
		intToAttr.clear();
		attrToInt.clear();
		// A relation set through setCompositeRelation is replaced by a new default one.
		mComp = new CompositeRelation();
	}
	
	///////////
	// Private
	///////////

	/**
	 * Returns a new Integer representing an attribute.
	 * @return a new Integer
	 */
	private Integer getNewInteger() {
		// skip the Integers already given explicitly
		while(intToAttr.containsKey(new Integer(mIntAttr)))
			mIntAttr++;
		// Post-increment returns the current value and advances. With 0 and 1 taken explicitly and
		// mIntAttr at 0, this returns 2 and leaves mIntAttr at 3.
		return(new Integer(mIntAttr++));
	}
	
	/**
	 * Adds a new attribute edge with a Integer to the maps in this container. The attribute <b>must
	 * not</b> exist yet.
	 * @param pIntAttr the Integer that represents the attribute
	 * @param pAttr the attribute that should be added
	 * @return the Integer that represents the attribute (can be different that gaven as parameter), null
	 * 	if the given Integer is already in use in this container
	 */
	private Integer addNonExistingAttribute(Integer pIntAttr, Map pAttr) {
		Integer assAttr = pIntAttr;
		// A number already in use yields null before the relation is consulted, even when the map
		// would fit that group.
		if(intToAttr.containsKey(assAttr))
			return(null);

		// Find a better Integer for this attribute, check over the composite comparison
		Set curAttribSet = null;
		Map.Entry curEntry;
		Iterator setIter = intToAttr.entrySet().iterator();
		while(setIter.hasNext() && (curAttribSet == null)) {
			curEntry = (Map.Entry) setIter.next();
			Set tmpAttribSet = (Set) curEntry.getValue();
			Iterator attribIter = tmpAttribSet.iterator();
			while(attribIter.hasNext() && (curAttribSet == null)) {
				Map curAttr = (Map) attribIter.next();
				// The relation gets the stored member first and the new map second. The first
				// group with a match wins, in HashMap iteration order.
				if(mComp.holds(curAttr, pAttr)) {
					curAttribSet = tmpAttribSet;
					// The new map adopts the existing group's Integer, so the value passed in,
					// explicit or fresh, is dropped.
					assAttr = (Integer) curEntry.getKey();
				}
			}
		}
		if(curAttribSet == null) {
			curAttribSet = new HashSet();
			curAttribSet.add(pAttr);
			intToAttr.put(assAttr, curAttribSet);
		}
		else {
			// This is the set stored in intToAttr, so adding here updates the group in place.
			curAttribSet.add(pAttr);
		}
		attrToInt.put(pAttr, assAttr);
		return(assAttr);
	}
	
}
