package ch.cydarel.iam.util.gmm;

class CurvedGaussian extends DistribModel{
	
	public CurvedGaussian(double w, Database pDB) {
		super(w,pDB);
		randomKernel(w);
	}
	
	/**
	 * Initialises the gauss-function with the given weight and the
	 * mean and standard deviation of the database
	 */
	public void randomKernel(double w) {
		mWeight = w;
		mVaration = mDB.getStndDev();
		mMean = mDB.getMean();
	}
	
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
		mWeight = (0.9D * mWeight + 0.10000000000000001D * weightOld);
	}
}
