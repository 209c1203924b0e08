package uk.ac.ralvinex.ccg.andyt.grids.process;

import java.util.HashSet;

import uk.ac.ralvinex.ccg.andyt.grids.core.Grid2DSquareCellDoubleFactory;

/**
 * Gives its subclasses a set of grids and a factory that makes grids into that set.
 */
public class Grid2DSquareCellProcessor {

    protected HashSet _Grid2DSquareCells;

    protected Grid2DSquareCellDoubleFactory _Grid2DSquareCellDoubleFactory;

    public Grid2DSquareCellProcessor() {
        _Grid2DSquareCells = new HashSet();
        _Grid2DSquareCellDoubleFactory = new Grid2DSquareCellDoubleFactory(_Grid2DSquareCells, false);
    }
}
