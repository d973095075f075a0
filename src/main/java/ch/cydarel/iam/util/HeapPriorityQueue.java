/*
 * Keeps elements in a skew heap ordered by the given comparator, smallest at the root. Each change
 * is a merge: add merges in a one-node heap, removeFirst merges the root's two subtrees, and
 * addAll with another such queue merges in its whole tree.
 */
package ch.cydarel.iam.util;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class HeapPriorityQueue
        extends AbstractCollection
        implements PriorityQueue {

    private Comparator m_comparator;
    /**
     * Null means empty; getFirst and removeFirst throw NoSuchElementException in that state.
     */
    private BinaryNode m_root = null;

    public HeapPriorityQueue(Comparator pComparator) {
        m_comparator = pComparator;
    }

    public boolean isEmpty() {

        if (m_root == null) {
            return true;
        }

        return false;
    }

    public int size() {
        throw new UnsupportedOperationException("size() not yet implemented");
    }

    public boolean add(Object pValue) {
        m_root = merge(m_root, new BinaryNode(pValue));
        return true;
    }

    public Object getFirst() {

        if (m_root == null) {
            throw new NoSuchElementException();
        }

        return m_root.value;
    }

    public void removeFirst() {

        if (m_root == null) {
            throw new NoSuchElementException();
        }

        m_root = merge(m_root.leftChild, m_root.rightChild);
    }

    public boolean addAll(Collection pCollection) {

        if (!(pCollection instanceof HeapPriorityQueue)) {
            return super.addAll(pCollection);
        }

        HeapPriorityQueue pq = (HeapPriorityQueue) pCollection;

        m_root = merge(m_root, pq.m_root);

        // The merged nodes now belong to this heap, so the source queue is emptied.
        pq.m_root = null;

        return true;
    }

    private BinaryNode merge(BinaryNode left, BinaryNode right) {

        if (left == null) {
            return right;
        }
        
        if (right == null) {
            return left;
        }

        Object leftValue = left.value;
        Object rightValue = right.value;

        // The smaller root wins; its right subtree is merged with the other heap and its children
        // swap, the skew-heap step. Ties fall to the else branch, making the right node the root.
        if (m_comparator.compare(leftValue, rightValue) < 0) {

            BinaryNode swap = left.leftChild;

            left.leftChild = merge(left.rightChild, right);
            left.rightChild = swap;

            return left;

        } else {

            // Mirror of the branch above, with right as the root.
            BinaryNode swap = right.rightChild;

            right.rightChild = merge(right.leftChild, left);
            right.leftChild = swap;

            return right;

        }
    }

    public Iterator iterator() {
        throw new UnsupportedOperationException("Iterator not yet implemented");
    }
}
