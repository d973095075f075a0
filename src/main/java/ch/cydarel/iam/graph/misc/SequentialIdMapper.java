package ch.cydarel.iam.graph.misc;

import java.util.HashMap;
import java.util.Map;

public class SequentialIdMapper {
	
	/**
	 * Each instance of SequentialMapper maps a sequence of integers
	 * starting from the element ID passed to the constructor to a
	 * set of integers given by a set of unique id's passed to the
	 * methods getAssignedId() and getOriginalId(). 
	 */
	
	public SequentialIdMapper(int pSizeMappings){
		this(pSizeMappings,1);
	}
	
	public SequentialIdMapper(int pSizeMappings, int pStartId){
		// pStartId: first ID to assign in the mapping sequence
		m_elementId=pStartId;
		m_map=new HashMap(pSizeMappings);
		m_reverseMap=new HashMap(pSizeMappings);
	}
	
	public int getAssignedId(int pOriginalId){
		// return the new unique ID corresponding to the original ID.
		// If one if has never been requested before, it will assign 
		// a new unique ID to it, store references to the original ID
		// for later reverse mapping and return the ID
		Integer origId=new Integer(pOriginalId);
		Integer newId=null;
		if(m_map.containsKey(origId))
			newId=(Integer)m_map.get(origId);
		else{
			if(bReadOnly)
				// write attemps in readOnly mode. return default -1
				newId= new Integer(-1);
			else{
				newId=new Integer(m_elementId++);
				m_map.put(origId,newId);
				m_reverseMap.put(newId,origId);
			}
		}
		return newId.intValue();
	}
	
	public int getOriginalId(int pAssignedId){
		// Returns the original ID given a new unique and assigned ID
		// If for that mapped ID there is no corresponding original ID,
		// the method returns -1 to indicate failed search. It is within
		// the caller responsability to const-check this value.
		Integer origId=(Integer)m_reverseMap.get(new Integer(pAssignedId));
		return ((origId==null)?-1:origId.intValue());
	}
	
	private int m_elementId;
	private Map m_map;
	private Map m_reverseMap;
	
	public boolean isReadOnly(){
		return bReadOnly;
	}
	public boolean isReadWrite(){
		return !bReadOnly;
	}
	public void setReadOnly(){
		bReadOnly=true;
	}
	public void setReadWrite(){
		bReadOnly=false;
	}

	private boolean bReadOnly=false;
}
