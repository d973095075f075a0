package ch.cydarel.iam.util.gmm;

/**
 * Class for storing and managing points for gmm calculation. here's how to use: <br>
 * 1) set points by passing them through constructor<br>
 * 2) get the saved points<br>
 *   2a) directly from an array, or<br>
 *   2b) through individual points via nPoints() and xVal()<br>
 */
public class Database {

	double[] x=null;
	boolean lockflag=false;

	/**
	 * Without normalization the caller's array is kept, so later changes to it show here.
	 * Normalization writes a fresh array.
	 */
	public Database(double[] pPoints, boolean bNormalize) {
		
		if (bNormalize){
			x = normalize(pPoints);
		} else {
			x = pPoints; // reference is passed, no copy is done to save memory
		}
	}

	
	/**
	* calculate mean value of a given set of values (assummed to be gaussian-distributed)
	*
	* @param pPoints data for which the mean will be calculated
	* @return mean of the data
	*/
	public static double getMean(double[] pPoints){
		// An empty array gives 0/0, which is NaN.
		double nSamples = pPoints.length;
		double summedSamples = 0.0f;
		for (int i = 0; i < pPoints.length; i++) {
			summedSamples += pPoints[i]; 
		}
		return summedSamples / nSamples;
	}
	
	/**
	 * calculate standard deviation of a given set of values (assummed to be gaussian-distributed)
	 *
	 * @param pPoints data for which the std will be calculated
	 * @return std of the data
	 */
	public static double getStndDev(double[] pPoints) {
		return Math.sqrt(getVariance(pPoints));
	}
	
	/**
	 * calculate mean value of the points in this database
	 *
	 * @return mean of the data
	 */
	public double getMean() {
		return getMean(x);
	}

	/**
	 * calculate standard deviation of the points in this database
	 *
	 * @return std of the data
	 */
	public double getStndDev() {
		return getStndDev(x);
	}
	
	/**
	 * calculate statistical variance of the points in this database
	 *
	 * @return variance of the given data
	 */
	public double getVariance() {
		return getVariance(x);
	}

	/**
	 * calculate statistical variance of a given set of values (assummed to be gaussian-distributed),
	 *
	 * @param pPoints data for which the variance will be calculated
	 * @return variance of the data
	 */
	public static double getVariance(double[] pPoints) {
		double nSamples = pPoints.length;
		double mean = getMean(pPoints);
		double tmp = 0.0;
		for (int i = 0; i < pPoints.length; i++) {
			double d = pPoints[i] - mean;
			tmp += (d * d); 
		}
		// Sample variance, dividing by n - 1. For {1, 2, 3} the mean is 2 and the variance is (1 +
		// 0 + 1) / 2 = 1. A single point gives 0/0, which is NaN.
		return tmp / (nSamples - 1);
	}

	/**
	 * normalizes the given points by subtracting mean (with 'getMean') 
	 * and dividing by standard deviation (with 'getStndDev')
	 * 
	 * @return the normalized points
	 */
	public double[] normalize(double[] pPoints) {
		double[] result = new double [pPoints.length];
		double mean = getMean(pPoints);
		double stdv = getStndDev(pPoints);
		for (int i = 0; i < pPoints.length; i++) {
			// If all points are equal the deviation is 0 and every result is NaN.
			result[i] = (pPoints[i] - mean) / stdv; 
		}
		return result;
	}

	
	/**
	 * function for clearing the point database
	 */
	public void clearPoints(){
		// After clearing, nPoints reports 0, while the statistics and xVal need points set again.
		x=null;
	}

	/**
	 * @return the points saved in the database (will return null if no points have been set)
	 */
	public double[] getPoints() {
		return x;
	}
	
	public int nPoints() {
		if (x!=null){ 
			return x.length;
		} else return 0;
	}

	public double xVal(int i) {
		return x[i];
	}

}
