package uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment;

import java.util.Random;

import uk.ac.ralvinex.ccg.andyt.grids.core.Grid2DSquareCellDouble;
import uk.ac.ralvinex.ccg.andyt.grids.core.Grid2DSquareCellDoubleFactory;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.utilities.Time;

/**
 * The world the society lives in: its random numbers, its clock and its grids.
 */
public class Environment {

    public Random _Random;

    public Time _Time;

    public Grid2DSquareCellDoubleFactory _Grid2DSquareCellDoubleFactory;

    public Grid2DSquareCellDouble _World_Grid2DSquareCellDouble;

    public Grid2DSquareCellDouble _Resource_Grid2DSquareCellDouble;

    public Environment(Random _Random, Time _Time,
            Grid2DSquareCellDoubleFactory _Grid2DSquareCellDoubleFactory,
            Grid2DSquareCellDouble _World_Grid2DSquareCellDouble) {
        this._Random = _Random;
        this._Time = _Time;
        this._Grid2DSquareCellDoubleFactory = _Grid2DSquareCellDoubleFactory;
        this._World_Grid2DSquareCellDouble = _World_Grid2DSquareCellDouble;
    }

    /** Makes a resource grid the size of the world, each cell a random amount in [0, 1). */
    public void _Init_Resource_Grid2DSquareCellDouble() {
        long _NRows = _World_Grid2DSquareCellDouble.get_NRows(false);
        long _NCols = _World_Grid2DSquareCellDouble.get_NCols(false);
        _Resource_Grid2DSquareCellDouble = _Grid2DSquareCellDoubleFactory.create(_NRows, _NCols);
        for (long row = 0; row < _NRows; row++) {
            for (long col = 0; col < _NCols; col++) {
                _Resource_Grid2DSquareCellDouble.setCell(row, col, _Random.nextDouble(), false);
            }
        }
    }

    /** A random cell of the world as long[]{row, col}. */
    public Object getRandomLocation() {
        return new long[]{
            _Random.nextInt((int) _World_Grid2DSquareCellDouble.get_NRows(false)),
            _Random.nextInt((int) _World_Grid2DSquareCellDouble.get_NCols(false))};
    }
}
