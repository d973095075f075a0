/*
 * Stores a fixed-size grid of boolean flags in a two-dimensional array, read and written by row
 * and column.
 */
package ch.cydarel.iam.util;

public class SimpleBooleanMatrix extends AbstractBooleanMatrix implements BooleanMatrix {

    public SimpleBooleanMatrix (int pSizeRows, int pSizeColumns) {
        super (pSizeRows, pSizeColumns);
    }

    public void setValue (int row, int column, boolean value) {
        myData[row][column] = value;
    }

    public boolean getValue (int row, int column) {
        return myData[row][column];
    }

    /**
     * Initialized after the superclass constructor returns, so the sizes it sets are used here;
     * every cell starts false.
     */
    private final boolean[][] myData = new boolean[mySizeRows][mySizeColumns];
}
