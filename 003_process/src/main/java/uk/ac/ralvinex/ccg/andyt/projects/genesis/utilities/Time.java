/*
 * A mutable date of a year and a day that steps through 0 to 364 and then rolls into the next
 * year. The copy constructor lets callers keep a time while the clock moves. compareTo orders by
 * year, then by day.
 */
package uk.ac.ralvinex.ccg.andyt.projects.genesis.utilities;

/**
 * A date as a year and a day of the year (0 to 364).
 */
public class Time {

    public int _Year;

    public int _Day;

    public Time(int _Year, int _Day) {
        this._Year = _Year;
        this._Day = _Day;
    }

    public Time(Time _Time) {
        this(_Time._Year, _Time._Day);
    }

    public void _Increment_Day() {
        _Day++;
        if (_Day == 365) {
            _Day = 0;
            _Year++;
        }
    }

    public int compareTo(Time _Time) {
        if (_Year != _Time._Year) {
            return Integer.compare(_Year, _Time._Year);
        }
        return Integer.compare(_Day, _Time._Day);
    }
}
