package ch.cydarel.iam.graph;

/**
 * A GraphElement represents vertices and edges.
 * GraphElement-instances are identified by their unique ID.
 */
public abstract class GraphElement extends Attributes implements Attributable
{
    /** the code represents the unique ID */
    protected int m_ID;
    
    GraphElement( int pID )
    {
        m_ID = pID;
    }
        
    /**
     * Returns the GraphElement's ID.
     * @return the GraphElement's ID.
     */
    public final int getID()
    {
        return m_ID;
    }
        
    /**
     * Deletes the ID so that the element is no longer valid.
     */
    protected void invalidate() { m_ID = -1; } 

    /**
     * Checks whether the GraphElement reflects a valid object.
     * @return <CODE>true</CODE> if the GraphElement reflects a valid object.
     */
    public boolean isValid() {
        if ( m_ID > -1 ) { 
            return true; 
        }
        return false;
    }

    public String toString() {
        return new StringBuffer( "[id=" ).append(m_ID).append("]").toString();
    }

}
