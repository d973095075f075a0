package ch.cydarel.iam.util.gmm;

public abstract class DistribModel  {
	
	protected double mWeight;
	protected double mMean;
	protected double mVaration;
	
	double[] mSampleProbabilities ;

	Database mDB = null;

	public DistribModel(double w,Database pDB) {
		mWeight = w;
		mDB = pDB;
	}

	abstract void randomKernel(double w);
	
	/**
	 * calculates the probability for a given density model at one given
	 * point
	 * @param x point on x-axis
	 * @return probability of density model at x
	 */
	abstract double density(double x);
	
	/**
	 * calculates the sample probabilities for all given points
	 * using the density model
	 * @param db set of points
	 * @return the probability of each point
	 */
	public double[] calcDistribSampleProb(Database db) {
		int np = db.nPoints();
		mSampleProbabilities = new double[np];
		for(int j=0;j<np; j++) {
			mSampleProbabilities[j] = density(db.xVal(j));
		}
		return mSampleProbabilities;
	}

	public void EMprob(double[] px, Database db) {
		int np = db.nPoints();
		mWeight = 0.0D;
		for(int j=0;j<np;j++)
		{
			mSampleProbabilities[j] /= px[j];
			mWeight += mSampleProbabilities[j];
		}

		mWeight /= np;
	}
	
	abstract void EMpar(Database db);

	// --- Getter & Setter
	
	public double getMean() {
		return mMean;
	}

	public void setMean(double mean) {
		mMean = mean;
	}

	public double getVaration() {
		return mVaration;
	}

	public void setVaration(double varation) {
		mVaration = varation;
	}

	public double getWeight() {
		return mWeight;
	}

	public void setWeight(double weight) {
		mWeight = weight;
	}
	
}
