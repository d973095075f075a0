package ch.cydarel.iam.graph.misc;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.Vertex;
import ch.cydarel.iam.graph.algorithm.ConnectivityTester;
import ch.cydarel.iam.util.Histogram;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.logging.Logger;

/**
 * This class is a convenience class that provides several static methods 
 * that compute and/or print various statistical information regarding a graph.
 */

public final class GraphStats {

	/**
	 * Prevent this class to be instantiated.
	 */
	private GraphStats() {
	}

	/**
	 * Prints to a given writer some overall statistics for the given graph 
	 * including, but not limited to, the number of vertices and edges, the 
	 * average, minimum and maximum vertex degree, whether the graph is 
	 * directed and whether the graph is simple or not.
	 * Nothing is printed if the graph is null.
	 * @param pGraph an instance of Graph whose overall statistics are to be 
	 * computed.
	 * @param pWriter the Writer instance to which the statistical information
	 * is to be sent.
	 * @param pLinePrefix a String, possibly empty, that is always preceding
	 * one of the statistical indicators to be printed.
	 */
	public static void printOverallStats(
		final Graph pGraph,
		final Writer pWriter,
		final String pLinePrefix) {

		// A null graph prints nothing, unlike the other methods, which throw. A null pWriter
		// throws NullPointerException, which the IOException handler does not catch.
		if (pGraph != null) {
			try {
				pWriter.write(pLinePrefix
					+ "Num. vertices:\t\t"
					+ pGraph.sizeVertices()
					+ "\n");
				pWriter.write(pLinePrefix
					+ "Num. edges:\t\t"
					+ pGraph.sizeEdges()
					+ "\n");
				pWriter.write(pLinePrefix
					+ "Is directed:\t\t"
					+ pGraph.isDirected()
					+ "\n");
				pWriter.write(pLinePrefix
					+ "Is simple:\t\t"
					+ isSimple(pGraph)
					+ "\n");
				pWriter.write(pLinePrefix
					+ "Is connected:\t\t"
					+ isConnected(pGraph)
					+ "\n");
				pWriter.write(pLinePrefix
					+ "Average vertex degree:\t"
					+ avgDegree(pGraph)
					+ "\n");
				pWriter.write(pLinePrefix
					+ "Minimum vertex degree:\t"
					+ minDegree(pGraph)
					+ "\n");
				pWriter.write(pLinePrefix
					+ "Maximum vertex degree:\t"
					+ maxDegree(pGraph)
					+ "\n");
				// The flush is needed because the System.out overload wraps the stream in a
				// BufferedWriter that nothing else flushes. It runs only if every write succeeded.
				// The writer is not closed, so the caller's stream stays open.
				pWriter.flush();
			} catch (IOException e) {
				// Hide all printing exceptions
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Prints to the standard output some overall statistics for the given graph 
	 * including, but not limited to, the number of vertices and edges, the 
	 * average, minimum and maximum vertex degree, whether the graph is 
	 * directed and whether the graph is simple or not.
	 * Nothing is printed if the graph is null.
	 * @param pGraph an instance of Graph whose overall statistics are to be 
	 * computed.
	 */
	public static void printOverallStats(
		final Graph pGraph) {

		// Each call creates a new buffer over System.out. Its output appears only through the
		// flush in the other overload.
		printOverallStats(
			pGraph,
			new BufferedWriter(new OutputStreamWriter(System.out)),
			"");
	}
	
	/**
	 * Computes the average vertex degree by summing up vertex degrees and 
	 * dividing by the graph cardinality.
	 * @param pGraph an instance of Graph.
	 * @return the average vertex degree of the given graph.
	 * @throws IllegalArgumentException if pGraph is null.
	 */
	public static float avgDegree(final Graph pGraph) {
		if (pGraph != null) {
			float totDegree = 0;

			for (Iterator vxs = pGraph.vertices(); vxs.hasNext();) {
				totDegree += ((Vertex) vxs.next()).getDegree();
			}

			// Without this guard, a graph with no vertices would give 0f / 0, which is NaN for
			// floats. For example, degrees 1, 2 and 3 give 6 / 3 = 2.0.
			return (pGraph.sizeVertices() == 0) ? 0 : totDegree / pGraph.sizeVertices();
		} else {
			Logger.getLogger(GraphStats.class.getPackage().getName())
				.warning("Null graph passed.");
			throw new IllegalArgumentException("Invalid null graph passed");
		}
	}

	/**
	 * Computes and returns the minimum vertex degree.
	 * @param pGraph an instance of Graph.
	 * @return the minimum vertex degree of the given graph.
	 * @throws IllegalArgumentException if pGraph is null.
	 */
	public static int minDegree(final Graph pGraph) {
		if (pGraph != null) {
			// An empty graph returns 0. Otherwise the Integer.MAX_VALUE seed would be returned
			// when no vertex is visited.
			if (pGraph.isEmpty()) {
				return 0;
			} else {
				int minDeg = Integer.MAX_VALUE;

				for (Iterator vxs = pGraph.vertices(); vxs.hasNext();) {
					minDeg = Math.min(minDeg, ((Vertex) vxs.next()).getDegree());
				}

				return minDeg;
			}
		} else {
			Logger.getLogger(GraphStats.class.getPackage().getName())
				.warning("Null graph passed.");
			throw new IllegalArgumentException("Invalid null graph passed");
		}
	}

	/**
	 * Computes and returns the maximum vertex degree.
	 * @param pGraph an instance of Graph.
	 * @return the maximum vertex degree of the given graph.
	 * @throws IllegalArgumentException if pGraph is null.
	 */
	public static int maxDegree(final Graph pGraph) {
		if (pGraph != null) {
			// Seeding with 0 makes a graph with no vertices return 0, the same as minDegree.
			int maxDeg = 0;

			for (Iterator vxs = pGraph.vertices(); vxs.hasNext();) {
				maxDeg = Math.max(maxDeg, ((Vertex) vxs.next()).getDegree());
			}

			return maxDeg;
		} else {
			Logger.getLogger(GraphStats.class.getPackage().getName())
				.warning("Null graph passed.");
			throw new IllegalArgumentException("Invalid null graph passed");
		}
	}

	/**
	 * Counts how many vertices of a given graph have a given degree.
	 * @param pGraph an instance of Graph.
	 * @param pDegree the degree to count for.
	 * @return the number of vertices with the given degree.
	 * @throws IllegalArgumentException if pGraph is null.
	 */
	public static int countDegree(
		final Graph pGraph,
		final int pDegree) {

		if (pGraph != null) {
			int counter = 0;
			for (Iterator vcs=pGraph.vertices(); vcs.hasNext();) {
				if (((Vertex)vcs.next()).getDegree() == pDegree) {
					++counter;
				}
			}
			
			return counter;
		} else {
			Logger.getLogger(GraphStats.class.getPackage().getName())
				.warning("Null graph passed.");
			throw new IllegalArgumentException("Invalid null graph passed");
		}
	}

	/**
	 * Computes the clustering coefficient for a vertex. By definition 
	 * the clustering coefficient of a vertex is the number of edges in 
	 * the subgraph induced by its neighboring vertices divided by the 
	 * N*(N-1)/2, where N is the number of neighbors.
	 * @param pVx a vertex of a graph.
	 * @return the clustering coeffcient for the vertex.
	 */
	public static float clusteringCoeff(final Vertex pVx) {
		Vertex[] nbrs = pVx.getNeighborsArray();
		
		if (nbrs.length > 1) {
			int cntEdges = 0;
			for (int i = 0; i < nbrs.length; i++) {
				// Starting j at i + 1 checks each unordered neighbor pair once, which matches the
				// N*(N-1)/2 pairs in the denominator.
				for (int j = i + 1; j < nbrs.length; j++) {
					if (nbrs[i].isAdjacentTo(nbrs[j])) {
						++cntEdges;
					}
				}
			}
			
			// This is 2E / (N*(N-1)), the same as E divided by N*(N-1)/2. For example, 4 neighbors
			// with 3 edges among them give 6 / 12 = 0.5. The 2.0f forces float division.
			return (2.0f * cntEdges) / ((nbrs.length - 1) * nbrs.length);
		} else {
			// A vertex with zero or one neighbor counts as 1.0. This avoids a zero denominator,
			// but it raises the graph average.
			return 1.0f;
		}
	}
	
	/**
	 * Computes the clustering coefficient for a graph. By definition 
	 * the clustering coefficient of a graph is the average of the 
	 * clustering coefficients of its vertices.
	 * @param pGraph an instance of Graph.
	 * @return the average clustering coeffcient for the graph.
	 * @throws IllegalArgumentException if pGraph is null.
	 */
	public static float clusteringCoeff(final Graph pGraph) {
		if (pGraph != null) {
			float cc = 0f;
			
			// This avoids 0f / 0, which is NaN, for a graph with no vertices.
			if (pGraph.sizeVertices() == 0) {
				return cc;
			} else {
				for (Iterator vcs=pGraph.vertices(); vcs.hasNext();) {
					cc += clusteringCoeff((Vertex) vcs.next());
				}
				return cc / pGraph.sizeVertices();
			}
		} else {
			Logger.getLogger(GraphStats.class.getPackage().getName())
				.warning("Null graph passed.");
			throw new IllegalArgumentException("Invalid null graph passed");
		}
	}
	
	/**
	 * Verifies that the given graph is simple, that is, it does not have 
	 * any loops or duplicate edges.
	 * @param pGraph the graph whose simplicity is to be tested.
	 * @return true if the given graph instance is simple, false otherwise.
	 * @throws IllegalArgumentException if pGraph is null.
	 */
	public static boolean isSimple(final Graph pGraph) {
		if (pGraph != null) {
			boolean isSimple = true;
			
			// Verify no loops in graph
			for (Iterator eds=pGraph.edges(); eds.hasNext() && isSimple;) {
				Edge edge = (Edge)eds.next();
				// An edge fails the test if it is a loop or if its tail has two or more edges to
				// its head, so parallel edges are rejected as well as loops. The loop condition
				// stops at the first failing edge.
				isSimple = !edge.isLoop() && edge.getTailVertex().countEdgesTo(edge.getHeadVertex()) < 2;
			}
			
			return isSimple;
		} else {
			Logger.getLogger(GraphStats.class.getPackage().getName())
				.warning("Null graph passed.");
			throw new IllegalArgumentException("Invalid null graph passed");
		}
	}

	/**
	 * Verifies whether a graph is connected or not.
	 * @param pGraph an instance of Graph.
	 * @return true if the graph is connected, false otherwise.
	 * @throws IllegalArgumentException if pGraph is null.
	 */
	public static boolean isConnected(final Graph pGraph) {
		if (pGraph != null) {
			ConnectivityTester tester = new ConnectivityTester();
		
			// execute's result is cast to Boolean, so any other result type raises
			// ClassCastException.
			return ((Boolean)tester.execute(pGraph)).booleanValue();
		} else {
			throw new IllegalArgumentException("Null graph passed");
		}
	}
	
	/**
	 * Creates a histogram of the degree values of all the vertices of the 
	 * given graph.
	 * @param pGraph a Graph instance whose vertex degrees are to be put in 
	 * a histogram.
	 * @return an instance of Histogram containing the vertex degrees.
	 * @throws IllegalArgumentException if pGraph is null.
	 */
	public static Histogram getDegreeHistogram(final Graph pGraph) {
		if (pGraph != null) {
			Histogram histo = new Histogram();
			
			for (Iterator vcs=pGraph.vertices(); vcs.hasNext();) {
				// Each vertex adds one observation, its degree.
				histo.addObservation(new Integer(((Vertex) vcs.next()).getDegree()));
			}
			
			return histo;
		} else {
			throw new IllegalArgumentException("Null graph passed");
		}
	}
}
