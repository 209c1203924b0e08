/*
 * A female Person that can carry a pregnancy. set_Pregnant stamps a due time 266 days past the
 * environment clock, and _IsPregnant tests for it. _Gives_Birth clears the due time and returns a
 * child of random gender at the mother's household and place.
 */
package uk.ac.ralvinex.ccg.andyt.projects.genesis.society.persons;

import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Environment;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Time;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.organisations.Household;

public class Female extends Person {

    /** Null unless pregnant. */
    public Time _Time_DueToGiveBirth;

    public Female(Environment _Environment, Object _ID, Time _Time_Birth,
            Household _Household) {
        super(_Environment, _ID, _Time_Birth, _Household);
    }

    public int get_Gender() {
        return 0;
    }

    public boolean _IsPregnant() {
        return _Time_DueToGiveBirth != null;
    }

    /** The baby is due 266 days from now. */
    public void set_Pregnant() {
        // Copies the clock so later ticks do not move the due date.
        _Time_DueToGiveBirth = new Time(_Environment._Time);
        // _Increment_Day rolls day 365 into the next year, so day 200 of year 20 becomes day 101
        // of year 21.
        for (int i = 0; i < 266; i++) {
            _Time_DueToGiveBirth._Increment_Day();
        }
    }

    /** A girl or a boy at random, born now in this mother's household and place. */
    public Person _Gives_Birth() {
        _Time_DueToGiveBirth = null;
        Time _Time_Birth = new Time(_Environment._Time);
        Person _Person = _Environment._Random.nextBoolean()
                ? new Female(_Environment, new Object(), _Time_Birth, _Household)
                : new Male(_Environment, new Object(), _Time_Birth, _Household);
        // Overrides the household location the constructor gave, placing the child where the
        // mother is now.
        _Person._Location = _Location;
        return _Person;
    }
}
