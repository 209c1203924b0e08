/*
 * Keeps every cell in a double array indexed first by row, sized at construction with every cell
 * starting at 0. Sizes and indices are taken as long and cast to int.
 */
package uk.ac.ralvinex.ccg.andyt.grids.core;

/**
 * A grid of double values held in memory, indexed by row and column.
 */
public class Grid2DSquareCellDouble {

    private final double[][] _Cells;

    public Grid2DSquareCellDouble(long _NRows, long _NCols) {
        _Cells = new double[(int) _NRows][(int) _NCols];
    }

    public long get_NRows(boolean _HandleOutOfMemoryError) {
        return _Cells.length;
    }

    public long get_NCols(boolean _HandleOutOfMemoryError) {
        // A grid with no rows reports 0 columns, since there is no row to measure.
        return _Cells.length == 0 ? 0 : _Cells[0].length;
    }

    public double getCell(long row, long col, boolean _HandleOutOfMemoryError) {
        return _Cells[(int) row][(int) col];
    }

    public void setCell(long row, long col, double value,
            boolean _HandleOutOfMemoryError) {
        _Cells[(int) row][(int) col] = value;
    }
}
