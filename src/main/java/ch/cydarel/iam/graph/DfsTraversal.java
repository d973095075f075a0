package ch.cydarel.iam.graph;

import java.util.Iterator;
import java.util.Stack;

/**
 * <p>
 * This class encapsulates common functionality of depth-first-search (DFS)
 * traversals on graphs. It adds a generalized traverse method to its base
 * class and the template method pattern is effectively used by introducing
 * new methods which are called on specific traversal events. These events
 * are described in the interface <tt>GraphTraversalEventHandler</tt> which
 * has to be implemented by all subclasses which are to be applied to the
 * traversal process.
 * </p><b>Note</b>: Traversals are always performed from a specific vertex from
 * which the traversal starts. <tt>DfsTraversal</tt> implements the method
 * {@link #doTraverse(Vertex)} as a depth first search using a stack.
 */
public abstract class DfsTraversal extends GraphTraversal {

  /**
   * Depth first search using an explicit stack of traversal positions, each
   * holding a vertex and the iterator over its remaining edges.
   */
  @Override
  protected void doTraverse(Vertex pVx) {
    Stack stack = new Stack();
    Vertex vx = pVx;
    Vertex vxNew = null;
    Edge ed = null;
    Iterator edges = pVx.edges();
    TraversalPosition pos = null;

    this.preVisit(vx);
    this.visit(vx);
    stack.push(new TraversalPosition(vx, edges));

    while (!stack.isEmpty() && !this.isDone()) {
      pos = (TraversalPosition) stack.pop();
      vx = pos.m_vertex;
      edges = pos.m_edges;

      // visit/check all outgoing edges
      while (edges.hasNext()) {
        ed = (Edge) edges.next();
        if (this.isVisited(ed)) {
          continue;
        }

        // not yet visited, visit
        this.visit(ed);
        vxNew = ed.getOppositeVertex(vx);
        if (!this.isVisited(vxNew)) {
          // keep the last position to check later if there
          // is another outgoing edge
          stack.push(pos);
          this.traverseEdgeForward(ed, vx);

          // move on to the unvisited vertex
          vx = vxNew;
          break;
        } else {
          // if head is already there -> nothing to do
          this.traverseEdgeBackward(ed, vx);
        }
      }

      if (this.isVisited(vx)) {
        // all outgoing edged of vx checked, moving back
        // on the stack
        this.postVisit(vx);
      } else {
        // this is the first visit to this vertex
        this.preVisit(vx);
        this.visit(vx);

        // remember the position to check if other
        // unvisited edges are there
        stack.push(new TraversalPosition(vx, vx.edges()));
      }
    }
  }

  private class TraversalPosition {
    private Vertex m_vertex = null;

    private Iterator m_edges = null;

    TraversalPosition(Vertex pVertex, Iterator pEdges) {
      m_vertex = pVertex;
      m_edges = pEdges;
    }
  }
}
