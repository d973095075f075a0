/*
 * Builds Comparator objects that match attribute values either exactly, within a fixed tolerance,
 * or within a tolerance proportional to the compared values. The comparators that take no
 * parameter are created on their first request and cached in static fields, so repeated calls
 * return the same instance. The tolerance comparators are built anew on every call. Each
 * comparator's toString gives its name, followed for tolerance kinds by a space and the parameter,
 * and getComparator parses exactly that text back, so a relation can store its comparator as text
 * and rebuild it. Tolerance comparators return 0 whenever two values are close enough, so they
 * express a match rather than a strict order.
 */
package ch.cydarel.iam.graph.relation;

import ch.cydarel.iam.graph.GraphElement;
import ch.cydarel.iam.graph.Vertex;

import java.util.Comparator;
import java.util.Date;

public class ComparatorFactory {
	/**
	 * Creates the comparator on the first call and keeps it in m_integerComparator, so later calls
	 * return that same instance. Both arguments must be Integer, or the cast throws
	 * ClassCastException.
	 */
	public static final Comparator integerComparator() {
		if (m_integerComparator == null)
			m_integerComparator=new Comparator() {
				public int compare(Object pObj1, Object pObj2) {
					int num1 = ((Integer) pObj1).intValue();
					int num2 = ((Integer) pObj2).intValue();
					// Explicit comparisons rather than num1-num2, because that subtraction can
					// overflow and give the wrong sign for values near Integer.MIN_VALUE or
					// MAX_VALUE.
					return num1 < num2 ? -1 : (num1 == num2 ? 0 : 1);
				}
				public String toString(){
					return "integerComparator";
				}
			};
		return m_integerComparator;
	}
	/**
	 * Returns the cached integerComparator, since the name "integerComparator" carries no
	 * parameter to parse.
	 */
	public static final Comparator integerComparatorFromString(){
		return ComparatorFactory.integerComparator();
	}
	
	/**
	 * Two Integers count as equal when they differ by at most pDelta, and otherwise they are
	 * ordered by value. With delta 3, 10 and 13 compare as 0, while 10 and 14 give -1.
	 */
	public static final Comparator intDeltaComparator(int pDelta) {
		final int delta = pDelta;
		return new Comparator() {
			public int compare(Object pObj1, Object pObj2) {
				int num1 = ((Integer) pObj1).intValue();
				int num2 = ((Integer) pObj2).intValue();
				int diff = num1-num2;
				if(Math.abs(diff)<=delta)
					return 0;
				else
					return num1<num2?-1:1;
			}
			public String toString(){
				// Produces text such as "intDeltaComparator 3", which getComparator splits at the
				// space to build an equivalent comparator.
				StringBuffer strbuff=new StringBuffer("intDeltaComparator ");
				strbuff.append(delta);
				return strbuff.toString();
			}
		};
	}
	public static final Comparator intDeltaComparatorFromString(String strDelta){
		// Integer.parseInt throws NumberFormatException for text that is not a whole number, such
		// as "2.5".
		int delta=Integer.parseInt(strDelta);
		return ComparatorFactory.intDeltaComparator(delta);
	}
	
	/**
	 * The tolerance is pDeltaRange times the greater of the two values, rounded to an int. For 100
	 * and 105 with 0.05, absdelta is round(5.25)=5 and the gap of 5 fits, giving 0. For 100 and
	 * 106, absdelta is round(5.3)=5 and the gap of 6 exceeds it, giving -1.
	 */
	public static final Comparator intDeltaRangeComparator(double pDeltaRange) {
		final double deltaRange = pDeltaRange;
		return new Comparator() {
			public int compare(Object pObj1, Object pObj2) {
				int num1 = ((Integer) pObj1).intValue();
				int num2 = ((Integer) pObj2).intValue();
				// The range is narrowed to float so that Math.round(float) returns an int,
				// matching the int difference it is compared with.
				int absdelta=(num1<num2
							  ?Math.round(Math.abs(num2*(float)deltaRange))
							  :Math.round(Math.abs(num1*(float)deltaRange)));
				int diff = num1-num2;
				if(Math.abs(diff)<=absdelta)
					return 0;
				else
					return num1<num2?-1:1;
			}
			
			public String toString() {
				StringBuffer strbuff=new StringBuffer("intDeltaRangeComparator ");
				strbuff.append(deltaRange);
				return strbuff.toString();
			}
		};
	}
	public static final Comparator intDeltaRangeComparatorFromString(String strDeltaRange){
		double deltaRange=Double.parseDouble(strDeltaRange);
		return ComparatorFactory.intDeltaRangeComparator(deltaRange);
	}
	
	/**
	 * Cached on the first call, like integerComparator. It delegates to Double.compareTo, so NaN
	 * sorts above every other value and -0.0 sorts below 0.0. Both arguments must be Double.
	 */
	public static final Comparator doubleComparator() {
		if (m_doubleComparator == null)
			m_doubleComparator=new Comparator() {
				public int compare(Object pObj1, Object pObj2) {
					return ((Comparable) (Double) pObj1).compareTo(pObj2);
				}
				public String toString(){
					return "doubleComparator";
				}
			};
		return m_doubleComparator;
	}
	
	public static final Comparator doubleComparatorFromString() {		
		return ComparatorFactory.doubleComparator();
	}

	
	/**
	 * Same tolerance rule as intDeltaComparator, applied to doubles. With delta 0.5, 1.0 and 1.4
	 * compare as 0, while 1.0 and 1.6 give -1.
	 */
	public static final Comparator doubleDeltaComparator(double pDelta) {
		final double delta = pDelta;
		return new Comparator() {
			public int compare(Object pObj1, Object pObj2) {
				double num1 = ((Double) pObj1).doubleValue();
				double num2 = ((Double) pObj2).doubleValue();
				double diff = num1-num2;
				if(Math.abs(diff)<=delta)
					return 0;
				else
					return num1<num2?-1:1;
			}
			public String toString(){
				StringBuffer strbuff=new StringBuffer("doubleDeltaComparator ");
				strbuff.append(delta);
				return strbuff.toString();
			}
		};
	}
	public static final Comparator doubleDeltaComparatorFromString(String strDelta){
		double delta=Double.parseDouble(strDelta);
		return ComparatorFactory.doubleDeltaComparator(delta);
	}
	
	/**
	 * The tolerance is |pDeltaRange times the greater value|, with no rounding. For 200.0 and
	 * 210.0 with 0.05, absdelta is 10.5 and the gap of 10 fits, giving 0.
	 */
	public static final Comparator doubleDeltaRangeComparator(double pDeltaRange) {
		final double deltaRange = pDeltaRange;
		return new Comparator() {
			public int compare(Object pObj1, Object pObj2) {
				double num1 = ((Double) pObj1).doubleValue();
				double num2 = ((Double) pObj2).doubleValue();
				double absdelta=(num1<num2
								 ?(Math.abs(num2*deltaRange))
								 :(Math.abs(num1*deltaRange)));
				double diff = num1-num2;
				if(Math.abs(diff)<=absdelta)
					return 0;
				else
					return num1<num2?-1:1;
			}
			public String toString(){
				StringBuffer strbuff=new StringBuffer("doubleDeltaRangeComparator ");
				strbuff.append(deltaRange);
				return strbuff.toString();
			}
		};
	}
	public static final Comparator doubleDeltaRangeComparatorFromString(String strDeltaRange){
		double deltaRange=Double.parseDouble(strDeltaRange);
		return ComparatorFactory.doubleDeltaRangeComparator(deltaRange);
	}	
	
	/**
	 * Cached like the other parameterless comparators. It uses Float.compareTo, so both arguments
	 * must be Float.
	 */
	public static final Comparator floatComparator() {
		if (m_floatComparator == null)
			m_floatComparator=new Comparator() {
				public int compare(Object pObj1, Object pObj2) {
					return ((Comparable) (Float) pObj1).compareTo(pObj2);
				}
				public String toString(){
					return "floatComparator";
				}
			};
		return m_floatComparator;
	}
	public static final Comparator floatComparatorFromString(){		
		return ComparatorFactory.floatComparator();
	}
	
	/**
	 * Takes a double tolerance but compares float values, and the float difference is widened for
	 * the test. For example, 1.0f and 1.25f with delta 0.25 compare as 0.
	 */
	public static final Comparator floatDeltaComparator(double pDelta) {
		final double delta = pDelta;
		return new Comparator() {
			public int compare(Object pObj1, Object pObj2) {
				float num1 = ((Float) pObj1).floatValue();
				float num2 = ((Float) pObj2).floatValue();
				float diff = num1-num2;
				if(Math.abs(diff)<=delta)
					return 0;
				else
					return num1<num2?-1:1;
			}
			public String toString(){
				StringBuffer strbuff=new StringBuffer("floatDeltaComparator ");
				strbuff.append(delta);
				return strbuff.toString();
			}
		};
	}
	public static final Comparator floatDeltaComparatorFromString(String strDelta){
		double delta=Double.parseDouble(strDelta);
		return ComparatorFactory.floatDeltaComparator(delta);
	}
	
	/**
	 * Compares Dates by their millisecond values from getTime, so two Date objects for the same
	 * instant compare as 0.
	 */
	public static final Comparator dateComparator() {
		if (m_dateComparator == null)
			m_dateComparator=new Comparator() {
				public int compare(Object pObj1, Object pObj2) {
					long num1 = ((Date) pObj1).getTime();
					long num2 = ((Date) pObj2).getTime();
					return num1 < num2 ? -1 : (num1 == num2 ? 0 : 1);
				}
				public String toString(){
					return "dateComparator";
				}
			};
		return m_dateComparator;
	}
	public static final Comparator dateComparatorFromString(){
		return ComparatorFactory.dateComparator();
	}	
	
	/**
	 * Orders GraphElements by the int from getID, so elements with the same ID compare as 0.
	 */
	public static final Comparator graphElementIdComparator() {
		if (m_graphElementIdComparator == null)
			m_graphElementIdComparator=new Comparator() {
				public int compare(Object pObj1, Object pObj2) {
					int id1 = ((GraphElement) pObj1).getID();
					int id2 = ((GraphElement) pObj2).getID();
					return id1 < id2 ? -1 : (id1 == id2 ? 0 : 1);
				}
				public String toString(){
					return "graphElementIdComparator";
				}
			};
		return m_graphElementIdComparator;
	}
	public static final Comparator graphElementIdComparatorFromString(){
		return ComparatorFactory.graphElementIdComparator();
	}
	
	/**
	 * Orders by getDegree, so the arguments must be Vertex instances, not just any GraphElement.
	 */
	public static final Comparator degreeComparator() {
		if (m_degreeComparator == null)
			m_degreeComparator=new Comparator() {
				public int compare(Object pObj1, Object pObj2) {
					int id1 = ((Vertex) pObj1).getDegree();
					int id2 = ((Vertex) pObj2).getDegree();
					return id1 < id2 ? -1 : (id1 == id2 ? 0 : 1);
				}
				public String toString(){
					return "degreeComparator";
				}
			};
		return m_degreeComparator;
	}
	public static final Comparator degreeComparatorFromString(){
		return ComparatorFactory.degreeComparator();
	}
	
	/**
	 * String.compareTo orders by UTF-16 code units, so upper-case letters sort before lower-case
	 * ones. There is no FromString variant, and getComparator calls this method directly.
	 */
	public static final Comparator stringComparator() {
		if (m_stringComparator == null)
			m_stringComparator = new Comparator() {
				public int compare(Object pObj1, Object pObj2) {
					return ((Comparable) (String) pObj1).compareTo(pObj2);
				}
				public String toString(){
					return "stringComparator";
				}
			};
		return m_stringComparator;
	}
	
	/**
	 * Returns 0 for every pair, so any two non-null values count as equal under it.
	 */
	public static final Comparator dummyComparator() {
		if (m_dummyComparator == null)
			m_dummyComparator = new Comparator() {
				public int compare(Object pObj1, Object pObj2) {
					return 0;
				}
				public String toString(){
					return "dummyComparator";
				}
			};
		return m_dummyComparator;
	}
	public static final Comparator dummyComparatorFromString(){
		return ComparatorFactory.dummyComparator();
	}
	
	/**
	 * Splits pComp on single spaces. The first token selects the comparator, and for tolerance
	 * kinds the second token is parsed as the parameter, as in "doubleDeltaComparator 0.5". A
	 * tolerance name without a second token throws ArrayIndexOutOfBoundsException, and an unknown
	 * name returns null, which callers must check.
	 */
	public static final Comparator getComparator(String pComp){
	// returns the Comparator specified by the String argument	
		String[] strTypeParam=pComp.split(" ");
		if(strTypeParam[0].equals("dummyComparator"))
			return ComparatorFactory.dummyComparatorFromString();
		else if(strTypeParam[0].equals("degreeComparator"))
			return ComparatorFactory.degreeComparatorFromString();		
		else if(strTypeParam[0].equals("graphElementIdComparator"))
			return ComparatorFactory.graphElementIdComparatorFromString();
		else if(strTypeParam[0].equals("stringComparator"))
			return ComparatorFactory.stringComparator();
		else if(strTypeParam[0].equals("dateComparator"))
			return ComparatorFactory.dateComparatorFromString();		
		else if(strTypeParam[0].equals("floatComparator"))
			return ComparatorFactory.floatComparatorFromString();
		else if(strTypeParam[0].equals("doubleComparator"))
			return ComparatorFactory.doubleComparatorFromString();
		else if(strTypeParam[0].equals("integerComparator"))
			return ComparatorFactory.integerComparatorFromString();
		else if(strTypeParam[0].equals("intDeltaComparator"))
			return ComparatorFactory.intDeltaComparatorFromString(strTypeParam[1]);
		else if(strTypeParam[0].equals("intDeltaRangeComparator"))
			return ComparatorFactory.intDeltaRangeComparatorFromString(strTypeParam[1]);
		else if(strTypeParam[0].equals("doubleDeltaComparator"))
			return ComparatorFactory.doubleDeltaComparatorFromString(strTypeParam[1]);
		else if(strTypeParam[0].equals("doubleDeltaRangeComparator"))
			return ComparatorFactory.doubleDeltaRangeComparatorFromString(strTypeParam[1]);
		else if(strTypeParam[0].equals("floatDeltaComparator"))
			return ComparatorFactory.floatDeltaComparatorFromString(strTypeParam[1]);
		else{
		// to add more comparators here, just follow the example	
			// no comparator found 
			return null;
		}	
	}
	
	/**
	 * Caches for the parameterless comparators, each filled by its factory method on the first
	 * call. Tolerance comparators are not cached because each one carries its own parameter.
	 */
	private static Comparator m_integerComparator = null;
	private static Comparator m_doubleComparator = null;
	private static Comparator m_floatComparator = null;
	private static Comparator m_dateComparator = null;
	private static Comparator m_graphElementIdComparator = null;
	private static Comparator m_stringComparator = null;
	private static Comparator m_dummyComparator = null;
	private static Comparator m_degreeComparator = null;
}
