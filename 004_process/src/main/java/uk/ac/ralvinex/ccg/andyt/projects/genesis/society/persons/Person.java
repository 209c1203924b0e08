package uk.ac.ralvinex.ccg.andyt.projects.genesis.society.persons;

import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Environment;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Location;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Time;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.organisations.Household;

public abstract class Person {

    public Environment _Environment;

    public Object _ID;

    public Time _Time_Birth;

    public Time _Time_Death;

    public Household _Household;

    public Location _Location;

    public Location _Location_Work;

    /** Where the person is walking to; null when not on the way. */
    public Location _Location_Heading;

    /** Start and end of the working day. */
    public Time[] _Time_Work;

    public Time _Time_SetOffToWork;

    /** The person starts at home: at the household's Location. */
    protected Person(Environment _Environment, Object _ID, Time _Time_Birth,
            Household _Household) {
        this._Environment = _Environment;
        this._ID = _ID;
        this._Time_Birth = _Time_Birth;
        this._Household = _Household;
        this._Location = _Household._Location;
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
        return (int) ((_Time.get_Seconds() - _Time_Birth.get_Seconds()) / (365L * 86400L));
    }
}
