package ch.cydarel.iam.graph;

import java.util.ArrayList;

/**
 * Utility class used to access some commonly used attributes.
 */
public class GraphAttributor {
    
    public final static String DISTANCE_ID =    "distance";
    public final static String LABEL_ID =       "label";
    public final static String LABEL_ID_G1 =    "lG1";
    public final static String LABEL_ID_G2 =    "lG2";
    public final static String WEIGHT_ID =      "weight";
    public final static String TAG_ID =		    "tag";
    public final static String MERGED_VCS_ID =  "merged_vcs";
    public final static String TIME_ID =        "time";
    public final static String HIDDEN_ID =		"hidden";
    public final static String LAYER_ID =		"layer";
    public final static String OUTBYTESKEY = 	"Out";
    public final static String INBYTESKEY = 	"In";
    
    /** ensure that GraphAttributor is not instantiated */
    private GraphAttributor() { }
    
    
    /** Get the outgoing bytes of the element or
     * Float.NEGATIVE_INFINITY if not set. */
    public static float getOutBytes(GraphElement pEl) {
    	Number wght = (Number)pEl.getAttribute(GraphAttributor.OUTBYTESKEY);
        if (wght == null) {
        	return Float.NEGATIVE_INFINITY;
        }
        return wght.floatValue();
    }
    
    /** Set the outgoing bytes of the element.  */
    public static void setOutBytes(GraphElement pEl, float pWeight) {
        Float wght = new Float(pWeight);
        pEl.setAttribute(GraphAttributor.OUTBYTESKEY, wght);
    }
    
    
    /** Get the incoming bytes of the element or
     * Float.NEGATIVE_INFINITY if not set. */
    public static float getInBytes(GraphElement pEl) {
    	Number wght = (Number)pEl.getAttribute(GraphAttributor.INBYTESKEY);
        if (wght == null) {
        	return Float.NEGATIVE_INFINITY;
        }
        return wght.floatValue();
    }
    
    /** Set the incoming bytes of the element.  */
    public static void setInBytes(GraphElement pEl, float pWeight) {
        Float wght = new Float(pWeight);
        pEl.setAttribute(GraphAttributor.INBYTESKEY, wght);
    }
    
    
    public static boolean isHidden(GraphElement pEl) {
        Boolean isHidden = (Boolean)pEl.getAttribute(HIDDEN_ID);
        if (isHidden == null) {
            return false;   
        }
        return isHidden.booleanValue();
    }
    
    public static void setHidden(GraphElement pEl, boolean bHidden) {
        Boolean isHidden = new Boolean(bHidden);
        pEl.setAttribute(HIDDEN_ID, isHidden);
    }
    
    /** Get the time associated with element pEl or <code>0</code> if not set. */
    public static float getTime(GraphElement pEl) {
        Number time = (Number)pEl.getAttribute( TIME_ID );
        if ( time == null ) {
            return 0;
        }
        return time.floatValue();
    }
    
    public static void setTime(GraphElement pEl, float pTime) {
        Float time = new Float( pTime );
        pEl.setAttribute( TIME_ID, time);
    }  

    /** Get the layer associated with element pEl or <code>0</code> if not set. */
    public static int getLayer(GraphElement pEl) {
        Integer layer = (Integer)pEl.getAttribute( LAYER_ID );
        if ( layer == null ) {
            return 0;
        }
        return layer.intValue();
    }
    
    public static void setLayer(GraphElement pEl, int pLayer) {
        Integer layer = new Integer( pLayer );
        pEl.setAttribute( LAYER_ID, layer);
    } 

    /** Get the weight associated with element pEl or
     * Float.NEGATIVE_INFINITY if not set. */
    public static float getWeight(GraphElement pEl) {
    	Number wght = (Number)pEl.getAttribute(GraphAttributor.WEIGHT_ID);
        if (wght == null) {
        	return Float.NEGATIVE_INFINITY;
        }
        return wght.floatValue();
    }
    
    public static void setWeight(GraphElement pEl, float pWeight) {
        Float wght = new Float( pWeight );
        pEl.setAttribute( WEIGHT_ID, wght );
    } 

    /** Returns the distace associated with this element or <code>Integer.MIN_VALUE</code>.
     * @return the distance or <code>Integer.MIN_VALUE</code> if not set
     */ 
    public static int getDistance(GraphElement pEl) {
        Integer distance = (Integer)pEl.getAttribute(DISTANCE_ID);
        if ( distance == null)
            return Integer.MIN_VALUE;
        return distance.intValue();
    }
    
    /**
     * Sets a distance value to this element.
     * @param pEl element to be annotated
     * @param pDistance distance value
     */
    public static void setDistance(GraphElement pEl, int pDistance) {
        pEl.setAttribute( DISTANCE_ID, new Integer(pDistance) );
    } 
    /**
     * @param pEl element to be annotated
     * @param pDistance distance value
     */
    public static void setDistance(GraphElement pEl, Integer pDistance) {
        pEl.setAttribute( DISTANCE_ID, pDistance );
    } 

    public static void setX(GraphElement pEl, float pX) {
        pEl.setAttribute( "x", new Float(pX));
    }
    
    public static float getX(GraphElement pEl) {
        Float val = (Float)pEl.getAttribute( "x" );
        if ( val == null ) {
            return Float.NEGATIVE_INFINITY;
        }
        return val.floatValue();
    }

    public static void setY(GraphElement pEl, float pY) {
        pEl.setAttribute( "y", new Float(pY));
    }
    
    public static float getY(GraphElement pEl) {
        Float val = (Float)pEl.getAttribute( "y" );
        if ( val == null ) {
            return Float.NEGATIVE_INFINITY;
        }
        return val.floatValue();
    }

    public static ArrayList getMergedVertices(Vertex pVx) {
        return (ArrayList)pVx.getAttribute(MERGED_VCS_ID);
    }
    
    public static void addMergedVertex(Vertex pVx, Vertex pVxMerged) {
        if ( (pVx!= null) && pVx.isValid() && (pVxMerged != null)){
	        ArrayList list = getMergedVertices(pVx);
	        if ( list == null) {
	            list = new ArrayList();
	        }
	        list.add(new String( Integer.toString(pVxMerged.getID()) ));
	        pVx.setAttribute(MERGED_VCS_ID, list);
        }
    }

    public static void addMergedVertices(Vertex pVx, ArrayList pVcsMerged) {
        if ( (pVx!= null) && pVx.isValid() ){
            ArrayList list = getMergedVertices(pVx);
            if ( list == null) {
                list = new ArrayList();
            }
            list.addAll(pVcsMerged);
            pVx.setAttribute(MERGED_VCS_ID, list);
        }
    }

}
