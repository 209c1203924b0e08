/*
 * A male Person. It adds only its gender code, 1, which get_Gender returns, against 0 for Female.
 */
package uk.ac.ralvinex.ccg.andyt.projects.genesis.society.persons;

import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Environment;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Time;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.organisations.Household;

public class Male extends Person {

    public Male(Environment _Environment, Object _ID, Time _Time_Birth,
            Household _Household) {
        super(_Environment, _ID, _Time_Birth, _Household);
    }

    public int get_Gender() {
        return 1;
    }
}
