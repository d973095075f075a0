/*
 * Contract for a distance between two objects and the range its values span.
 */
package ch.cydarel.iam.util.clustering;

public interface ElementDistance {

	public double distance(Object o1, Object o2);
	public double maxVal();
	public double minVal();
}
