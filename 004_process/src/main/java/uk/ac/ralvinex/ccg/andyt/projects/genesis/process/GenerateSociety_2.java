/*
 * Runs a seeded simulation of a population on a 501 by 501 grid. run builds a zero-filled world,
 * an Environment holding one Random, 100 workplaces and 5000 households of females and males, then
 * hands over to _Simulate. Each simulated day steps through 86400 seconds, calling
 * _SimulateMovement each second to walk people between home and work and writing a movement map
 * image every fifth second in which someone moved. After the seconds, death, birth, pregnancy and
 * miscarriage are applied once to the alive sets. Those sets are instance state shared by every
 * step, so _Initialise_Population, _ImageExporter and _Type must all be set before _Simulate runs.
 */
package uk.ac.ralvinex.ccg.andyt.projects.genesis.process;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;
import java.util.Vector;

import uk.ac.ralvinex.ccg.andyt.grids.core.Grid2DSquareCellDouble;
import uk.ac.ralvinex.ccg.andyt.grids.exchange.ImageExporter;
import uk.ac.ralvinex.ccg.andyt.grids.process.Grid2DSquareCellProcessor;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.demography.Demographics;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.demography.Fertility;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.demography.Mapping;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.demography.Mortality;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.demography.Movement;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Environment;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Location;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Time;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.organisations.Household;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.persons.Female;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.persons.Male;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.persons.Person;

/**
 * Holds the simulation state; the grid factory and _Grid2DSquareCells it fills come from
 * Grid2DSquareCellProcessor.
 */
public class GenerateSociety_2 extends Grid2DSquareCellProcessor {

    /**
     * Seed for the Random handed to Environment; run sets it to 0 before building the Environment.
     */
    private int _RandomSeed;

    /**
     * Shared world whose _Random, _Time and grids are read or advanced by every simulation step.
     */
    private Environment _Environment;

    /**
     * Filled once at the end of _Initialise_Population with the starting persons; births below go
     * only into the alive sets.
     */
    private HashSet _Population;

    private HashSet _Population_Alive_Female;

    /**
     * Subset of the living females who are pregnant, kept in step by the pregnancy, birth, death
     * and miscarriage steps.
     */
    private HashSet _Population_Alive_Female_Pregnant;

    private HashSet _Population_Alive_Male;

    /**
     * Used by _Simulate to write map images, so run creates it before calling _Simulate.
     */
    public ImageExporter _ImageExporter;

    /**
     * Image format name, used both as the output file extension and as the format passed to the
     * exporter.
     */
    public String _Type;

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        GenerateSociety_2 _GenerateSociety_2;
        _GenerateSociety_2 = new GenerateSociety_2();
        _GenerateSociety_2.run();
    }

    public void run() {
        // A fixed seed gives the same sequence of random draws for the same order of calls.
        _RandomSeed = 0;
        //Initialise the environment's _Time

        Time _Time = new Time(20, 0);

        _Grid2DSquareCells = new HashSet<>();
        boolean _HandleOutOfMemoryError = false;
        // With 501 rows and columns, integer division puts the centre at 250.
        long _NRows = 501L;
        long _NCols = 501L;
        Grid2DSquareCellDouble _World_Grid2DSquareCellDouble;
        _World_Grid2DSquareCellDouble = _Grid2DSquareCellDoubleFactory.create(_NRows, _NCols);
        long row;
        long col;
        // Every cell of the grid, 251001 in all, starts at 0.0.
        for (row = 0; row < _NRows; row++) {
            for (col = 0; col < _NCols; col++) {
                _World_Grid2DSquareCellDouble.setCell(row, col, 0.0d, _HandleOutOfMemoryError);
            }
        }

        // The Environment receives the seeded Random; every later random choice in this class is
        // drawn from _Environment._Random.
        _Environment = new Environment(new Random(_RandomSeed), _Time, _Grid2DSquareCellDoubleFactory, _World_Grid2DSquareCellDouble, _HandleOutOfMemoryError);
        _Environment._Init_Resource_Grid2DSquareCellDouble();

        // This new Time is only passed to _Initialise_Population; the Environment keeps the Time
        // built above, which _Simulate advances.
        _Time = new Time(0, 0);

        //Generate Location_Works
        int numberOfWorkplaces = 100;
        Vector _Location_Works = new Vector(numberOfWorkplaces);
        int delta_row;
        int delta_col;
        // Offsets are drawn from 0 to 399, so with centre 250 and half-variation 200, workplace
        // rows and columns run from 50 (offset 0) to 449 (offset 399).
        int variation = 400;
        for (int i = 0; i < numberOfWorkplaces; i++) {
            delta_row = _Environment._Random.nextInt(variation);
            delta_col = _Environment._Random.nextInt(variation);
            _Location_Works.add(new Location(_NRows / 2 - (variation / 2) + delta_row, _NCols / 2 - (variation / 2) + delta_col));
        }
        // nextInt excludes its bound, so these maxima of 5 give 0 to 4 females and 0 to 4 males
        // per household.
        int _NumberOfHouseholds = 5000;
        int _Max_NumberOfFemalesPerHousehold = 5;
        int _Max_NumberOfMalesPerHousehold = 5;
        _Initialise_Population(_Environment, _Time, _NumberOfHouseholds, _Max_NumberOfFemalesPerHousehold, _Max_NumberOfMalesPerHousehold, _Location_Works);

// ImageExporter
        _ImageExporter = new ImageExporter();
        // Must be set before _Simulate, since it ends each output file name and is given to the
        // exporter.
        _Type = "PNG";

// _Demographics
        Demographics _Demographics = new Demographics();
        // Each year in _Simulate covers two simulated days.
        int _Years = 1;
        _Simulate(_Demographics, _Years);
    }

    /**
     * Households have a location in _Environment.
     */
    public void _Initialise_Population(
            Environment _Environment,
            Time _Time,
            int _NumberOfHouseholds,
            int _Max_NumberOfFemalesPerHousehold,
            int _Max_NumberOfMalesPerHousehold,
            Vector _Location_Works) {
        // New sets replace any earlier ones, so a second call starts the population over.
        _Population = new HashSet();
        _Population_Alive_Male = new HashSet();
        _Population_Alive_Female = new HashSet();
        _Population_Alive_Female_Pregnant = new HashSet();

        Time _Min_Time_Birth = new Time(0, 0, 0);
        Time _Max_Time_Birth = new Time(15, 0, 0);
        // Each household gets a location from the Environment, and all its members share that
        // Household object.
        for (int _Household_int = 0; _Household_int < _NumberOfHouseholds; _Household_int++) {
            Household _Household = new Household(_Environment.getRandomLocation());
            // A draw of 0 leaves the household with no females; together with the male draw a
            // household can be empty.
            int _NumberOfFemalesPerHousehold = _Environment._Random.nextInt(_Max_NumberOfFemalesPerHousehold);
            for (int i = 0; i < _NumberOfFemalesPerHousehold; i++) {
                // A new Object serves as each person's identity.
                Object _ID = new Object();
                Time _Time_Birth = Time.get_RandomTime(_Min_Time_Birth, _Max_Time_Birth, _Environment._Random);
                Female _Female = new Female(_Environment, _ID, _Time_Birth, _Household);
                // The workplace is chosen uniformly from the list, so many persons share one
                // location.
                _Female._Location_Work = (Location) _Location_Works.elementAt(_Environment._Random.nextInt(_Location_Works.size()));
                _Female._Time_Work = new Time[ 2];
                // 32400 and 61200 seconds are 9 and 17 hours into the day; _SimulateMovement
                // matches index 1 against the current second to start the trip home.
                _Female._Time_Work[0] = new Time(0, 0, 32400);
                _Female._Time_Work[1] = new Time(0, 0, 61200);
                // Built as its own Time from the start time; _SimulateMovement later shifts its
                // second by the lateness measured against _Time_Work[0].
                _Female._Time_SetOffToWork = new Time(_Female._Time_Work[0]);
                // Add to population
                _Population_Alive_Female.add(_Female);
            }
            // Males are set up exactly like females above, with the same work hours and a randomly
            // chosen workplace.
            int _NumberOfMalesPerHousehold = _Environment._Random.nextInt(_Max_NumberOfMalesPerHousehold);
            for (int i = 0; i < _NumberOfMalesPerHousehold; i++) {
                Object _ID = new Object();
                Time _Time_Birth = Time.get_RandomTime(_Min_Time_Birth, _Max_Time_Birth, _Environment._Random);
                Male _Male = new Male(_Environment, _ID, _Time_Birth, _Household);
                _Male._Location_Work = (Location) _Location_Works.elementAt(_Environment._Random.nextInt(_Location_Works.size()));
                _Male._Time_Work = new Time[ 2];
                _Male._Time_Work[0] = new Time(0, 0, 32400);
                _Male._Time_Work[1] = new Time(0, 0, 61200);
                _Male._Time_SetOffToWork = new Time(_Male._Time_Work[0]);
                // Add to population
                _Population_Alive_Male.add(_Male);
            }
        }
        // Combined only after every household is built, so _Population holds just the starting
        // persons.
        _Population.addAll(_Population_Alive_Male);
        _Population.addAll(_Population_Alive_Female);
    }

    /**
     * Each year runs two days of 86400 one-second movement steps, each followed by one pass of
     * death, birth, pregnancy and miscarriage; yearly counts are printed and added to run totals.
     */
    public void _Simulate(Demographics _Demographics, int _Years) {
        Mortality _Mortality = new Mortality(_Environment);
        int _TotalBirths = 0;
        int _TotalBirthsInYear = 0;
        int _TotalDeaths = 0;
        int _TotalDeathsInYear = 0;
        int _TotalPregnancies = 0;
        int _TotalPregnanciesInYear = 0;
        int _TotalMiscarriages = 0;
        int _TotalMiscarriagesInYear = 0;
        Fertility _Fertility = new Fertility();
        for (int _Year = 0; _Year < _Years; _Year++) {
            _TotalBirthsInYear = 0;
            _TotalDeathsInYear = 0;
            _TotalPregnanciesInYear = 0;
            _TotalMiscarriagesInYear = 0;
            for (int _Day = 0; _Day < 2; _Day++) {
                // Both maps are built anew from the world grid each day, so movement traces build
                // up over a single day.
                Grid2DSquareCellDouble _Population_Location_Composite_Map = _Environment._Grid2DSquareCellDoubleFactory.create(_Environment._World_Grid2DSquareCellDouble);
                Grid2DSquareCellDouble _Population_Movement_Composite_Map = _Environment._Grid2DSquareCellDoubleFactory.create(_Environment._World_Grid2DSquareCellDouble);
                for (int _Second = 0; _Second < 86400; _Second++) {
                    if (_Second > 32640) {
                        int Debug = 0;
                    }
                    // Called every second; it returns true only when at least one person stepped,
                    // and that result gates the map update and image output.
                    boolean movement = _SimulateMovement();

                    // Splits the second of the day for the file name, e.g. 32645 gives 9 hours
                    // (32400 s), 4 minutes (240 s) and 5 seconds.
                    int _Hours = _Second / 3600;
                    int _HoursInSeconds = _Hours * 60 * 60;
                    int _Minutes = (_Second - _HoursInSeconds) / 60;
                    int _MinutesInSeconds = _Minutes * 60;
                    int _Seconds = _Second - _MinutesInSeconds - _HoursInSeconds;
                    if (movement) {
                        Mapping._AddTo_Population_Movement_Composite_Map(
                                _Population_Movement_Composite_Map,
                                _Population_Alive_Female,
                                _Population_Alive_Male,
                                1.1d,
                                _Environment._HandleOutOfMemoryError);
                        // An image is written only on seconds divisible by 5 in which someone
                        // moved; seconds with no movement produce no file.
                        if (_Second % 5 == 0) {
                            // File names combine year, day, hours, minutes and seconds, then the
                            // type as extension.
                            File _File = new File("C:/temp/_Population_Movement_Composite_Map_" + _Year + "_" + _Day + "_" + _Hours + "_" + _Minutes + "_" + _Seconds + "." + _Type);
                            Mapping._OutputMap(_Population_Movement_Composite_Map, _File, _Type, _ImageExporter, _Environment);
                        }
                    }

                // Prints progress once per simulated second.
                System.out.println("Second " + _Second + " Out Of " + 86400);
                // The shared clock advances after movement, and on the next call _SimulateMovement
                // compares set-off and finish times against this clock's _SecondOfDay.
                _Environment._Time._Increment_Second();

            }
            // Deaths run first, so a female who dies today is gone before births are checked;
            // miscarriage runs after pregnancy, so a pregnancy begun today can end on the same
            // day.
            _TotalDeathsInYear += _SimulateDeath(_Mortality);
            _TotalBirthsInYear += _SimulateBirth();
            _TotalPregnanciesInYear += _SimulatePregnancy(_Fertility);
            _TotalMiscarriagesInYear += _SimulateMiscarriage();
            // The day advances only after the daily events, so births compare due times against
            // the clock as it stood before this increment.
            _Environment._Time._Increment_Day();
            System.out.println("_Year " + _Year + "_Day " + _Day);
        }
        // Yearly counts are added to the run totals once per year.
        _TotalDeaths += _TotalDeathsInYear;
        _TotalBirths += _TotalBirthsInYear;
        _TotalPregnancies += _TotalPregnanciesInYear;
        _TotalMiscarriages += _TotalMiscarriagesInYear;
        System.out.println(
                "_Year " + _Year + ", "
                + "_TotalDeathsInYear " + _TotalDeathsInYear + ", "
                + "_TotalBirthsInYear " + _TotalBirthsInYear + ", "
                + "_TotalPregnanciesInYear " + _TotalPregnanciesInYear + ", "
                + "_TotalMiscarriagesInYear " + _TotalMiscarriagesInYear);
// Plot age gender distribution.
        _Demographics.
                _AgeGenderPlot(_Population_Alive_Female, _Population_Alive_Male,
                        _Environment._Time);
        }
        // Run totals are printed once, after all years.
        System.out.println(
                ", _TotalDeaths " + _TotalDeaths
                + ", _TotalBirths " + _TotalBirths
                + ", _TotalPregnancies " + _TotalPregnancies
                + ", _TotalMiscarriages " + _TotalMiscarriages);
    }

    /**
     * Each living person's daily death chance is the annual likelihood divided by 365, e.g. 0.0365
     * becomes 0.0001; a uniform draw below it kills. Returns the deaths of both sexes.
     */
    public int _SimulateDeath(Mortality _Mortality) {
        int _TotalDeaths = 0;
        // _Population_Alive_Female...
        HashSet newDeadFemales = new HashSet();
        Iterator _Iterator = _Population_Alive_Female.iterator();
        while (_Iterator.hasNext()) {
            Female _Female = (Female) _Iterator.next();
            double _DailyDeathRate = _Mortality.get_AnnualMortalityLikelihood(_Female) / 365.0d;
            double comparison = _Environment._Random.nextDouble();
            if (comparison < _DailyDeathRate) {
                // The death time is set to the Environment's current time.
                _Female.set_Time_Death(_Environment._Time);
                newDeadFemales.add(_Female);
                _TotalDeaths++;
            }
        }
        _Population_Alive_Female.
                removeAll(newDeadFemales);
        // Dead females also leave the pregnant set, which keeps it a subset of the living females.
        _Population_Alive_Female_Pregnant.
                removeAll(newDeadFemales);
// _Population_Alive_Male
        HashSet newDeadMales = new HashSet();
        _Iterator =
                _Population_Alive_Male.iterator();
        while (_Iterator.hasNext()) {
            Male _Male = (Male) _Iterator.next();
            double _DailyDeathRate = _Mortality.get_AnnualMortalityLikelihood(_Male) / 365.0d;
            double comparison = _Environment._Random.nextDouble();
            if (comparison < _DailyDeathRate) {
                _Male.set_Time_Death(_Environment._Time);
                newDeadMales.add(_Male);
                _TotalDeaths++;
            }
        }
        _Population_Alive_Male.
                removeAll(newDeadMales);
        return _TotalDeaths;
    }

    /**
     * Delivers each living pregnant female whose due time compares equal to the current
     * Environment time, and returns the number of births.
     */
    public int _SimulateBirth() {
        int _TotalBirths = 0;
        // Newborn females are held back until after the loop because the female set is being
        // iterated; newborn males go straight into the male set, which this loop does not iterate.
        HashSet newbornFemales = new HashSet();
        Iterator _Iterator = _Population_Alive_Female.iterator();
        while (_Iterator.hasNext()) {
            Female _Female = (Female) _Iterator.next();
            if (_Female._IsPregnant()) {
                // Delivery needs compareTo to return exactly 0 against the current time.
                if (_Female._Time_DueToGiveBirth.compareTo(_Environment._Time) == 0) {
                    Person _Person = _Female._Gives_Birth();
                    // The mother leaves the pregnant set once she has given birth.
                    _Population_Alive_Female_Pregnant.remove(_Female);
                    // Gender 0 is female
                    if (_Person.get_Gender() == 0) {
                        newbornFemales.add(_Person);
                    } else {
                        _Population_Alive_Male.add(_Person);
                    }
                    ++_TotalBirths;
                }
            }
        }
        _Population_Alive_Female.addAll(newbornFemales);
        return _TotalBirths;
    }

    /**
     * This gets all the males at a particular Location.
     */
    public HashSet getMales(Object _Location) {
        // A linear scan that compares each living male's _Location with equals, so every call
        // costs one pass over the male set.
        Iterator _Iterator = _Population_Alive_Male.iterator();
        HashSet _MalesAtLocation = new HashSet();
        while (_Iterator.hasNext()) {
            Male _Male = (Male) _Iterator.next();
            if (_Male._Location.equals(_Location)) {
                _MalesAtLocation.add(_Male);
            }
        }
        return _MalesAtLocation;
    }

    /**
     * Each living non-pregnant female with at least one living male at exactly her location gets
     * one draw against an age-based fertility value; success marks her pregnant and adds her to
     * the pregnant set.
     */
    public int _SimulatePregnancy(Fertility _Fertility) {
        int _TotalPregnancies = 0;
        Iterator _Iterator = _Population_Alive_Female.iterator();
        while (_Iterator.hasNext()) {
            Female _Female = (Female) _Iterator.next();
            // For now only finding same location ...
            int _Age = _Female.
                    get_AgeInYears_int();
            if (!_Female._IsPregnant()) {
                // Only try to impregnate Females at same Location

                HashSet _Males = getMales(_Female._Location);
                if (_Males.size() >
                        0) {
                    Iterator _Males_Iterator = _Males.iterator();
                    Male _Father = (Male) _Males_Iterator.next();
                    // A draw below the fertility value succeeds, e.g. a fertility of 0.002
                    // succeeds on about 2 days in 1000.
                    double fertility = _Fertility.get_Fertility_Female(_Age);
                    double comparison = _Environment._Random.nextDouble();
                    if (comparison < fertility) {
                        _Female.set_Pregnant();
                        _Population_Alive_Female_Pregnant.add(_Female);
                        ++_TotalPregnancies;
                    }
                }
            }
        }
        return _TotalPregnancies;
    }

    /**
     * Each pregnant female miscarries with a fixed chance of 0.0005 per daily call, about 1 in
     * 2000.
     */
    public int _SimulateMiscarriage() {
        int _TotalMiscarriages = 0;
        double _MiscarriageProbability = 0.0005d;

        Iterator _Iterator = _Population_Alive_Female_Pregnant.iterator();
        HashSet _MiscarriedFemales;
        _MiscarriedFemales = new HashSet();
        while (_Iterator.hasNext()) {
            Female _Female = (Female) _Iterator.next();
            double comparison = _Environment._Random.nextDouble();
            if (comparison < _MiscarriageProbability) {
                // Her due time is cleared here, and she is removed from the pregnant set after the
                // loop.
                _Female._Time_DueToGiveBirth = null;
                _MiscarriedFemales.
                        add(_Female);
                ++_TotalMiscarriages;
            }
        }
        // Removal waits until after the loop for the same iterator reason as in _SimulateDeath.
        _Population_Alive_Female_Pregnant.removeAll(_MiscarriedFemales);
        return _TotalMiscarriages;
    }

    /**
     * Moves each person at most one step per call, using _Location_Heading as state: null means
     * resting, the work location means commuting, and the household location means going home.
     * Returns true if anyone changed position.
     */
    public boolean _SimulateMovement() {
        boolean result = false;
// Iterate though Female Objects.
        Iterator _Iterator;

        _Iterator = _Population_Alive_Female.iterator();
        while (_Iterator.hasNext()) {
            Person _Person = (Person) _Iterator.next();
            // Simple algorithm
            if (_Person._Location_Heading == null) {
                // The work end second turns a resting person toward home; otherwise the set-off
                // second turns them toward work. Both tests need exact equality with the current
                // second, so each fires on only one second of the day.
                if (_Person._Time_Work[1]._SecondOfDay == _Environment._Time._SecondOfDay) {
                    // Location_Heading Location_Household
                    _Person._Location_Heading = _Person._Household._Location;
                } else {
                    if (_Person._Time_SetOffToWork._SecondOfDay == _Environment._Time._SecondOfDay) {
// Location_Heading Location_Work
                        _Person._Location_Heading = _Person._Location_Work;
                    }
                }
            } else {
                // The work test comes first, so a person whose household and work locations are
                // equal is treated as commuting.
                if (_Person._Location_Heading.equals(_Person._Location_Work)) {
                    if (!_Person._Location.equals(_Person._Location_Work)) {
                        result = true;
                        // Movement.getNewLocation_1 supplies the next location toward the target,
                        // one step per person per simulated second.
                        _Person._Location = Movement.getNewLocation_1(
                                _Person._Location,
                                _Person._Location_Work,
                                _Environment);
                    }
                    // Checked again after the step, so arrival clears the heading in the same
                    // second as the last move.
                    if (_Person._Location.equals(_Person._Location_Work)) {
                        // Determine how _Late
                        int _Seconds_Late = _Environment._Time._SecondOfDay - _Person._Time_Work[0]._SecondOfDay;
                        _Person._Location_Heading = null;
                        _Person._Time_SetOffToWork._SecondOfDay -= _Seconds_Late;
                    }
                } else {
                    if (_Person._Location_Heading.equals(_Person._Household._Location)) {
                        if (!_Person._Location.equals(_Person._Household._Location)) {
                            result = true;
                            _Person._Location = Movement.getNewLocation_1(
                                    _Person._Location,
                                    _Person._Household._Location,
                                    _Environment);
                        }
                        if (_Person._Location.equals(_Person._Household._Location)) {
                            // Reaching home clears the heading, so the person rests until the next
                            // trigger second.
                            _Person._Location_Heading = null;
                        }
                    }
                }
            }
        }
        // The male loop repeats the female logic step for step on the male set.
        _Iterator = _Population_Alive_Male.iterator();
        while (_Iterator.hasNext()) {
            Person _Person = (Person) _Iterator.next();
            if (_Person._Location_Heading == null) {
                if (_Person._Time_Work[1]._SecondOfDay == _Environment._Time._SecondOfDay) {
                    // Location_Heading Location_Household
                    _Person._Location_Heading = _Person._Household._Location;
                } else {
                    if (_Person._Time_SetOffToWork._SecondOfDay == _Environment._Time._SecondOfDay) {
// Location_Heading Location_Work
                        _Person._Location_Heading = _Person._Location_Work;
                    }
                }
            } else {
                if (_Person._Location_Heading.equals(_Person._Location_Work)) {
                    if (!_Person._Location.equals(_Person._Location_Work)) {
                        result = true;
                        _Person._Location = Movement.getNewLocation_1(
                                _Person._Location,
                                _Person._Location_Work,
                                _Environment);
                    }
                    if (_Person._Location.equals(_Person._Location_Work)) {
                        // Determine how _Late
                        int _Seconds_Late = _Environment._Time._SecondOfDay - _Person._Time_Work[0]._SecondOfDay;
                        _Person._Location_Heading = null;
                        _Person._Time_SetOffToWork._SecondOfDay -= _Seconds_Late;
                    }
                } else {
                    if (_Person._Location_Heading.equals(_Person._Household._Location)) {
                        if (!_Person._Location.equals(_Person._Household._Location)) {
                            result = true;
                            _Person._Location = Movement.getNewLocation_1(
                                    _Person._Location,
                                    _Person._Household._Location,
                                    _Environment);
                        }
                        if (_Person._Location.equals(_Person._Household._Location)) {
                            _Person._Location_Heading = null;
                        }
                    }
                }
            }
        }
        return result;
    }

}
