/*
 * The male Person, of gender 1. Its four-argument constructor gives no location, and everything
 * else comes from Person.
 */
package uk.ac.ralvinex.ccg.andyt.projects.genesis.society.persons;

import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Environment;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.organisations.Household;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.utilities.Time;

public class Male extends Person {

    public Male(Environment _Environment, Object _ID, Time _Time_Birth,
            Household _Household) {
        this(_Environment, _ID, _Time_Birth, _Household, null);
    }

    public Male(Environment _Environment, Object _ID, Time _Time_Birth,
            Household _Household, Object _Location) {
        super(_Environment, _ID, _Time_Birth, _Household, _Location);
    }

    /**
     * Mortality uses this value to pick the male coefficient 3E-5.
     */
    public int get_Gender() {
        return 1;
    }
}
