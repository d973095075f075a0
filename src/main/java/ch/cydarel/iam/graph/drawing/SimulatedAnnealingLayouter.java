package ch.cydarel.iam.graph.drawing;

import ch.cydarel.iam.graph.Graph;
import ch.cydarel.iam.graph.Vertex;
import org.scijava.util.MersenneTwisterFast;

import java.awt.Dimension;

public class SimulatedAnnealingLayouter implements GraphLayouter{
    
    private Graph m_graph;
    private GraphRep m_rep;
    /**
     * Energy of a node: m_factRep over the squared distance to every other node, plus m_factAttr
     * times the squared distance to each adjacent node.
     */
    private double m_factAttr = 0.4;
    private double m_factRep = 0.6;
    private double m_displacement = 10;
    private double m_temperature;
    private Dimension m_dimension;
    /**
     * Static, so all instances draw from one generator.
     */
    private static MersenneTwisterFast s_random = new MersenneTwisterFast();
    
    /** Creates a new instance of SimulatedAnnealingLayouter */
    public SimulatedAnnealingLayouter () {
    }
    
    /** Construct the layout for the given graph with the give dimension */
    public void init(Graph pGraph,GraphRep pRep,Dimension pDim){
        m_graph = pGraph;
        m_rep = pRep;
        m_dimension = pDim;
        // Temperature restarts at 100 on every init. At 0.01 per next() it reaches 0 after 10000
        // steps.
        m_temperature = 100;
    }
    
    public void next () {
        double x,y;
        Vertex[] vcs = m_graph.getVerticesArray ();
        /* for each of the nodes so a repositioning based on it's potential energy*/
        for (int i=0;i<vcs.length;i++) {
            NodeRep n = m_rep.getNodeRep (vcs[i]);
            // The trial point lies within ±m_displacement/2 per axis, e.g. ±5 for the default 10.
            x = n.x + (s_random.nextDouble() - .5)*m_displacement;
            y = n.y + (s_random.nextDouble() - .5)*m_displacement;
            double sumOldPot = 0;
            double sumPot = 0;
            for (int j=0;j<vcs.length;j++) {
                if (i!=j) {
                    NodeRep m = m_rep.getNodeRep (vcs[j]);
                    double dist = (x-m.x)*(x-m.x)+(y-m.y)*(y-m.y);
                    double distOld = (n.x-m.x)*(n.x-m.x)+(n.y-m.y)*(n.y-m.y);
                    // Squared distances are used as they are, without a square root.
                    sumPot += m_factRep/(dist);
                    sumOldPot += m_factRep/distOld;
                    if (vcs[i].isAdjacentTo (vcs[j])) {
                        sumPot += m_factAttr*(dist);
                        sumOldPot += m_factAttr*(distOld);
                    }
                }
            }
            // a move that lowers the energy is taken, a worse one by chance
            if (sumPot <= sumOldPot
                || s_random.nextDouble() <= Math.exp ((sumOldPot-sumPot)/m_temperature)) {
                // The test above accepts an energy rise ΔE with probability exp(-ΔE/T); e.g. ΔE =
                // 100 at T = 100 gives about 0.37.
                n.x = x;
                n.y = y;
            }
        }
        // cooled down to zero, worse moves are no longer taken
        m_temperature = Math.max(0, m_temperature - 0.01);
    }
    
    public void setDimension (Dimension pDim) {
        m_dimension = pDim;
    }
    
    /** Return the factor for the Potential of Attraction (between connected nodes) **/
    public double getFactAttr () {
        return m_factAttr;
    }
    
    /** Set the factor for the Potential of Attraction (between connected nodes)*/
    public void setFactAttr (double factAttr) {
        m_factAttr=factAttr;
    }
    
    /** Return the factor for the Potential of Repulsion (between all nodes) **/
    public double getFactRep () {
        return m_factRep;
    }
    
    /** Set the factor for the Potential of Repulsion (between all nodes)*/
    public void setFactRep (double factRep) {
        m_factRep=factRep;
    }
    
    /** Return the max. randomized displacement during a laytout cycle **/
    public double getDisplacement () {
        return m_displacement;
    }
    
    /** Set the max. randomized displacement during a laytout cycle */
    public void setDisplacement (double displacement) {
        m_displacement = displacement;
    }

  }
