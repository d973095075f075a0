/*
 * Tests whether two graph elements or attribute maps agree on a list of attribute keys, using one
 * Comparator for every key. Keys that disagree are gathered in m_failedKeys, which each holds call
 * clears first and failedKeys returns. setFromString and writeToString convert the keys and
 * comparator to text and back, so CompositeRelation can store the relation in a file.
 */
package ch.cydarel.iam.graph.relation;

import ch.cydarel.iam.graph.GraphElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GenericLabelRelation implements LabelRelation {
	public GenericLabelRelation(String pAttrID, Comparator pComp){
		m_attrIDs=new ArrayList(1);
		m_attrIDs.add(pAttrID);
		m_comparator=pComp;
		m_failedKeys=new HashSet();
	}
	
	public GenericLabelRelation(List pAttrIDs, Comparator pComp){
		m_attrIDs=pAttrIDs;
		m_comparator=pComp;
		m_failedKeys=new HashSet(pAttrIDs.size());
	}	
	
	public GenericLabelRelation(){
		m_attrIDs=new ArrayList(1);
		m_comparator=ComparatorFactory.dummyComparator();
		m_failedKeys=new HashSet();
	}
	
	public void addKey(String pKey){
		m_attrIDs.add(pKey);
	}

	public Set failedKeys(){
		return m_failedKeys;
	}

	/**
	 * A key fails when only one side has a value, or when both have values that the comparator
	 * does not rate as 0. A key missing on both sides passes, and with no keys the relation holds.
	 */
	public boolean holds(GraphElement g1,GraphElement g2){
		m_failedKeys.clear();
		Iterator it=m_attrIDs.iterator();
		while(it.hasNext()){
			String key=(String)(it.next());
			Object a1=g1.getAttribute(key);
			Object a2=g2.getAttribute(key);
			if((a1!=null)&&(a2!=null)){
				if(!(m_comparator.compare(a1,a2)==0))
					m_failedKeys.add(key);
			}else{
				if(((a1!=null)&&(a2==null))||((a1==null)&&(a2!=null)))
					m_failedKeys.add(key);
			}

		}
		return m_failedKeys.isEmpty();
	}


	/**
	 * Applies the same rule as the GraphElement version, reading the values with Map.get.
	 */
	public boolean holds(Map m1,Map m2){
		m_failedKeys.clear();
		Iterator it=m_attrIDs.iterator();
		while(it.hasNext()){
			String key=(String)(it.next());
			Object a1=m1.get(key);
			Object a2=m2.get(key);
			if((a1!=null)&&(a2!=null)){
				if(!(m_comparator.compare(a1,a2)==0))
					m_failedKeys.add(key);
			}else{
				if(((a1!=null)&&(a2==null))||((a1==null)&&(a2!=null)))
					m_failedKeys.add(key);
			}

		}
		return m_failedKeys.isEmpty();
	}
	

	
	public Set registeredKeys(){
		return new HashSet(m_attrIDs);	
	}
	
	/**
	 * For "[age, dept]intDeltaComparator 2", the keys become age and dept after trimming, and the
	 * rest goes to getComparator. An unknown comparator name leaves m_comparator null.
	 */
	public void setFromString(String pString){
	/// pString format: [key1,...,keyN]KeyComparator
	
		// keys
		int to=pString.indexOf("]");
		String[] keys=pString.substring(1,to).split(",");
		m_attrIDs=new ArrayList(keys.length);
		for(int i=0;i<keys.length;i++)
			m_attrIDs.add(keys[i].trim());
		
		// comparator
		String strComp=pString.substring(to+1);
		m_comparator=ComparatorFactory.getComparator(strComp);
		
	}
	
	public String writeToString(){
	/// write to a string as key1,...,keyN and comparator	
		StringBuffer strbuff=new StringBuffer(m_attrIDs.toString());
		strbuff.append(m_comparator);
		return strbuff.toString();
	}	
	
	private List m_attrIDs;
	private Comparator m_comparator;
	
	private Set m_failedKeys;
	
}
