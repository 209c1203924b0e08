package uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment;

import java.util.Random;

/**
 * A time as a year, a day of the year (0 to 364) and a second of the day (0 to 86399).
 */
public class Time {

    public int _Year;

    public int _Day;

    public int _SecondOfDay;

    public Time(int _Year, int _Day) {
        this(_Year, _Day, 0);
    }

    public Time(int _Year, int _Day, int _SecondOfDay) {
        this._Year = _Year;
        this._Day = _Day;
        this._SecondOfDay = _SecondOfDay;
    }

    public Time(Time _Time) {
        this(_Time._Year, _Time._Day, _Time._SecondOfDay);
    }

    /** A time drawn uniformly from _Min_Time (inclusive) to _Max_Time (exclusive). */
    public static Time get_RandomTime(Time _Min_Time, Time _Max_Time, Random _Random) {
        long min = _Min_Time.get_Seconds();
        long seconds = min + (long) (_Random.nextDouble() * (_Max_Time.get_Seconds() - min));
        return new Time((int) (seconds / (365L * 86400L)),
                (int) (seconds / 86400L % 365L), (int) (seconds % 86400L));
    }

    /** Seconds since year 0, day 0, second 0. */
    public long get_Seconds() {
        return (_Year * 365L + _Day) * 86400L + _SecondOfDay;
    }

    /** Moves on one second within the day; after 86399 it is 0 again: the day is moved on by _Increment_Day. */
    public void _Increment_Second() {
        _SecondOfDay = (_SecondOfDay + 1) % 86400;
    }

    public void _Increment_Day() {
        _Day++;
        if (_Day == 365) {
            _Day = 0;
            _Year++;
        }
    }

    public int compareTo(Time _Time) {
        return Long.compare(get_Seconds(), _Time.get_Seconds());
    }
}
