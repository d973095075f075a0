/*
 * Mixture that fills each of its distribution slots with a CurvedGaussian over the database.
 */
package ch.cydarel.iam.util.gmm;

public class CurvedGaussMixture extends Mixture {
	
	public CurvedGaussMixture(Database DB, int pNKernels) {
		super(DB,pNKernels);
		// An mNDistrib of 4 gives each kernel a starting weight of 0.25.
		double nInitWeight = (1.0/mNDistrib); 
		for (int i = 0;i<mNDistrib;i++)
			mDistributions[i] = new CurvedGaussian(nInitWeight,mDatabase);
	}
}
