/*
 * Declares a rectangular grid of booleans addressed by row and column, with cell, row, column and
 * whole-grid access plus size queries.
 */
package ch.cydarel.iam.util;

public interface BooleanMatrix {

    public void setValue(int row, int column, boolean value);

    public boolean getValue(int row, int column);

    public void setRow(int row, boolean value);

    public void setColumn(int col, boolean value);

    public boolean[] getRow(int row);

    public boolean[] getColumn(int col);

    public void setTo(boolean value);

    public int getSizeRows();

    public int getSizeCols();

}
