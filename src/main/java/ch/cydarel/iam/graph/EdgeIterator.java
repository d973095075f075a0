package ch.cydarel.iam.graph;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * This iterator is used to iterate the single edges of an adjacency map.
 * Edges stored directly will be returned directly, whereas edges stored in
 * a list (multiedges) will be returned one by one. To realize this, one more
 * iteration is done inside the base iteration of this map.
 */
class EdgeIterator implements Iterator {
  /** modification count of vertex */
  private int m_expectedModCount;

  /** adjacency which is referenced by this iterator */
  private Map m_edges;

  /** adjacency map iterator */
  private Iterator m_adjMapIterator;

  /** temporarily iterator for multiple edges */
  private Iterator m_multiEdgeIterator;

  /** the vertex this iterator is iteration for */
  private Vertex m_vertex;

  EdgeIterator(Vertex pVertex, Map pEdges) {
    m_vertex = pVertex;
    m_edges = pEdges;
    m_adjMapIterator = m_edges.keySet().iterator();
    m_expectedModCount = m_vertex.getModCount();
    m_multiEdgeIterator = null;
  }

  public boolean hasNext() {
    if ((m_multiEdgeIterator != null) && m_multiEdgeIterator.hasNext()) {
      return true;
    } else {
      return m_adjMapIterator.hasNext();
    }
  }

  public Object next() {
    // if vertex got modified -> concurrent modification
    if (m_vertex.getModCount() != m_expectedModCount) {
      throw new ConcurrentModificationException();
    }

    if ((m_multiEdgeIterator != null) && m_multiEdgeIterator.hasNext()) {
      // iterator to multiedges has elements to return
      return m_multiEdgeIterator.next();
    } else {
      // build new iterator
      m_multiEdgeIterator = null;
      if (m_adjMapIterator.hasNext()) {
        Object obj = m_edges.get(m_adjMapIterator.next());
        if (obj instanceof ArrayList) {
          m_multiEdgeIterator = ((ArrayList) obj).iterator();
          return m_multiEdgeIterator.next();
        } else {
          // otherwise there is only one edge -> return this edge
          return obj;
        }
      } else {
        // no elements available -> exception
        throw new NoSuchElementException("There are no more elements");
      }
    }
  }

  public void remove() {
    throw new UnsupportedOperationException("Remove not allowed");
  }
}
