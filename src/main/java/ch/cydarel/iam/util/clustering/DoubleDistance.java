/*
 * Gives the distance between two boxed numbers of one type as the absolute difference of their
 * double values, within 0 and Double.MAX_VALUE.
 */
package ch.cydarel.iam.util.clustering;

public class DoubleDistance implements ElementDistance {


	public DoubleDistance() {
		super();
	}


	public double distance(Object o1, Object o2) {
		double d1=0,d2=0;
		if(o1 instanceof Integer && o2 instanceof Integer) {
			d1 = ((Integer)o1).doubleValue();
			d2 = ((Integer)o2).doubleValue();
		}
		else if(o1 instanceof Long &&  o2 instanceof Long) {
			d1 = ((Long)o1).doubleValue();
			d2 = ((Long)o2).doubleValue();
		}
		else if(o1 instanceof Float &&  o2 instanceof Float) {
			d1 = ((Float)o1).doubleValue();
			d2 = ((Float)o2).doubleValue();
		}
		else if(o1 instanceof Double &&  o2 instanceof Double) {
			d1 = ((Double)o1).doubleValue();
			d2 = ((Double)o2).doubleValue();
		}
		else {
			// An Integer paired with a Long, or a null, prints this error and ends the JVM with
			// status 1.
			System.err.println("comparing non-comparable objects in DoubleDistance");
			System.exit(1);
		}
		
		// Example: 3 and 7 give 4.0.
		return Math.abs(d1 - d2);
	}

	

	public double maxVal() {
		return Double.MAX_VALUE;
	}

	public double minVal() {
		return 0;
	}
}
