package ch.cydarel.iam.graph.misc;

import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.GraphElement;
import ch.cydarel.iam.graph.HashGraph;
import ch.cydarel.iam.graph.Vertex;
import ch.cydarel.iam.graph.io.GraphReader;
import ch.cydarel.iam.graph.io.GxlReader;
import ch.cydarel.iam.graph.io.GxlWriter;
import ch.cydarel.iam.util.ObjectMapper;
import ch.cydarel.iam.util.clustering.Clustering;
import ch.cydarel.iam.util.gmm.CurvedGaussMixture;
import ch.cydarel.iam.util.gmm.Database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Logger;

/** <p> Discretizes 'continuous' labeling information of the graphs in a graphset. </p>
 *
 *  <p> This driver contains several methods, among them a b-quantile discretization. </p>
 *
 *  <p> As far as the quantile discretization is concerned, the values of a certain attribute are (sortedly) segmented into
 *  b equally sized boxes. Every attribute value of the very same box is replaced by the maximum attribute value of the box (the attribute values sorted).
 *  This form of discretization is an order-preserving one. Of course, the risk of oversegmenting is given if
 *    many attribute values are equal. </p>
 *
 *  <p> Notice, that this driver should be used after every labeling of the graphset is done. </p>
 */
public class LabelDiscretizer {
    private Logger mLogger;
    
    /** 
     *  <p> Given Graphs </p>
     */
    private Graph[] mGraphs;
    
    /** 
     *  <p> Paths of the given graphs </p>
     */
    private String[] strGraphs;
    
    
    /** 
     *  <p> The default parameter for the label discretization, if the user set PQuant value is not satisfactory. </p>
     */
    private static double DEFAULT_QUANTILE = 0.1;
    
    /** 
     *  <p> The number of graphs contained in the graphset. </p>
     */
    private int mNGraphs;


    /**
     *  <p> Creates a new LabelDiscretizer instance, already in memory. </p>
     */
    public LabelDiscretizer(Graph[] pGraphs) {
	mLogger = Logger.getLogger(LabelDiscretizer.class.getPackage().getName());

	// strGraphs stays null, so updates stay in memory and nothing is written.
	mGraphs = pGraphs;
	this.mNGraphs = pGraphs.length;
    }


    /**
     *  <p>  Creates a new LabelDiscretizer instance, for paths to graphs. </p>
     */
    public LabelDiscretizer(String[] pGraphs) {
	mLogger = Logger.getLogger(LabelDiscretizer.class.getPackage().getName());
	
	// mGraphs stays null, so getGraph loads each graph from its path.
	strGraphs = pGraphs;
	this.mNGraphs = pGraphs.length;
    }

    /**
     *  <p> Dummy main to test this class. </p>
     */
    public static void main(String[] args) {
	Graph[] graphs = new Graph[1];
	graphs[0] = new HashGraph();
	
	Vertex v1 = graphs[0].addVertex();
	Vertex v2 = graphs[0].addVertex();
	Vertex v3 = graphs[0].addVertex();
	
	v1.setAttribute("area",  new Float(1));
	v2.setAttribute("area",  new Float(1));
	v3.setAttribute("area",  new Float(1));
	
	v1.setAttribute("color",  new Float(1));
	v2.setAttribute("color",  new Float(1));
	v3.setAttribute("color",  new Float(1));
	
	v1.setAttribute("comp",  new Float(1));
	v2.setAttribute("comp",  new Float(1));
	v3.setAttribute("comp",  new Float(1));
	
	LabelDiscretizer discretizer = new LabelDiscretizer(graphs);
	String[] keys = new String[3];
	keys[0] = "area";
	keys[1] = "color";
	keys[2] = "comp";

	// All three attributes hold the single value 1, so every alphabet has size 1 and every vertex
	// gets dSArea 1.
	discretizer.carthProduct(keys, "dSArea");

	Iterator vIt = graphs[0].vertices();
	while (vIt.hasNext()) {
	    v1 = (Vertex)vIt.next();
	    System.err.println("area: " + v1.getAttribute("area"));
	    System.err.println("discrete area: " + v1.getAttribute("dSArea"));
	}
    }


    /**
     *  <p> A cartesian product of the attributes specified by the given keys is used as a discretization method. </p>
     */
    public void carthProduct(String[] pKeys, String pCrossKey) {

	Object[] vertexValues = new Object[pKeys.length];
	Object[] edgeValues = new Object[pKeys.length];

	long vOverflow = 1;
	long eOverflow = 1;

	int[][] vIndexTuple = new int[2][vertexValues.length];
	int[][] eIndexTuple = new int[2][edgeValues.length];

	// one-value alphabet for elements without values (looked up as "_null")
	Object[] defaultArray = new Object[1];

	for (int i = 0; i < pKeys.length; i++) {
	    
	    // TreeSet keeps values sorted and distinct, so all values of one key must be mutually
	    // comparable.
	    Set tmpVertexValues = new TreeSet();
	    Set tmpEdgeValues = new TreeSet();
	    
	    mLogger.info("preprocessing attribute values " + i + " ...");
	    boolean[] lacks = preprocessSetAttributes(tmpVertexValues, tmpEdgeValues, pKeys[i]);
	    // create alphabet
	    vertexValues[i] = tmpVertexValues.toArray();
	    edgeValues[i] = tmpEdgeValues.toArray();

	    // extract some necessary numbers
	    if (((Object[])vertexValues[i]).length == 0) {
		// No element has this attribute, so its alphabet is the single null entry that every
		// element's "_null" string matches.
		vertexValues[i] = defaultArray;
	    }
	    else if (lacks[0]) {
		// null as one more value for the elements without one
		vertexValues[i] = Arrays.copyOf((Object[])vertexValues[i], ((Object[])vertexValues[i]).length + 1);
	    }
	    if (((Object[])edgeValues[i]).length == 0) {
		edgeValues[i] = defaultArray;
	    }
	    else if (lacks[1]) {
		// copyOf pads the new slot with null, so elements lacking the attribute find a "_null"
		// combination; without it their lookup fails and the run exits. Vertices are handled the
		// same way.
		edgeValues[i] = Arrays.copyOf((Object[])edgeValues[i], ((Object[])edgeValues[i]).length + 1);
	    }
	    

	    int vSize = ((Object[])vertexValues[i]).length;
	    int eSize = ((Object[])edgeValues[i]).length;

	    vIndexTuple[0][i] = vSize;
	    vIndexTuple[1][i] = 0;
	    eIndexTuple[0][i] = eSize;
	    eIndexTuple[1][i] = 0;

	    vOverflow *= vSize;
	    eOverflow *= eSize;
	}
	

	Map vMap, eMap;
	
	// The alphabet size is the product of all per-key sizes and the labels are Integers, so it has
	// to fit in an int. Keys with 10, 20 and 30 values already give 6000 labels.
	if (eOverflow > Integer.MAX_VALUE || vOverflow > Integer.MAX_VALUE) {
	    mLogger.severe("overflow on edge or vertex label alphabet size:\nedge:" + eOverflow + "\nvertex:" + vOverflow + "\nmax:" + Integer.MAX_VALUE);
	    System.exit(1);
	}
	
	mLogger.info("creating carthesian product alphabet");
	ObjectMapper.registerObjectMapper();
	vMap = extractCarthProductMapping(vertexValues, vIndexTuple);
	eMap = extractCarthProductMapping(edgeValues, eIndexTuple);

	for (int i = 0; i < this.mNGraphs; i++) {
	    Graph cGraph = getGraph(i);

	    updateToCarthProduct(pKeys, pCrossKey, vMap, cGraph.vertices());
	    updateToCarthProduct(pKeys, pCrossKey, eMap, cGraph.edges());
	    

	    if (strGraphs != null) {
		boolean bCompress = strGraphs[i].endsWith("gz");
		GxlWriter writer = new GxlWriter(strGraphs[i], bCompress, true);
		writer.mConvertDoubleToFloat = true;
		try {
		    writer.write(cGraph);
		} catch (Exception e) {
		    mLogger.severe("could not write graph " + strGraphs[i]);
		    e.printStackTrace();
		    System.exit(1);
		}
	    }
	}
	ObjectMapper.deregisterObjectMapper();
    }


    private Map extractCarthProductMapping(Object[] pValues, int[][] pTuple) {
	Map elemMap = new TreeMap();
	
	
	// Labels are consecutive from 1 in odometer order, with the last key varying fastest. With
	// alphabet sizes {2,3}, index tuples (0,0), (0,1), (0,2) and (1,0) get 1, 2, 3 and 4, and
	// (1,2) gets 6.
	int curSupLab = 1;
	do {
	    String curAttrib = "";
	    for (int i = 0; i < pValues.length; i++) {
		Object cA = ((Object[])pValues[i])[pTuple[1][i]];
		// The key joins the string form of each value with "_", so a null value yields "_null".
		// updateToCarthProduct must build its lookup key the same way and in the same key order,
		// or the lookup misses and the run exits.
		curAttrib += "_" + cA;
	    }
	    elemMap.put(curAttrib, new Integer(curSupLab++));
	    
	} while (!getNextIndexTuple(pTuple));
	
	return elemMap;
    }


    private void updateToCarthProduct(String[] pKeys, String pCrossKey, Map vMap, Iterator pGraphElementIt) {
	while (pGraphElementIt.hasNext()) {
	    GraphElement cEl = (GraphElement)pGraphElementIt.next();
	    String curAttrib = "";
	    for (int cKey = 0; cKey < pKeys.length; cKey++) {
		Object tmp = cEl.getAttribute(pKeys[cKey]);
		curAttrib += "_" + tmp;
	    }
	    Object toPut = vMap.get(curAttrib);
	    
	    if (toPut != null) {
		
		// Vertices and edges are numbered from separate maps, so the same label can stand for
		// different value tuples on a vertex and on an edge.
		cEl.setAttribute(pCrossKey, toPut);
	    } else {
		mLogger.severe("missing carthesian product attribute!");
		mLogger.severe(pCrossKey);
		System.exit(1);
	    }
	}
    }


    // advances the index tuple (row 0: sizes, row 1: current indices); returns true once all combinations are done
    private boolean getNextIndexTuple(int[][] pIndexTuple) {
	
	// Carrying starts at the last position. An index below its size minus one is incremented;
	// otherwise it is reset to 0 and the position to its left is tried. When every position wraps,
	// row 1 is all zeros again and true ends the loop.
	for (int j = pIndexTuple[0].length - 1; j >= 0; j--) {
	    if (pIndexTuple[0][j] - 1 > pIndexTuple[1][j]) {
		pIndexTuple[1][j]++;
		return false;
	    } else {
		pIndexTuple[1][j] = 0;
	    }     
	}
	return true;
    }

    /** 
     *  <p> Discretizes the given continuous labels by hierarchical clustering. </p>
     *
     *  <p> Each attribute value is mapped to the median of the cluster it belongs to.
     *  Supported attribute types are Integer, Float and Double. </p>
     *
     *  @param pAttribKey       The key that denotes the attribute to be discretized.
     *  @param discKey          The key the discrete attribute will have.
     */
    public void hierarchicalClustering(String pAttribKey, String discKey) {

	List vertexValues = new ArrayList();
	List edgeValues = new ArrayList();

	mLogger.info("preprocessing attribute values...");
	preprocessListAttributes(vertexValues, edgeValues, pAttribKey);

	//////// prepare mapping table ///////////////////
	ObjectMapper.registerObjectMapper();
	Map vMap = null;
	Map eMap = null;
	
	// The map stays null for a side without values, since the mapping reads the first element.
	if (vertexValues.size() > 0) {
	    mLogger.info("mapping vertex-values");
	    vMap = mapToHierarchical(vertexValues);
	}
	if (edgeValues.size() > 0) {
	    mLogger.info("mapping edge-values");
	    eMap = mapToHierarchical(edgeValues);
	}
	
	ObjectMapper.deregisterObjectMapper();
	
	mLogger.info("updating graphs");

	postprocessAttributes(pAttribKey, discKey, vMap, eMap);
	
	mLogger.info("updated key: " + discKey);
    }


    private Map mapToHierarchical(List pElementValues) {
	Map discMap = new TreeMap();
	Clustering clustering = new Clustering();
	
	List result = clustering.clusterDoubleSet(pElementValues);
	Object anElement = pElementValues.get(0);
	// the median of a cluster is the middle of its sorted values
	for (Iterator r = result.iterator(); r.hasNext(); ) {
	    // The median is the element at size/2 after sorting, the upper middle for even sizes: a
	    // cluster of 4 yields its third smallest value.
	    Collections.sort((List)r.next());
	}

	if (anElement instanceof Integer) {
	    for (Iterator r = result.iterator(); r.hasNext(); ) {
		List curCluster = (List)r.next();
		Integer median = ObjectMapper.getInteger((Integer)curCluster.get(curCluster.size()/2));
		
		for (Iterator curElemIt = curCluster.iterator(); curElemIt.hasNext(); ) {
		    Integer cE = (Integer)curElemIt.next();
		    discMap.put(cE, median);
		}
	    }
	    return discMap;
	}

	if (anElement instanceof Float) {
	    for (Iterator r = result.iterator(); r.hasNext(); ) {
		List curCluster = (List)r.next();
		Float median = ObjectMapper.getFloat((Float)curCluster.get(curCluster.size()/2));
		
		for (Iterator curElemIt = curCluster.iterator(); curElemIt.hasNext(); ) {
		    Float cE = (Float)curElemIt.next();
		    discMap.put(cE, median);
		}
	    }
	    return discMap;
	}
	
	if (anElement instanceof Double) {
	    for (Iterator r = result.iterator(); r.hasNext(); ) {
		List curCluster = (List)r.next();
		Double median = ObjectMapper.getDouble((Double)curCluster.get(curCluster.size()/2));
		
		for (Iterator curElemIt = curCluster.iterator(); curElemIt.hasNext(); ) {
		    Double cE = (Double)curElemIt.next();
		    discMap.put(cE, median);
		}
	    }
	    return discMap;
	}
	mLogger.severe("unsupported datatype");
	System.exit(1);
	return discMap;
    }

    /**
     * Returns null as soon as an element is not a Double, Float, Long or Integer.
     */
    private double[] getDoubleArray(List pVal) {
	double[] result = new double[pVal.size()];

	for (int i = 0; i < pVal.size(); i++) {
	    Object curElement = pVal.get(i);

	    if (curElement instanceof Double) 
		result[i] = ((Double)curElement).doubleValue();
	    else if (curElement instanceof Float)
		result[i] = ((Float)curElement).doubleValue();
	    else if (curElement instanceof Long)
		result[i] = ((Long)curElement).doubleValue();
	    else if (curElement instanceof Integer)
		result[i] = ((Integer)curElement).doubleValue();
	    else
		return null;
	}
	return result;
    }

    /** 
     *  <p> Discretizes the given continuous labels with a Gaussian mixture model. </p>
     *
     *  <p> A GaussianMixtureModel is instantiated to describe the distribution of the attributes;
     *  each attribute value is mapped to the mean of the distribution it belongs to.
     *  Supported attribute types are Integer, Float and Double. </p>
     *
     *  @param nIterations      The number of GaussMixtureModel iterations.
     *  @param minDistr         The minimum cross test # distributions.
     *  @param maxDistr         The maximum number of distributions.
     *  @param pAttribKey       The key that denotes the attribute to be discretized.
     *  @param discKey          The key the discrete attribute will have.
     */
    public void gaussianMixtureModel(int nIterations, int minDistr, int maxDistr, String pAttribKey, String discKey) {

	List vertexValues = new ArrayList();
	List edgeValues = new ArrayList();

	mLogger.info("preprocessing attribute values...");
	preprocessListAttributes(vertexValues, edgeValues, pAttribKey);

	//////// prepare mapping table ///////////////////
	ObjectMapper.registerObjectMapper();
	Map vMap = null;
	Map eMap = null;
	
	if (vertexValues.size() > 0) {
	    mLogger.info("mapping vertex-values");
	    vMap = mapToGaussian(nIterations, minDistr, maxDistr, vertexValues);
	}
	if (edgeValues.size() > 0) {
	    mLogger.info("mapping edge-values");
	    eMap = mapToGaussian(nIterations, minDistr, maxDistr, edgeValues);
	}
	
	ObjectMapper.deregisterObjectMapper();
	
	mLogger.info("updating graphs");

	postprocessAttributes(pAttribKey, discKey, vMap, eMap);
	
	mLogger.info("updated key: " + discKey);
    }


    private Map mapToGaussian(int nIterations, int minDistr, int maxDistr, List pElementValues) {
	Map discMap = new TreeMap();

	// first of all: create a CurvedGaussMixture model for the given datapoints
	double[] vertexValArray = getDoubleArray(pElementValues);

	CurvedGaussMixture bestMix = null;

	// Every distribution count from minDistr to maxDistr gets 100 fits of nIterations EM steps
	// each, and the highest likelihood wins. minDistr must not exceed maxDistr, otherwise bestMix
	// is still null at the log call. Counts 2..4 with 50 iterations make 300 fits and 15000 EM
	// steps.
	for (int cND = minDistr; cND <= maxDistr; cND++) {
	    // cross test;
	    for (int cMix = 0; cMix < 100; cMix++) {
				

		Database DB = new Database(vertexValArray, false);
		CurvedGaussMixture CGMix = new CurvedGaussMixture(DB, cND);
						
		for (int i = 0; i < nIterations; i++) {
		    CGMix.EMmain();
		}

		if (bestMix == null) bestMix = CGMix;
		else if (bestMix.likelihood() < CGMix.likelihood()) {
		    bestMix = CGMix;
		}
	    }
	}
			
	mLogger.info("gaussian to " + bestMix.getNDistribs() + " models.\nlikelyhood: " + bestMix.likelihood());
			 
			
	Object anElement = pElementValues.get(0);
			
	if (anElement instanceof Integer) {
	    Integer[] sorted = (Integer[])pElementValues.toArray(new Integer[pElementValues.size()]);
	
	    for (int i = 0; i < sorted.length; i++) {
		double mean = bestMix.getDistribOfSample(sorted[i].doubleValue()).getMean();
		// Math.round gives the nearest integer to the mean, cast back to int.
		discMap.put(sorted[i], ObjectMapper.getInteger((int)Math.round(mean)));
	    }
	    return discMap;
	}

	if (anElement instanceof Float) {
	    Float[] sorted = (Float[])pElementValues.toArray(new Float[pElementValues.size()]);
			
	    for (int i = 0; i < sorted.length; i++) {
		double mean = bestMix.getDistribOfSample(sorted[i].doubleValue()).getMean();
		discMap.put(sorted[i], ObjectMapper.getFloat((float)mean));
	    }
	    return discMap;			
	}
			
	if (anElement instanceof Double) {
	    Double[] sorted = (Double[])pElementValues.toArray(new Double[pElementValues.size()]);
			
	    for (int i = 0; i < sorted.length; i++) {
		double mean = bestMix.getDistribOfSample(sorted[i]).getMean();
		discMap.put(sorted[i], ObjectMapper.getDouble(mean));
	    }
	    return discMap;			
	}
			
	mLogger.severe("unsupported datatype");
	System.exit(1);
	return discMap;	    
    }
	
    
    /**
     *  <p> Quantile discretization of the distinct attribute values. </p>
     *
     *  @param pQuant           The quantile to specify the b value. Contained in ]0,1[.
     *  @param pAttribKey       The key that denotes the attribute to be discretized.
     *  @param discKey          The key the discrete attribute will have.
     */
    public void discSetPQuantile(double pQuant, String pAttribKey, String discKey) {
	// check value of the quantile
	double quant = pQuant;
	// Outside the open interval (0,1), 0.1 is used, giving boxes of about a tenth of the values.
	if (pQuant <= 0 || pQuant >= 1) {
	    quant = DEFAULT_QUANTILE;		
	}

	// read in attributes and keep them sorted;
	TreeSet vertexValues = new TreeSet();
	TreeSet edgeValues = new TreeSet();

	mLogger.info("preprocessing attribute values...");
	preprocessSetAttributes(vertexValues, edgeValues, pAttribKey);

	//////// prepare mapping table ///////////////////
	ObjectMapper.registerObjectMapper();
	Object anElement = null;
	Map vertexDiscMap = null;
	Map edgeDiscMap = null;
	
	mLogger.info("mapping vertex-values");
	if (vertexValues.size() > 0)
	    anElement = vertexValues.first();
	vertexDiscMap = mapToQuantile(quant, vertexValues, anElement);

	mLogger.info("mapping edge-values");
	// If there are no edge values, anElement keeps the vertex type; an empty collection still
	// yields an empty map.
	if (edgeValues.size() > 0)
	    anElement = edgeValues.first();
	edgeDiscMap = mapToQuantile(quant, edgeValues, anElement);
	
	ObjectMapper.deregisterObjectMapper();
	
	mLogger.info("updating graphs");
	postprocessAttributes(pAttribKey, discKey, vertexDiscMap, edgeDiscMap);
	
	mLogger.info("updated key: " + discKey);
    }


    /**
     *  <p> Quantile discretization of all attribute values, duplicates included. </p>
     *
     *  @param pQuant           The quantile to specify the b value. Contained in ]0,1[.
     *  @param pAttribKey       The key that denotes the attribute to be discretized.
     *  @param discKey          The key the discrete attribute will have.
     */
    public void discListPQuantile(double pQuant, String pAttribKey, String discKey) {
		
	// check value of the quantile
	double quant = pQuant;
	if (pQuant <= 0 || pQuant >= 1) {
	    quant = DEFAULT_QUANTILE;
	}
		
			
	// read in attributes and keep them sorted;
	List vertexValues = new ArrayList();
	List edgeValues = new ArrayList();

	mLogger.info("preprocessing attribute values...");
	preprocessListAttributes(vertexValues, edgeValues, pAttribKey);
		
	ObjectMapper.registerObjectMapper();
	Object anElement = null;
	Map vertexDiscMap = null;
	Map edgeDiscMap = null;
		
	mLogger.info("mapping vertex-values");
	if (vertexValues.size() > 0)
	    anElement = vertexValues.get(0);
	vertexDiscMap = mapToQuantile(quant, vertexValues, anElement);
	
	mLogger.info("mapping edge-values");
	if (edgeValues.size() > 0)
	    anElement = edgeValues.get(0);
	edgeDiscMap = mapToQuantile(quant, edgeValues, anElement);
		
	ObjectMapper.deregisterObjectMapper();
		
	mLogger.info("updating graphs");
	postprocessAttributes(pAttribKey, discKey, vertexDiscMap, edgeDiscMap);
		
	mLogger.info("updated key: " + discKey);
    }

    // collects all occuring values of pKey in a set; returns whether a vertex [0] and an edge [1] have no value
    private boolean[] preprocessSetAttributes(Set pVertexValues, Set pEdgeValues, String pAttribKey) {	
	boolean[] lacks = new boolean[2];
	for (int i = 0; i < this.mNGraphs; i++) {
	    Graph cGraph = getGraph(i);
	    
	    lacks[0] |= appendSetValues(cGraph.vertices(), pVertexValues, pAttribKey);
	    lacks[1] |= appendSetValues(cGraph.edges(), pEdgeValues, pAttribKey);
	}
	return lacks;
    }
	

	
    // sorts all occuring values of pKey in a list
    private void preprocessListAttributes(List pVertexValues, List pEdgeValues, String pAttribKey) {	
	for (int i = 0; i < this.mNGraphs; i++) {
	    Graph cGraph = getGraph(i);
	    
	    appendListValues(cGraph.vertices(), pVertexValues, pAttribKey);
	    appendListValues(cGraph.edges(), pEdgeValues, pAttribKey);
	}

	Collections.sort(pVertexValues);
	Collections.sort(pEdgeValues);
    }


    // iterate over all graphs and (re)set their attribute values;
    private void postprocessAttributes(String pAttribKey, String discKey, Map vertexDiscMap, Map edgeDiscMap) {	
	for (int i = 0; i < this.mNGraphs; i++) {
	    Graph cGraph = getGraph(i);
	    
	    updateFromMap(cGraph.vertices(), vertexDiscMap, pAttribKey, discKey);
	    updateFromMap(cGraph.edges(), edgeDiscMap, pAttribKey, discKey);
	    
	    // In path mode each file is rewritten in place right after updating, gzip-compressed if
	    // the path ends in "gz". When a later graph fails to write and the run exits, earlier
	    // files are already overwritten.
	    if (strGraphs != null) {
		boolean bCompress = strGraphs[i].endsWith("gz");
		GxlWriter writer = new GxlWriter(strGraphs[i], bCompress, true);
		writer.mConvertDoubleToFloat = true;
		try {
		    writer.write(cGraph);
		} catch (Exception e) {
		    mLogger.severe("could not write graph " + strGraphs[i]);
		    e.printStackTrace();
		    System.exit(1);
		}
	    }
	}
    }



    /**
     * The type of anElement selects the array type; every value must have that same type or
     * toArray throws.
     */
    private Map mapToQuantile(double pQuant, Collection pElementValues, Object anElement) {
	Map discMap = new TreeMap();

	if (pElementValues.size() > 0) {
	    
	    double n = pElementValues.size();
	    double np = n*pQuant;
	    // The window size is the floor of n times the quantile, at least 1.
	    int NP = (int)np;
	    
	    if (NP < 1) {
		mLogger.severe("oversegmenting discrete data, resetting to window size 1");
		NP = 1;
	    }
	    
	    // curBorder is the index of the last value in the current box, and every value maps to
	    // sorted[curBorder]. With 10 values and quantile 0.3, NP is 3, so indices 0-2, 3-5, 6-8
	    // and 9 map to sorted[2], sorted[5], sorted[8] and sorted[9]. The final box is clipped to
	    // the last index.
	    int curBorder = NP - 1;
			
	    if (anElement instanceof Integer) {
		Integer[] sorted = (Integer[])pElementValues.toArray(new Integer[pElementValues.size()]);
		
		for (int i = 0; i < sorted.length; i++) {
		    if (i > curBorder) curBorder = Math.min(curBorder + NP, sorted.length - 1);
		    // With duplicates the last put wins, so a value straddling a border maps to the later
		    // box's maximum. For 1,1,1,2 with NP 2, the value 1 ends up mapped to 2.
		    discMap.put(sorted[i], ObjectMapper.getInteger(sorted[curBorder]));
		}
		return discMap;
	    }
			
	    if (anElement instanceof Float) {
		Float[] sorted = (Float[])pElementValues.toArray(new Float[pElementValues.size()]);
		
		for (int i = 0; i < sorted.length; i++) {
		    if (i > curBorder) curBorder = Math.min(curBorder + NP, sorted.length - 1);
		    discMap.put(sorted[i], ObjectMapper.getFloat(sorted[curBorder]));
		}
		return discMap;
			
	    }
			
	    if (anElement instanceof Double) {
		Double[] sorted = (Double[])pElementValues.toArray(new Double[pElementValues.size()]);
		
		for (int i = 0; i < sorted.length; i++) {
		    if (i > curBorder) curBorder = Math.min(curBorder + NP, sorted.length - 1);
		    discMap.put(sorted[i], ObjectMapper.getDouble(sorted[curBorder]));
		}
		return discMap;
	    
	    }
			
	    // Unlike the other mappings this does not exit; the empty map leaves the discrete key
	    // unset on every element.
	    mLogger.severe("unsupported datatype");
	}
	
	return discMap;
    }

    /**
     * Elements without the attribute, or whose value is missing from the map, keep whatever
     * discAttribKey held before. A null map, passed when no values were found, updates nothing.
     */
    private void updateFromMap(Iterator pGraphElementIt, Map discValues, String contAttribKey, String discAttribKey) {
	
	if (discValues != null) {
	    while (pGraphElementIt.hasNext()) {
		GraphElement cEl = (GraphElement)pGraphElementIt.next();
		Object tmp = cEl.getAttribute(contAttribKey);
		Object toPut = (tmp == null) ? null : discValues.get(tmp);

		if (toPut != null)
		    cEl.setAttribute(discAttribKey, toPut);
	    }
	}
	
    }


    /**
     * Returns true if at least one element lacks the attribute; those elements add nothing to the
     * collected values.
     */
    private boolean appendSetValues(Iterator pGraphElementIt, Set pValues, String pAttribKey) {
	boolean lacks = false;
	while (pGraphElementIt.hasNext()) {
	    GraphElement cEl = (GraphElement)pGraphElementIt.next();
	    Object tmp = cEl.getAttribute(pAttribKey);
	    
	    if (tmp != null)
		pValues.add(tmp);
	    else
		lacks = true;
	}
	return lacks;
    }


    private void appendListValues(Iterator pGraphElementIt, List pValues, String pAttribKey) {
	
	while (pGraphElementIt.hasNext()) {
	    GraphElement cEl = (GraphElement)pGraphElementIt.next();
	    Object tmp = cEl.getAttribute(pAttribKey);
	    
	    if (tmp != null)
		pValues.add(tmp);	    
	}

    }

    public Graph getGraph(int i) {
	
	if (mGraphs != null) {
	    mLogger.fine("processing graph " + i);
	    return mGraphs[i];
	}

	// With paths, each call parses the file anew, so changes to the returned graph persist only if
	// it is written back before the next call for the same index. The quantile and mixture methods
	// therefore read every file twice, and carthProduct reads it once per key plus once more.
	Graph curGraph = null;
	String curGraphPath = strGraphs[i];
	mLogger.fine("processing graph " + i + " " + strGraphs[i]);
	try { 
	    GraphReader curReader = new GxlReader(curGraphPath);
	    curGraph = curReader.read();
	} catch (Exception e) {
	    mLogger.severe("yoyo error loading graph " + i + " " + strGraphs[i]);
	    e.printStackTrace();
	    System.exit(1);
	}
	return curGraph;
    }
}
