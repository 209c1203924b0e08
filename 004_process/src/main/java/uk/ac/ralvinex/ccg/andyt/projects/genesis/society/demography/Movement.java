package uk.ac.ralvinex.ccg.andyt.projects.genesis.society.demography;

import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Environment;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Location;

public class Movement {

    /**
     * One cell (a second's walk) from _Location towards _Location_Target, diagonally while both
     * row and column differ. On reaching the target the target itself is returned.
     */
    public static Location getNewLocation_1(Location _Location,
            Location _Location_Target, Environment _Environment) {
        long row = _Location._Row + Long.signum(_Location_Target._Row - _Location._Row);
        long col = _Location._Col + Long.signum(_Location_Target._Col - _Location._Col);
        if (row == _Location_Target._Row && col == _Location_Target._Col) {
            return _Location_Target;
        }
        return new Location(row, col);
    }
}
