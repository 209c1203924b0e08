package uk.ac.ralvinex.ccg.andyt.projects.genesis.society.demography;

import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Environment;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.persons.Person;

public class Mortality {

    private Environment _Environment;

    public Mortality(Environment _Environment) {
        this._Environment = _Environment;
    }

    /**
     * Gompertz-Makeham: 0.0005 + b * e^(0.1 * age), b 2E-5 for females and 3E-5 for males, at
     * most 1. Age is taken from the environment's clock.
     */
    public double get_AnnualMortalityLikelihood(Person _Person) {
        int _Age = _Person.get_AgeInYears_int(_Environment._Time);
        double b = _Person.get_Gender() == 0 ? 2E-5 : 3E-5;
        return Math.min(1d, 5E-4 + b * Math.exp(0.1 * _Age));
    }
}
