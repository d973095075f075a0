/*
 * Builds a small list of doubles, clusters it by complete-linkage agglomerative merging through
 * HieraticClustering with a DoubleDistance, and prints each resulting cluster under its index.
 */
package ch.cydarel.iam.util.clustering;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Clustering {

	public static void main(String[] args) {
		List doubles = new ArrayList();
		// Each pass adds i and then 0 for i below 3 or 5 otherwise, giving ten values
		// 0,0,1,0,2,0,3,5,4,5.
		for(int i=0;i<5;i++) {
			Double tmp = new Double(i);
			doubles.add(tmp);
			if(i<3)
				tmp = new Double(0);
			else
				tmp = new Double(5);
			doubles.add(tmp);
		}
		
		
		Clustering clustering = new Clustering();
		List result = clustering.clusterDoubleSet(doubles);
		
		int clustNum = 0;
		for(Iterator r = result.iterator();r.hasNext();) {
			List curCluster = (List) r.next();
			System.out.println("cluster: " + clustNum);
			for(Iterator curElemIt = curCluster.iterator();curElemIt.hasNext();) {
				System.out.print(curElemIt.next() + ", ");
			}
			System.out.println();
			clustNum++;
		}
	}
	
	/**
	 * The result holds one list per cluster, taken from the merge step that HieraticClustering
	 * picks by its distance threshold.
	 */
	public List clusterDoubleSet(List pDoubles) {
		ElementDistance distance = new DoubleDistance();
		HieraticClustering hierClust = new HieraticClustering(pDoubles,distance);
		List r = hierClust.cluster();
		return r;

	}
	
	
}
