package ch.cydarel.iam.util;

import java.util.Collection;

/**
 * Priority Queue Interface, extending the Collection interface.
 *
 */
public interface PriorityQueue extends Collection {

  /**
   * Returns the first element, i.e. the one most suitable for a b &lt;
   * operation.
   *
   * @return The first element.
   *
   * @see #removeFirst()
   */
  public Object getFirst();

  /**
   * Removes currently first element; is not guaranteed to return it.
   *
   * @see #getFirst()
   */
  public void removeFirst();

  public int size();

  public boolean isEmpty();

}
