package ch.cydarel.iam.graph;

import java.io.Serializable;

/**
 * <p><b>Factory for undirected graphs.</b></p>
 *
 * <p>Creates edge and vertex objects for undirected graphs.</p>
 */
public class UGraphElementFactory
    extends GraphElementFactory
    implements Serializable
{

    /**
     * <p>Default constructor.</p>
     *
     * <p>Calling this constructor is equal to:<br/>
     * UGraphElementFactory(10, 0).</p>
     */
    public UGraphElementFactory()
    {
        this(10, 0);
    }


    /**
     * <p>Calling this constructor is equal to:<br/>
     * UGraphElementFactory(pEstmDegree, 0).</p>
     */
    public UGraphElementFactory(int pEstmDegree)
    {
        this(pEstmDegree, 0);
    }


    /**
     * <p>Creates an undirected factory with the given estimated degree and
     * initial ID.</p>
     */
    public UGraphElementFactory(int pEstmDegree, int pInitialID)
    {
        super(false, pEstmDegree, pInitialID);
    }


    /**
     * <p>Creates a new vertex instance of implementation <em>
     * UVertexHash</em>.</p>
     */
    protected Vertex createVertexInstance(int pID, int pEstmDegree)
    {
        return new UVertexHash(pID, pEstmDegree);
    }


    /**
     * <p>Creates a new undirected edge instance of implementation <em>Edge</em>.</p>
     */
    protected Edge createEdgeInstance(int pID, Vertex pVxHead, Vertex pVxTail)
    {
        return new Edge(pID, pVxHead, pVxTail, false);
    }
}
