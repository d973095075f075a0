package ch.cydarel.iam.graph.io;

import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.GraphElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The graph scheme of Messmer's format: the vertices and edges of the added
 * graphs that carry the same set of attribute names share one label. The
 * labels are numbered from 1 in the order they are first met (vertices,
 * then edges, graph by graph).
 */
public class MessmerScheme implements GraphScheme {

	/** The graphs of this scheme. */
	private List mGraphs = new ArrayList();

	/** Element to its label "label_N". */
	private Map mScheme = new LinkedHashMap();

	/** Sorted set of attribute names to its label "label_N". */
	private Map mSetLabelMap = new LinkedHashMap();

	/** Value text or attribute name to the attribute name. */
	private Map mValueAttributeMap = new HashMap();

	/** Attribute name to the set of its value texts. */
	private Map mAttributeValueMap = new TreeMap();

	/**
	 * Creates a scheme of the given graph.
	 * 
	 * @param pGraph
	 *            The first graph of the scheme.
	 */
	public MessmerScheme(final Graph pGraph) {
		addGraph(pGraph);
	}

	public void addGraph(final Graph g) {
		mGraphs.add(g);
	}

	public void evalScheme() {
		mScheme.clear();
		mSetLabelMap.clear();
		mValueAttributeMap.clear();
		mAttributeValueMap.clear();
		for (Iterator graphs = mGraphs.iterator(); graphs.hasNext();) {
			Graph g = (Graph) graphs.next();
			evalElements(g.vertices());
			evalElements(g.edges());
		}
	}

	/**
	 * Labels the given elements and records their attributes.
	 */
	private void evalElements(final Iterator pElements) {
		while (pElements.hasNext()) {
			GraphElement e = (GraphElement) pElements.next();
			Set names = new TreeSet();
			for (Iterator attrs = e.hasAttributes() ? e.attributes() : names.iterator(); attrs.hasNext();) {
				String name = (String) attrs.next();
				names.add(name);
				mValueAttributeMap.put(name, name);
				addValues(name, e.getAttribute(name));
			}
			String label = (String) mSetLabelMap.get(names);
			if (label == null) {
				label = "label_" + (mSetLabelMap.size() + 1);
				mSetLabelMap.put(names, label);
			}
			mScheme.put(e, label);
		}
	}

	/**
	 * Records the value texts of an attribute, those of a Map-valued one
	 * included.
	 */
	private void addValues(final String pName, final Object pValue) {
		if (pValue instanceof Map) {
			for (Iterator it = ((Map) pValue).values().iterator(); it.hasNext();) {
				addValues(pName, it.next());
			}
			return;
		}
		String text = String.valueOf(pValue);
		mValueAttributeMap.put(text, pName);
		Set values = (Set) mAttributeValueMap.get(pName);
		if (values == null) {
			values = new TreeSet();
			mAttributeValueMap.put(pName, values);
		}
		values.add(text);
	}

	public Map getScheme() {
		return mScheme;
	}

	public String getLabelType(final GraphElement e) {
		return (String) mScheme.get(e);
	}

	/**
	 * Returns the names of all attributes of the scheme.
	 */
	public Set getExpandedSet() {
		return new TreeSet(mAttributeValueMap.keySet());
	}

	public Map getSetLabelMap() {
		return mSetLabelMap;
	}

	public Map getAttributeValueMap() {
		return mAttributeValueMap;
	}

	public Map getValueAttributeMap() {
		return mValueAttributeMap;
	}

	/**
	 * Returns, for each element under the key
	 * <code>hashCode() + "_" + label</code>, the name of its attribute if it
	 * has one, else a new TreeMap of its attribute names to their value
	 * texts (a nested TreeMap for a Map-valued attribute).
	 */
	public Map getLabelOrderedAttributeSetMap() {
		Map result = new LinkedHashMap();
		for (Iterator it = mScheme.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			GraphElement e = (GraphElement) entry.getKey();
			Object attributes;
			if (e.sizeAttributes() == 1) {
				attributes = e.attributes().next();
			} else {
				attributes = e.hasAttributes() ? orderedValues(e.getAttributes()) : new TreeMap();
			}
			result.put(e.hashCode() + "_" + entry.getValue(), attributes);
		}
		return result;
	}

	/**
	 * Returns a TreeMap of the given map's keys to their value texts.
	 */
	private TreeMap orderedValues(final Map pMap) {
		TreeMap ordered = new TreeMap();
		for (Iterator it = pMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			Object value = entry.getValue();
			ordered.put(String.valueOf(entry.getKey()),
					(value instanceof Map) ? (Object) orderedValues((Map) value) : String.valueOf(value));
		}
		return ordered;
	}

	public int getNrOfLabels() {
		return mSetLabelMap.size();
	}
}
