package ch.cydarel.iam.util.clustering;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Agglomerative clustering with complete linkage. Decomposition t holds numberOfElements - t
 * clusters, and distances[t-1] is the linkage distance of the merge that produced it.
 */
public class HieraticClustering {
	
	private int numberOfElements;
	private ElementDistance elementDistance;
	private List decompositions;
	private double[] distances;
	
	public HieraticClustering(List elements, ElementDistance elementDistance) {
		numberOfElements = elements.size();
		this.elementDistance = elementDistance;
		decompositions = new ArrayList(numberOfElements);

		// first decomposition is each element in its own cluster:
		List r0 = new ArrayList();
		for(Iterator it = elements.iterator(); it.hasNext();) {
			Object element = it.next();
			List c = new ArrayList();
			c.add(element);
			r0.add(c);
		}
		decompositions.add(r0);
		
		// One merge distance per step. An empty input gets an empty array instead of a negative
		// size.
		distances = new double[Math.max(numberOfElements - 1, 0)];
	}
	
	public double[] getDistances() {
		return distances;
	}
	
	public List cluster() {
		// calculate decomposition into every number of clusters 1..numberOfElements
		decompose();
		
		// find clustering which corresponds best to partition with the following two (sub-) requirements:
		// * maximum distances in decomposition to two clusters (subjectively) closer together than avg + std
		// * minimum distances in decomposition to two clusters (subjectively) farther apart than avg + std
		double avg = average(distances);
		double std = standardDeviation(distances);
		int index = 0;
		// Cuts before the first merge whose distance exceeds avg + std. Example: distances {1, 1,
		// 4} give avg 2, std about 1.73 and threshold about 3.73, so index is 2. With fewer than
		// two distances std is NaN, every comparison fails and index stays 0, each element alone.
		double threshold = avg + std;
		// If no merge lies above the threshold, everything ends in one cluster.
		if(distances.length > 0 && distances[distances.length - 1] <= threshold) {
			index =distances.length;
		}
		// Walking downwards leaves index at the lowest merge above the threshold.
		for(int i = distances.length - 1; i >= 0; i--) {
			if(distances[i] > threshold) {
				index = i;
			}
		}
		
		return (List) decompositions.get(index);
	}
		
	public void decompose() {
		for(int t = 1; t < numberOfElements; t++) {
			// let Rt be the clustering result at step t with 'numberOfElements' - t + 1 clusters
			// find the closest clusters Ci and Cj in Rt-1,
			// merging Ci and Cj
			// leads to new decomposition Rt with one cluster less than Rt-1:
			double min = Double.MAX_VALUE;
			int indexI = -1;
			int indexJ = -1;
			List rOld = (List) decompositions.get(t-1);
			// A shallow copy, so earlier decompositions keep their own list of clusters while
			// sharing the cluster lists themselves.
			List rNew = new ArrayList(rOld);
			decompositions.add(rNew);
			Object[] c = rNew.toArray();
			for(int i = 0; i < c.length; i++) {
				for(int j = i + 1; j < c.length; j++) {
					double dist = completeLinkageDistance((List)c[i], (List)c[j]);
					// The strict comparison keeps the first closest pair found on ties.
					if(dist < min) {
						min = dist;
						indexI = i;
						indexJ = j;
					}
				}
			}
			distances[t-1] = min;
			// A fresh list for the merged cluster. Adding into c[indexI] would also change the
			// earlier decompositions that share that list.
			List cq = new ArrayList((List)c[indexI]);
			cq.addAll((List)c[indexJ]);
			// remove matches by List.equals, so with duplicate values an equal cluster may be
			// removed in place of this one. The contents of rNew come out the same.
			rNew.remove(c[indexI]);
			rNew.remove(c[indexJ]);
			rNew.add(cq);
		}
	}
	
	public String toString() {
		String returnValue = new String();
		for(int i = 0; i < decompositions.size(); i++) {
			returnValue += "Stufe " + i + ":";
			List r = (List) decompositions.get(i);
			for(Iterator it = r.iterator(); it.hasNext(); ) {
				returnValue += " { ";
				List c = (List) it.next();
				for(Iterator it2 = c.iterator(); it2.hasNext(); ) {
					returnValue += it2.next() + " ";
   				}
				returnValue += "}";
			}
			returnValue += "\n";
		}
		return returnValue;
	}
	
	private double singleLinkageDistance(List ci, List cj) {
		double min = Double.MAX_VALUE;
		Object[] c1 = ci.toArray();
		Object[] c2 = cj.toArray();
		for(int i = 0; i < c1.length; i++) {
			for(int j = 0; j < c2.length; j++) {
				double dist = elementDistance.distance(c1[i], c2[j]);
				if(dist < min) {
					min = dist;
				}
			}
		}
		return min;
	}
	
	private double completeLinkageDistance(List ci, List cj) {
		double max = -Double.MAX_VALUE;
		Object[] c1 = ci.toArray();
		Object[] c2 = cj.toArray();
		for(int i = 0; i < c1.length; i++) {
			for(int j = 0; j < c2.length; j++) {
				double dist = elementDistance.distance(c1[i], c2[j]);
				if(dist > max) {
					max = dist;
				}
			}
		}
		return max;
	}
	
	private double averageLinkageDistance(List ci, List cj) {
		Object[] c1 = ci.toArray();
		Object[] c2 = cj.toArray();
		double sumCi = 0;
		for(int i = 0; i < c1.length; i++) {
			double sumCj = 0;
			for(int j = 0; j < c2.length; j++) {
				double dist = elementDistance.distance(c1[i], c2[j]);
				sumCj += dist;
			}
			sumCi += sumCj;
		}
		return sumCi/(ci.size() * cj.size());
	}
	

	/**
	 * An empty array gives 0/0, which is NaN.
	 */
	private double average(double[] data) {
		double avg = 0;
		double n = data.length;
		for(int i = 0; i < data.length; i++) {
			avg += data[i];
		}
		avg /= n;
		return avg;
	}
	
	/**
	 * Sample standard deviation, dividing by n - 1. A single value gives NaN.
	 */
	private double standardDeviation(double[] data) {
		double std = 0;
		double avg = average(data);
		double n = data.length;
		for(int i = 0; i < data.length; i++) {
			std += Math.pow(data[i] - avg, 2);
		}
		std = Math.sqrt(std/(n-1));
		return std;
	}
	
}
