/*
 * Adds each grid it makes to the set it was constructed with, so whoever shares that set sees
 * every grid this factory creates. The copying create makes a grid of the same size through the
 * sized create, then copies it cell by cell, row by row.
 */
package uk.ac.ralvinex.ccg.andyt.grids.core;

import java.util.HashSet;

/**
 * Makes Grid2DSquareCellDouble grids and records each in the set it was given.
 */
public class Grid2DSquareCellDoubleFactory {

    private HashSet _Grid2DSquareCells;

    public Grid2DSquareCellDoubleFactory(HashSet _Grid2DSquareCells,
            boolean _HandleOutOfMemoryError) {
        this._Grid2DSquareCells = _Grid2DSquareCells;
    }

    public Grid2DSquareCellDouble create(long _NRows, long _NCols) {
        Grid2DSquareCellDouble result = new Grid2DSquareCellDouble(_NRows, _NCols);
        _Grid2DSquareCells.add(result);
        return result;
    }

    /** A new grid with the size and values of _Grid2DSquareCellDouble. */
    public Grid2DSquareCellDouble create(Grid2DSquareCellDouble _Grid2DSquareCellDouble) {
        // The copy gets its own cells, so later changes to either grid do not reach the other.
        long _NRows = _Grid2DSquareCellDouble.get_NRows(false);
        long _NCols = _Grid2DSquareCellDouble.get_NCols(false);
        Grid2DSquareCellDouble result = create(_NRows, _NCols);
        for (long row = 0; row < _NRows; row++) {
            for (long col = 0; col < _NCols; col++) {
                result.setCell(row, col,
                        _Grid2DSquareCellDouble.getCell(row, col, false), false);
            }
        }
        return result;
    }
}
