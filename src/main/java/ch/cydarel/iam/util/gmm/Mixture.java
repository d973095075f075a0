package ch.cydarel.iam.util.gmm;

public abstract class Mixture {
	
	DistribModel[] mDistributions = null;
	int mNDistrib;
	
	protected Database mDatabase;
	
	public Mixture(Database DB, int pNKernels) {
		mDatabase = DB;

		mNDistrib = pNKernels;
		// Slots start as null. Every method below dereferences each of the mNDistrib entries.
		mDistributions = new DistribModel[mNDistrib];
	}
	
	public DistribModel getDistribModel(int i) {
		return mDistributions[i];
	}

	public int getNDistribs() {
		return mNDistrib;
	}
	
	public DistribModel[] getDistribModels() {
		return mDistributions;
	}
	
	public DistribModel getDistribOfSample(double pSample) {
		DistribModel result = null;
		// Starting below zero lets any non-negative density win. Ties keep the lower index, and
		// with no kernels or only NaN densities the result is null.
		double resDensity = -1.0;
		double curDensity;
		for(int i = 0; i < mNDistrib;i++) {
			curDensity = mDistributions[i].density(pSample);
			if(curDensity > resDensity) {
				resDensity = curDensity;
				result = mDistributions[i];
			}
		}
		return result;
	}

	
	/**
	 * calculates the probability for the gaussian-mixture
	 * at each sample point of the database
	 * @return summed probability of all distributions per point
	 */
	private double[] calcpx() {
		// sum of all gaussian distributions
		int np = mDatabase.nPoints();
		double[] px = new double[np];
		int i;
		for(i=0;i<np;i++){
			px[i] = 0.0D;
		}
		double probs[];
		
		for(i=0;i<mNDistrib;i++) {
			probs = mDistributions[i].calcDistribSampleProb(mDatabase);
			for(int j=0;j<np;j++){
				px[j] += probs[j];
			}
		}
		return px;
	}

	/**
	 * main calculation method. each kernel is modified once
	 */
	public void EMmain() {
		// With two or fewer points the kernels are left unchanged.
		if(mDatabase.nPoints()<=2)
			return;
		
		// tmp calculation of sum of all gaussian distributions
		double[] px = calcpx();
		
		// px is computed once, before this pass. Every kernel's EMprob therefore sees the same
		// mixture, even after earlier kernels in the loop have had their parameters updated.
		for(int i=0;i<mNDistrib;i++) {
			mDistributions[i].EMprob(px,mDatabase);
			mDistributions[i].EMpar(mDatabase);
		}
	}

	/**
	 * returns the likelihood for the given sample set to be matched to
	 * the distribution set of this gauss-mixture. This can be an useful
	 * measurement for the accuracy of the distribution.
	 * 
	 * @return likelihood for the given sample set
	 */
	public double likelihood() {
		int np = mDatabase.nPoints(); 
		if(np == 0)
			return 0;
		
		// tmp calculation of sum of all gaussian distributions
		double[] px = calcpx();

		double tmp = 0.0D;
		for(int j=0; j<np; j++)
			tmp += Math.log(px[j]);

		return tmp / np;
	}
	

}
