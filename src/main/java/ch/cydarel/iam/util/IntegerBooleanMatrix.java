/*
 * Stores a boolean matrix as bits packed 32 to an int in each row, with column c held in int c /
 * 32 at bit c % 32, counted from the most significant end. setValue and getValue do the index
 * arithmetic, getBitmap hands out a copy of the packed rows, and maskUpperTriangularMatrix clears
 * the diagonal and everything to its right.
 */
package ch.cydarel.iam.util;

public class IntegerBooleanMatrix
        extends AbstractBooleanMatrix
        implements BooleanMatrix {

    /**
     * <p>Holds the number of integer columns.</p>
     */
    private int myIntSizeColumns;
    private static final int INT_DIM = 32;
    /**
     * Integer.MIN_VALUE has only the top bit set, so offset 0 maps to the most significant bit.
     */
    private static final int BIT_MASK = Integer.MIN_VALUE;

    /**
     * <p>Holds the data of the boolean matrix, 32 columns per integer.</p>
     */
    private int myData[][];

    //==========================================================================
    // Constructors
    //==========================================================================
    public IntegerBooleanMatrix(int pSizeRows, int pSizeColumns) {
        super(pSizeRows, pSizeColumns);
        
        // One int more than the whole words needed: 40 columns give 40 / 32 + 1 = 2 ints, and 32
        // columns also give 2.
        myIntSizeColumns = (mySizeColumns / INT_DIM) + 1;

        //++ Initialize the matrix.
        myData = new int[mySizeRows][myIntSizeColumns];
    }

    //==========================================================================
    // Methods
    //==========================================================================
    public void setValue(int row, int column, boolean value) {
        int curCol = column / INT_DIM;
        int offset = column % INT_DIM;
        // The unsigned shift keeps a single bit, whereas a signed >> would copy the sign bit and
        // set offset + 1 bits. Column 37 gives int 1, offset 5 and mask 0x04000000.
        int orInt = BIT_MASK >>> offset;

        if (value == true) {
            myData[row][curCol] = myData[row][curCol] | orInt;
        } else {
            // ANDing with the inverted mask clears one bit and leaves the other 31 bits of the
            // word unchanged.
            myData[row][curCol] = myData[row][curCol] & ~orInt;
        }
    }

    public boolean getValue(int row, int column) {
        return getBitValue(column % INT_DIM, myData[row][column / INT_DIM]);
    }

    /**
     * offset must lie in 0..31, and curData is one packed word.
     */
    public boolean getBitValue(int offset, int curData) {
        //-- Test the bit at the given offset, counted from the most significant bit.
        if ((curData & (BIT_MASK >>> offset)) != 0) {
            return true;
        } else {
            return false;
        }
    }

    public void maskUpperTriangularMatrix() {

        for (int j = 0; j < mySizeRows; j++) {
            // Starting at i = j clears the diagonal as well, leaving only cells below it able to
            // stay set.
            for (int i = j; i < mySizeColumns; i++) {
                setValue(j, i, false);
            }
        }
    }

    public int[][] getBitmap() {
        
        int[][] copyData = new int[mySizeRows][myIntSizeColumns];
        for (int i = 0; i < myData.length; i++) {
            // Each row is copied, so changes to the returned arrays do not reach the matrix.
            System.arraycopy(myData[i], 0, copyData[i], 0, myData[i].length);
        }

        return copyData;
    }

    public static void main(String[] args) {

        int miNul = 0;
        int miEis = 1;
        int miZwo = 2;
        int miDre = 3;
        int miMax = Integer.MAX_VALUE;
        int miMin = Integer.MIN_VALUE;

        System.out.println(miNul + " = " + Integer.toBinaryString(miNul));
        System.out.println(miEis + " = " + Integer.toBinaryString(miEis));
        System.out.println(miZwo + " = " + Integer.toBinaryString(miZwo));
        System.out.println(miDre + " = " + Integer.toBinaryString(miDre));
        System.out.println(miMax + " = " + Integer.toBinaryString(miMax) + " = " + Integer.toBinaryString(miMax).length());
        System.out.println(miMin + " = " + Integer.toBinaryString(miMin) + " = " + Integer.toBinaryString(miMin).length());


        IntegerBooleanMatrix myMatrix = new IntegerBooleanMatrix(40,40);
        
        myMatrix.setRow(0, true);
        myMatrix.setRow(0, false);
        myMatrix.setColumn(0, true);
        myMatrix.setColumn(0, false);
        
        for (int curRow = 0; curRow < myMatrix.getSizeRows(); curRow++)
        {
            myMatrix.setValue(curRow, curRow, true);
        }
        
        // Clearing every even diagonal cell leaves only the odd-indexed diagonal cells set.
        for (int curRow = 0; curRow < myMatrix.getSizeRows(); curRow=curRow+2)
        {
            myMatrix.setValue(curRow, curRow, false);
        }


        System.out.println(myMatrix);        
    }

    
}
