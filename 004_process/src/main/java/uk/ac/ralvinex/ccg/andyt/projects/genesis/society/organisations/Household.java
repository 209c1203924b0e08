/*
 * Ties a household to one Location, where each Person built with it starts.
 */
package uk.ac.ralvinex.ccg.andyt.projects.genesis.society.organisations;

import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Location;

public class Household {

    public Location _Location;

    public Household(Location _Location) {
        this._Location = _Location;
    }
}
