/*
 * Serializable tree node holding any value and two child links, which stay null until assigned.
 */
package ch.cydarel.iam.util;

import java.io.Serializable;

class BinaryNode implements Serializable {

    public Object value = null;
    public BinaryNode leftChild = null;
    public BinaryNode rightChild = null;

    public BinaryNode() {
    }

    public BinaryNode(Object v) {
        value = v;
    }

    public boolean isEmpty() {
        return false;
    }

}
