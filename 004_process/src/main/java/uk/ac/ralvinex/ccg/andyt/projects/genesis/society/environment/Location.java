package uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment;

/**
 * A cell of the world grid; equal when row and column are equal.
 */
public class Location {

    public long _Row;

    public long _Col;

    public Location(long _Row, long _Col) {
        this._Row = _Row;
        this._Col = _Col;
    }

    public boolean equals(Object o) {
        return o instanceof Location && ((Location) o)._Row == _Row && ((Location) o)._Col == _Col;
    }

    public int hashCode() {
        return Long.hashCode(_Row * 31L + _Col);
    }
}
