/*
 * Keeps the matrix in one BitSet in row-major order, so cell (row, column) is bit row * columns +
 * column. It supplies the two cell accessors the abstract base relies on, so row, column and fill
 * operations all reach the bits through them. The demo builds a 40 x 40 matrix, sets then clears
 * row 0 and column 0, sets the diagonal, clears its even entries and prints the result.
 */
package ch.cydarel.iam.util;

import java.util.BitSet;

public class BitSetBooleanMatrix
        extends AbstractBooleanMatrix
        implements BooleanMatrix {

    /**
     * <p>Holds the data of the boolean matrix, stored row by row.</p>
     */
    private BitSet myData;  

    //==========================================================================
    // Constructors
    //==========================================================================
    public BitSetBooleanMatrix(int pSizeRows, int pSizeColumns) {
        super(pSizeRows, pSizeColumns);
        // BitSet starts with all bits clear, so every cell reads false until set.
        myData = new BitSet(pSizeRows * pSizeColumns);
    }

    //==========================================================================
    // Methods
    //==========================================================================
    public void setValue(int row, int column, boolean value) {
        if (value == true) {
            // With 40 columns, cell (2, 5) maps to bit 2 * 40 + 5 = 85.
            myData.set((row * mySizeColumns) + column);
        } else {
            myData.clear((row * mySizeColumns) + column);
        }
    }

    public boolean getValue(int row, int column) {
        return myData.get((row * mySizeColumns) + column);
    }

    public static void main(String[] args) {

        
        BitSetBooleanMatrix myMatrix = new BitSetBooleanMatrix(40,40);
        
        myMatrix.setRow(0, true);
        myMatrix.setRow(0, false);
        myMatrix.setColumn(0, true);
        myMatrix.setColumn(0, false);
        
        for (int curRow = 0; curRow < myMatrix.getSizeRows(); curRow++)
        {
            myMatrix.setValue(curRow, curRow, true);
        }
        
        for (int curRow = 0; curRow < myMatrix.getSizeRows(); curRow=curRow+2)
        {
            // Clears cells (0,0), (2,2) and so on, leaving only the odd diagonal cells true in the
            // printout.
            myMatrix.setValue(curRow, curRow, false);
        }


        System.out.println(myMatrix);        
    }
    
    
}
