package ch.cydarel.iam.graph.drawing;

import ch.cydarel.iam.graph.Edge;
import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.Vertex;
import Jama.Matrix;
import ch.cydarel.iam.util.MultiDimScaler;

import java.awt.Dimension;
import java.util.Set;
import java.util.logging.Logger;

public class MultiDimensionalScalingLayouter implements GraphLayouter {

	private Graph m_graph;

	private GraphRep m_rep;

	private Dimension m_dimension;

	/**
	 * Name of the edge attribute read as distance. setDistanceKey changes it for the next call of
	 * next().
	 */
	private String mDistKey = "dist_0";

	/** The local logger instance. */
	private static final Logger s_logger = Logger.getLogger(MyVisualizer.class.getPackage().getName());

	/** Creates a new algorithm for laying out a graph by multi-dimensional scaling. */
	public MultiDimensionalScalingLayouter() {
    }

	/** Initialize the layouter for the given graph with the given dimension. */
	public void init(Graph pGraph, GraphRep pRep, Dimension pDim) {
		m_graph = pGraph;
		m_rep = pRep;
		m_dimension = pDim;
		// Only a 0x0 size is replaced by 1x1. A size with one zero side is kept.
		if ((pDim.height == 0) && (pDim.width == 0))
			m_dimension = new Dimension(1, 1);
	}

	/** Place the vertices according to the scaled edge distances. */
	public void next() {

		// Row and column i of the distance matrix both belong to vcs[i], so the order of this
		// array ties matrix rows to vertices.
		Vertex[] vcs = m_graph.getVerticesArray();
		int m = vcs.length;
		// convert everything to 2-dimensional info.
		double distances[][]= new double[m][m];

		// first, we need to compute our distance matrix; missing edges count as zero
		for (int i=0; i<m;i++){
			for (int j = 0; j < m; j++) {
				// Each ordered pair is looked up, including i == j, so the matrix follows whatever
				// getEdge returns for each direction.
				Edge curEdge = m_graph.getEdge(vcs[i], vcs[j]);
				Object dObj;
				double curDist = 0.0;
				if (curEdge!=null) {
					dObj = curEdge.getAttribute(mDistKey);

					// Integer, Float, Double and numeric String values are accepted. Any other
					// type, a null value or an unparseable string logs a warning and leaves the
					// distance at 0.
					if (dObj != null) {
						if (dObj instanceof Integer) {
							curDist = ((Integer)dObj).doubleValue();
						} else if (dObj instanceof Float) {
							curDist = ((Float)dObj).doubleValue();
						} else if (dObj instanceof Double) {
							curDist = ((Double)dObj).doubleValue();
						} else if (dObj instanceof String) {
							try {
								curDist = Double.parseDouble((String)dObj);
							} catch (Exception e) {
								s_logger.warning("distance attribute " + dObj + " is not of numeric value ...");
							}
						} else {
							s_logger.warning("distance attribute is not of numeric value ...");
						}
					} else {
						s_logger.warning("distance attribute is null ...");
					}
				}

				distances[i][j] = curDist;
			}
		}
		
		MultiDimScaler scaler = new MultiDimScaler();
		Matrix X = scaler.scale(distances);
		// X needs one row per vertex and at least two columns. Otherwise no vertex is moved.
		if(X.getColumnDimension()<2 || X.getRowDimension()!=vcs.length){
			s_logger.warning("errors occured in multi-dimensional scaling, matrix is not of proper dimension, aborting.");
			return;
		}

		// use the first two scaled dimensions as coordinates
		for (int i = 0; i < vcs.length; i++) {
			NodeRep from = m_rep.getNodeRep(vcs[i]);
			from.x = X.get(i, 0);
			from.y = X.get(i, 1);
		}
	}

	public void setDimension(Dimension pDim) {
		m_dimension = pDim;
	}
	
	public void setDistanceKey(String pDistKey){
		mDistKey = pDistKey;
	}
	
	public Set getAttributeKeys(){
		Vertex vArr[] =  m_graph.getVerticesArray();
		
		// Keys come from the first vertex's node only. The result is null when there are no
		// vertices or the first one is null.
		if(vArr!=null && vArr.length>0){
			Vertex first = vArr[0];
			if(first!=null){
				NodeRep node = m_rep.getNodeRep(first);
				return node.getAttributeKeys();
			}
		}
		
		return null;
	}
}
