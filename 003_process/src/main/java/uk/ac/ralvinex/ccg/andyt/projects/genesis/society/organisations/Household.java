/*
 * A household holding only a location, which the no-argument constructor leaves null.
 */
package uk.ac.ralvinex.ccg.andyt.projects.genesis.society.organisations;

public class Household {

    public Object _Location;

    public Household() {
    }

    public Household(Object _Location) {
        this._Location = _Location;
    }
}
