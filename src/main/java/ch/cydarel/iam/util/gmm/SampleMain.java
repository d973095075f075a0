/*
 * Demonstrates Gaussian mixture fitting: it draws 100 standard normal samples, copies them into
 * four blocks shifted by 1000 each, and prints the mean, variance and standard deviation at each
 * stage. The 400 points go unnormalized into a Database. Mixtures with one to six kernels are each
 * fitted ten times by repeated EM steps, and the fit with the highest average log-likelihood is
 * kept and reported.
 */
package ch.cydarel.iam.util.gmm;

import java.util.Random;

public class SampleMain {
	
	public static void main(String[] args) {
		Random random = new Random();
		int nPointsPerDistrib = 100;
		double tmpPoints[] = new double[nPointsPerDistrib];
		for (int i = 0;i<tmpPoints.length;i++)
		{
			double curPoint = random.nextGaussian();
			tmpPoints[i] = curPoint;
		}

		// test the single distribution
		double om = Database.getMean(tmpPoints);
		double ov = Database.getVariance(tmpPoints);
		double os = Database.getStndDev(tmpPoints);
		
		System.out.println("orig:");
		System.out.println("mean: " + om);
		System.out.println("var:  " + ov);
		System.out.println("stdv: " + os);

		// spread to multiple gaussian distributions
		int nDistribs = 4;
		int nTrialsPerDistribSetting = 10;
		int nIterations = 100;

		double offSet = 1000.0; 
		double points[] = new double[nDistribs * nPointsPerDistrib];
		// Block i holds the base samples plus 1000*i, so sample j lands at index j+100*i; for
		// example, sample 3 of block 2 sits at index 203 with a value near 2000.
		for (int i = 0; i < nDistribs;i++) {
			for (int j = 0; j < tmpPoints.length;j++) {
				double curPoint = tmpPoints[j]+offSet*i;
				points[j+i*tmpPoints.length] = curPoint;
			}
		}

		// test the expanded distribution
		om = Database.getMean(points);
		ov = Database.getVariance(points);
		os = Database.getStndDev(points);
		
		System.out.println("expanded:");
		System.out.println("mean: " + om);
		System.out.println("var:  " + ov);
		System.out.println("stdv: " + os);

		boolean bNormalize = false;
		// With normalization off, the Database keeps this same array, so the statistics printed
		// below match the expanded ones.
		Database DB = new Database(points,bNormalize); 
		
		double[] dbPoints = DB.getPoints();

		// test the distribution stored in the database
		om = Database.getMean(dbPoints);
		ov = Database.getVariance(dbPoints);
		os = Database.getStndDev(dbPoints);
		
		System.out.println("normalized:");
		System.out.println("mean: " + om);
		System.out.println("var:  " + ov);
		System.out.println("stdv: " + os);

		double nMax = Double.MIN_VALUE;
		double nMin = Double.MAX_VALUE;
		for (int i = 0; i < dbPoints.length;i++) {
			double curPoint = dbPoints[i];
			if(curPoint>nMax){
				nMax = curPoint;
			}
			if(curPoint<nMin){
				nMin = curPoint;
			}
		}

		// determine the essential distributions for the sample set
		CurvedGaussMixture bestMix = null;
		// Kernel counts 1 to 6 are tried, with ten random starts each and 100 EM rounds per start;
		// a mixture replaces the best only on strictly higher likelihood, so ties keep the earlier
		// one.
		for(int cND=1;cND<7;cND++){
			for(int cMix=0;cMix<nTrialsPerDistribSetting;cMix++){
				CurvedGaussMixture CGMix = new CurvedGaussMixture(DB,cND);
				for(int i=0;i<nIterations;i++){
					CGMix.EMmain();
				}
				if(bestMix==null) bestMix = CGMix;
				else if(bestMix.likelihood()<CGMix.likelihood()){
					bestMix = CGMix;
				}
			}
		}

		printKernelWeights(bestMix);
		// Each line shows the mean of the kernel whose weighted density is largest at that sample,
		// revealing which kernel claims each block.
		System.out.println("0.0:    " + bestMix.getDistribOfSample(0).getMean());
		System.out.println("5.0:    " + bestMix.getDistribOfSample(5).getMean());
		System.out.println("1000.0: " + bestMix.getDistribOfSample(1000).getMean());
		System.out.println("2000.0: " + bestMix.getDistribOfSample(2000).getMean());
		System.out.println("3000.0: " + bestMix.getDistribOfSample(3000).getMean());

		System.out.println("likelyhood: " + bestMix.likelihood());
		System.out.println("found distribs: " + bestMix.getNDistribs());
		System.out.println("orig  distribs: " + nDistribs);
	}

	private static void printKernelMeans(CurvedGaussMixture CGMix) {
		System.out.print("kernel-means: ");
		for (int j =0;j<CGMix.getNDistribs();j++)
		{
			System.out.print(CGMix.mDistributions[j].getMean() + ", ");
		}
		System.out.println();
	}

	/**
	 * Prints each kernel's weight in index order, each followed by a comma.
	 */
	private static void printKernelWeights(CurvedGaussMixture CGMix) {
		System.out.print("kernel-weigths: ");
		for (int j =0;j<CGMix.getNDistribs();j++)
		{
			System.out.print(CGMix.mDistributions[j].getWeight() + ", ");
		}
		System.out.println();
	}

	private static void printKernelVars(CurvedGaussMixture CGMix) {
		System.out.print("kernel-variations: ");
		for (int j =0;j<CGMix.getNDistribs();j++)
		{
			System.out.print(CGMix.mDistributions[j].getVaration() + ", ");
		}
		System.out.println();
	}

}
