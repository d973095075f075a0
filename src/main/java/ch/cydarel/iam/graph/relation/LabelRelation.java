/*
 * Declares a test of whether a relation holds between two graph elements or two maps, configurable
 * through a string form it also writes.
 */
package ch.cydarel.iam.graph.relation;

import ch.cydarel.iam.graph.GraphElement;

import java.util.Map;
import java.util.Set;

public interface LabelRelation {
	public boolean holds(GraphElement g1,GraphElement g2);
	public boolean holds(Map m1,Map m2);
	public String writeToString();
	public void setFromString(String pString);	
	public Set registeredKeys();
	public Set failedKeys();
}
