package ch.cydarel.iam.util.gmm;

import java.util.Random;

/**
 * mVaration holds the standard deviation, not the variance. It is squared in density and set from
 * a square root in EMpar.
 */
class CurvedGaussian extends DistribModel{
	
	public CurvedGaussian(double w, Database pDB) {
		super(w,pDB);
		randomKernel(w);
	}
	
	private static final Random s_random = new Random();

	/**
	 * Initialises the gauss-function with the given weight, the standard
	 * deviation of the database and a mean drawn at random from the mean
	 * and standard deviation of the database
	 */
	public void randomKernel(double w) {
		mWeight = w;
		mVaration = mDB.getStndDev();
		// s_random is shared and unseeded, so starting means differ from run to run.
		mMean = mDB.getMean() + mVaration * s_random.nextGaussian();
	}
	
	private static final double MIN_VARATION = 1e-9;

	private static final double twoPiSqrRoot = Math.sqrt(2D * Math.PI);
	
	/**
	 * Calculates the Gauss value at point x
	 */
	public double density(double x) {
		double varx = mVaration * mVaration;
		double tmpx = (x - mMean) * (x - mMean);
		return (mWeight * (Math.exp(-tmpx / (2.0D * varx)) / (mVaration * twoPiSqrRoot)));
	}

	public void EMpar(Database db) {
		double weightOld = mWeight;
		int np = db.nPoints();
		mMean = 0.0D;
		double tmpsx = 0.0D;
		for (int j = 0; j < np; j++)
		{
			double x = db.xVal(j);
			mMean += mSampleProbabilities[j] * x;
			tmpsx += (mSampleProbabilities[j] * x) * x;
		}

		double tmp = np * mWeight;
		mMean /= tmp;
		mVaration = Math.sqrt((tmpsx / tmp) - (mMean * mMean));
		// a kernel that has shrunk onto one repeated value keeps a small
		// width, so that its density stays defined
		if (!(mVaration > MIN_VARATION)) {
			mVaration = MIN_VARATION;
		}
		mWeight = (0.9D * mWeight + 0.1D * weightOld);
	}
}
