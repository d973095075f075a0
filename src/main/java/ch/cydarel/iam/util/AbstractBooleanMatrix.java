/*
 * Provides row, column, fill, size and text operations for a boolean grid by looping over the two
 * stored sizes and sending every cell access to setValue and getValue, which subclasses supply.
 * The sizes are set once by the constructor, and nothing here checks indices, so out-of-range
 * behaviour comes from the subclass.
 */
package ch.cydarel.iam.util;

public abstract class AbstractBooleanMatrix implements BooleanMatrix {

    /**
     * <p>Holds the number of rows that exist in a matrix.</p>
     */
    protected int mySizeRows;

    /**
     * <p>Holds the number of columns that exist in a matrix.</p>
     */
    protected int mySizeColumns;

    //==========================================================================
    // Constructors
    //==========================================================================
    public AbstractBooleanMatrix(int pSizeRows, int pSizeColumns) {
        mySizeRows = pSizeRows;
        mySizeColumns = pSizeColumns;
    }

    /**
     * Calls setValue once for each of the mySizeColumns cells in the row; a 3-column matrix gets
     * three calls.
     */
    public void setRow(int row, boolean value) {
        for (int i = 0; i < mySizeColumns; i++) {
            setValue(row, i, value);
        }
    }

    public void setColumn(int col, boolean value) {
        for (int i = 0; i < mySizeRows; i++) {
            setValue(i, col, value);
        }
    }

    /**
     * Fills a newly allocated array on each call, so writing into the returned array leaves the
     * matrix unchanged.
     */
    public boolean[] getRow(int row) {
        boolean[] result = new boolean[mySizeColumns];
        for (int i = 0; i < mySizeColumns; i++) {
            result[i] = getValue(row, i);
        }
        return result;
    }

    public boolean[] getColumn(int col) {
        boolean[] result = new boolean[mySizeRows];
        for (int i = 0; i < mySizeRows; i++) {
            result[i] = getValue(i, col);
        }
        return result;
    }

    /**
     * Visits rows in the outer loop and columns in the inner one, calling setValue once per cell;
     * a 40 x 40 matrix gets 1600 calls.
     */
    public void setTo(boolean value) {

        for (int curRow = 0; curRow < this.mySizeRows; curRow++) {
            for (int curCol = 0; curCol < this.mySizeColumns; curCol++) {
                this.setValue(curRow, curCol, value);
            }
        }
    }

    public int getSizeRows() {
        return mySizeRows;
    }

    public int getSizeCols() {
        return mySizeColumns;
    }

    /**
     * Writes one line per row, t for true and f for false, each line ending in a newline; a 2 x 2
     * matrix with only its diagonal set prints "tf\nft\n".
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        for (int curRow = 0; curRow < this.mySizeRows; curRow++) {
            for (int curCol = 0; curCol < this.mySizeColumns; curCol++) {
                if (this.getValue(curRow, curCol) == true) {
                    sb.append("t");
                } else {
                    sb.append("f");
                }
            }
            sb.append("\n");
        }

        return sb.toString();
    }

}
