/*
 * Combines several LabelRelation tests into one: a pair of graph elements or attribute maps
 * satisfies the composite only if every registered relation holds for it. Each holds call clears
 * and then refills one shared set with the failed key sets, so failedTests reflects only the most
 * recent call. The relations can be saved to a properties file and rebuilt from it, with each
 * relation stored as its class name plus its own parameter string.
 */
package ch.cydarel.iam.graph.relation;

import ch.cydarel.iam.graph.GraphElement;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class CompositeRelation {

	public CompositeRelation(){
		m_relations=new HashSet();	
	}
	
	public CompositeRelation(Set pRelations){
		m_relations=pRelations;
	}

	/**
	 * Tests every relation instead of stopping at the first failure, so failedTests covers all the
	 * failing relations. With no relations registered, it returns true.
	 */
	public boolean holds(GraphElement g1,GraphElement g2){
		m_failedTests.clear();
		Iterator it=m_relations.iterator();
		while(it.hasNext()){
			LabelRelation curRelation=(LabelRelation)(it.next());
			if(!(curRelation.holds(g1,g2)))
				m_failedTests.add(curRelation.failedKeys());
		}
		return (m_failedTests.isEmpty());
	}

	public boolean holds(Map m1,Map m2){
		m_failedTests.clear();
		Iterator it=m_relations.iterator();
		while(it.hasNext()){
			LabelRelation curRelation=(LabelRelation)(it.next());
			if(!(curRelation.holds(m1,m2)))
				m_failedTests.add(curRelation.failedKeys());
		}
		return (m_failedTests.isEmpty());
	}
	
	/**
	 * Returns the field itself, which the next holds call clears, so copy it to keep the results.
	 */
	public Set failedTests(){
		return m_failedTests;
	}
	
	/**
	 * The union of the keys of all registered relations, so a key used by several relations
	 * appears once.
	 */
	public Set registeredKeys(){
		Set result=new HashSet();
		Iterator it=m_relations.iterator();
		while(it.hasNext()){
			LabelRelation curRelation=(LabelRelation)(it.next());
			result.addAll(curRelation.registeredKeys());
		}
		return result;
	}

	public void register(LabelRelation pRelation){
		m_relations.add(pRelation);
	}
		
	public boolean deregister(LabelRelation pRelation){
		return m_relations.remove(pRelation);
	}

 	public void writeProperties(String filnam){
  		// saves the composite relation property settings to file
  		Properties p=new Properties();
  		// Entries are numbered 0 to n-1 in the set's iteration order, and readProperties reads
  		// back the same rel_<i>_class and rel_<i>_param keys.
  		p.setProperty("nrRelations",Integer.toString(m_relations.size()));
  		int relationId=0;
  		Iterator it=m_relations.iterator();
  		while(it.hasNext()){
  			LabelRelation curRelation=(LabelRelation)(it.next());
  			String strRelClass=curRelation.getClass().getName();
  			String strRelParam=curRelation.writeToString();
  			p.setProperty("rel_"+(relationId)+"_class",strRelClass);
  			p.setProperty("rel_"+(relationId)+"_param",strRelParam);
  			relationId++;
  		}
  		// Write failures are printed to standard error rather than thrown, so the caller is not
  		// told that saving failed.
  		try{
  			FileOutputStream out=new FileOutputStream(filnam);
  			try{
  				p.store(out,"CompositeRelation Properties");
  			}finally{
  				out.close();
  			}
  		}catch(Exception e){
  			System.err.println("Failed saving CompositeRelation properties");
  			e.printStackTrace();
  		}
  	}
  		
  	public void readProperties(String filnam){
  		// loads the composite relation property settings from file and instantiates the registered LabelRelations
  		Properties p=new Properties();
  		try{
  			FileInputStream in=new FileInputStream(filnam);
  			try{
  				p.load(in);
  			}finally{
  				in.close();
  			}
  		}catch(Exception e){
  			throw new IllegalArgumentException("Failed loading CompositeRelation properties " + filnam, e);
  		}
  		// A missing nrRelations entry makes parseInt throw NumberFormatException. Rebuilt
  		// relations are added to the existing set rather than replacing it.
  		int nRelations=Integer.parseInt(p.getProperty("nrRelations"));
  		for(int relationId=0;relationId<nRelations;relationId++){
  			String strRelClass=p.getProperty("rel_"+(relationId)+"_class");
  			String strRelParam=p.getProperty("rel_"+(relationId)+"_param");
  			LabelRelation curRelation=null;
  			// The class must be a LabelRelation with a public no-argument constructor. Otherwise
  			// newInstance or the cast fails, and loading stops with IllegalArgumentException.
  			try{
  				// no args version: relation parameters are loaded after instantiation  
  				curRelation=(LabelRelation) Class.forName(strRelClass).newInstance();
  				curRelation.setFromString(strRelParam);
  				register(curRelation);
  			}catch(Exception e){
  				// a composite without this relation would hold for pairs it rejects
  				throw new IllegalArgumentException("unable to instantiate labelrelation " + strRelClass + " " + strRelParam, e);
  			}
  		}
  	}
  
  	private Set m_relations;
  	private Set m_failedTests=new HashSet();
}
