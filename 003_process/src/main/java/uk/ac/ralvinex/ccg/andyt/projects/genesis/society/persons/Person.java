package uk.ac.ralvinex.ccg.andyt.projects.genesis.society.persons;

import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Environment;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.organisations.Household;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.utilities.Time;

public abstract class Person {

    public Environment _Environment;

    public Object _ID;

    public Time _Time_Birth;

    public Time _Time_Death;

    public Household _Household;

    /** long[]{row, col}, or null when the person has no location. */
    public Object _Location;

    protected Person(Environment _Environment, Object _ID, Time _Time_Birth,
            Household _Household, Object _Location) {
        this._Environment = _Environment;
        this._ID = _ID;
        this._Time_Birth = _Time_Birth;
        this._Household = _Household;
        this._Location = _Location;
    }

    /** 0 for a female, 1 for a male. */
    public abstract int get_Gender();

    /** Keeps a copy of _Time, so later ticks of the clock do not move it. */
    public void set_Time_Death(Time _Time) {
        _Time_Death = new Time(_Time);
    }

    /** Age in whole years by the environment's clock. */
    public int get_AgeInYears_int() {
        return get_AgeInYears_int(_Environment._Time);
    }

    public int get_AgeInYears_int(Time _Time) {
        return ((_Time._Year - _Time_Birth._Year) * 365 + _Time._Day - _Time_Birth._Day) / 365;
    }
}
