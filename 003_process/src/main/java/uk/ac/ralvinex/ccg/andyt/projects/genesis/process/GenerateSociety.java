/*
 * Builds a seeded population of females and males and steps it day by day for a number of years
 * through deaths, births, pregnancies, miscarriages and random movement, printing yearly and
 * overall counts. Each run method sets up an Environment, either with or without a 100 by 200
 * world grid. It then fills _Population with a female set at index 0 and a male set at index 1,
 * may write a presence map, and calls _Simulate. _Simulate calls the per-day methods in a fixed
 * order; they share _Population, the Environment's Random and its clock, which is advanced only at
 * the end of each day. Pregnancy needs a living male on the same cell, found by getMales, and
 * movement wraps around the grid edges through getNewLocation. _OutputImage is a separate static
 * helper that renders charts to image files.
 */
package uk.ac.ralvinex.ccg.andyt.projects.genesis.process;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Random;

import javax.imageio.ImageIO;

import org.jfree.chart.JFreeChart;

import uk.ac.ralvinex.ccg.andyt.grids.core.Grid2DSquareCellDouble;
import uk.ac.ralvinex.ccg.andyt.grids.core.Grid2DSquareCellDoubleFactory;
import uk.ac.ralvinex.ccg.andyt.grids.exchange.ImageExporter;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.demography.Demographics;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.demography.Fertility;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.demography.Mortality;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Environment;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.organisations.Household;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.persons.Female;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.persons.Male;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.persons.Person;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.utilities.ErrorHandler;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.utilities.Time;

public class GenerateSociety 
extends ErrorHandler {
    
    /**
     * Every run sets this to 0 before building the Environment's Random, so repeated runs make the
     * same sequence of draws as long as the calls happen in the same order.
     */
    private int _RandomSeed;
    private Environment _Environment;
    
    /**
     * Two slots: index 0 holds a HashSet of Female and index 1 a HashSet of Male; every per-day
     * method casts by that position, and dead persons stay in their set with a death time set
     * rather than being removed.
     */
    private Object[] _Population;

    /**
     * Passed unchanged to every grid call; run1 and run2 set it to false before creating the grid
     * factory.
     */
    public boolean _HandleOutOfMemoryError;
    /**
     * Stays null unless run1 or run2 sets it, and _Simulate writes its daily maps only when it is
     * non-null.
     */
    public ImageExporter _ImageExporter;
    /**
     * Used both as the ImageExporter format name and as the file extension, so "PNG" gives file
     * names ending in ".PNG".
     */
    public String _Type;

    /** Creates a new instance of GenerateSociety */
    public GenerateSociety(){
    }

    public static void main(String[] args){
        // main starts run1 only; run0 and run2 are reached only by calling them directly.
        GenerateSociety _GenerateSociety = new GenerateSociety();
        _GenerateSociety.run1();
    }

    public void run0(){
        _RandomSeed = 0;
        // The Environment's clock starts at year 20, day 0, and is the time the simulation later
        // reads and advances.
        Time _Time = new Time(20, 0);
        // People of run0 have no location, so the Environment needs no grids.
        _Environment = new Environment(new Random(_RandomSeed), _Time, null, null);
        // This second Time is only the base for birth dates: with _MaxYear 15 each birth year is 0
        // to 14, all before the clock's start year of 20.
        _Time = new Time(0, 0);
        _Initialise_Population0(_Environment, _Time);
         Demographics _Demographics = new Demographics();
        // Runs 300 simulated years of 365 days each, 109,500 day steps in all.
        _Simulate(_Demographics, 300);
    }

    public void run1(){
        _RandomSeed = 0;
        Time _Time = new Time(20, 0);
        HashSet _Grid2DSquareCells = new HashSet();
        _HandleOutOfMemoryError = false;
        long _NRows = 100;
        long _NCols = 200; 
        Grid2DSquareCellDoubleFactory _Grid2DSquareCellDoubleFactory = 
                new Grid2DSquareCellDoubleFactory(_Grid2DSquareCells, 
                _HandleOutOfMemoryError);
        Grid2DSquareCellDouble _World_Grid2DSquareCellDouble = 
                _Grid2DSquareCellDoubleFactory.
                create(_NRows, _NCols);
        // Every one of the 100 × 200 = 20,000 cells is set to 0 before the grid is handed to the
        // Environment.
        for (long row = 0; row < _NRows; row++){
            for (long col = 0; col < _NCols; col++){
                _World_Grid2DSquareCellDouble.setCell(row, col, 0d, 
                        _HandleOutOfMemoryError);
            }
        }
        _Environment = new Environment(new Random(_RandomSeed), _Time, 
                _Grid2DSquareCellDoubleFactory, _World_Grid2DSquareCellDouble);
        _Time = new Time(0, 0);
        // Must follow the Environment's creation, since placement draws random locations from it
        // and birth dates draw from _Environment._Random.
        _Initialise_Population1(_Environment, _Time);
        _ImageExporter = new ImageExporter();
        _Type = "PNG";
        File _File = new File("C:/temp/_Density_Map_Population." + _Type);
        // Writes the starting map before any day passes; its file name has no year or day suffix,
        // so the daily maps written by _Simulate do not overwrite it.
        _Map_Population(_File, _Type, _ImageExporter);
        Demographics _Demographics = new Demographics();
        _Simulate(_Demographics, 300);
    }

    public void run2(){
        _RandomSeed = 0;
        Time _Time = new Time(20, 0);
        HashSet _Grid2DSquareCells = new HashSet();
        _HandleOutOfMemoryError = false;
        long _NRows = 100;
        long _NCols = 200; 
        Grid2DSquareCellDoubleFactory _Grid2DSquareCellDoubleFactory = 
                new Grid2DSquareCellDoubleFactory(_Grid2DSquareCells, 
                _HandleOutOfMemoryError);
        Grid2DSquareCellDouble _World_Grid2DSquareCellDouble = 
                _Grid2DSquareCellDoubleFactory.
                create(_NRows, _NCols);
        for (long row = 0; row < _NRows; row++){
            for (long col = 0; col < _NCols; col++){
                _World_Grid2DSquareCellDouble.setCell(row, col, 0d, 
                        _HandleOutOfMemoryError);
            }
        }
        _Environment = new Environment(new Random(_RandomSeed), _Time, 
                _Grid2DSquareCellDoubleFactory, _World_Grid2DSquareCellDouble);
        // The only difference from run1: this call on the new Environment comes before the
        // population is placed.
        _Environment._Init_Resource_Grid2DSquareCellDouble();
        _Time = new Time(0, 0);
        _Initialise_Population1(_Environment, _Time);
        _ImageExporter = new ImageExporter();
        _Type = "PNG";
        File _File = new File("C:/temp/_Density_Map_Population." + _Type);
        _Map_Population(_File, _Type, _ImageExporter);
        Demographics _Demographics = new Demographics();
        _Simulate(_Demographics, 300);
    }

    /**
     * Reads the random generator from the _Environment field, not from a parameter, so that field
     * must already be set; the Time argument only supplies the start year.
     */
    public Time get_Random_DateOfBirth_Date(Time _Time , int _MaxYear){
        int _StartYear = _Time._Year;
        // nextInt(_MaxYear) gives 0 to _MaxYear - 1, so with start year 0 and _MaxYear 15 the year
        // lies in 0..14 and the day in 0..364.
        int _Year = _Environment._Random.nextInt(_MaxYear) + _StartYear;
        int _Day = _Environment._Random.nextInt(365);
        System.out.println("_Year " + _Year + " _Day " + _Day);
        return new Time(_Year, _Day);
    }


    /**
     * Builds one Household holding 100 females and then 100 males, all created without a location,
     * and replaces any earlier _Population.
     */
    public void _Initialise_Population0(Environment _Environment, 
            Time _Time){
        _Population = new Object[2];
        HashSet _Males = new HashSet();
        HashSet _Females = new HashSet();
        int _NumberOfHouseholds = 1;
        int _NumberOfMalesPerHousehold = 100;
        int _NumberOfFemalesPerHousehold = 100;
        //When generating the society the max age of people is _MaxYear.
        int _MaxYear = 15; 
        for (int _Household_int = 0;
                _Household_int
                < _NumberOfHouseholds;
                _Household_int++) {
            // Create a new Household
            Household _Household = new Household();
            // One counter serves both loops; each loop resets it to 0.
            int i;

            // Create the Females that live in this Household
            for (i = 0; i < _NumberOfFemalesPerHousehold ; i++ ) {
                //Create an ID
                Object _ID = new Object();
                //Create a date of birth
                Time _Time_Birth = get_Random_DateOfBirth_Date(_Time , _MaxYear);
                // Create the Female to add
                Female _Female = new Female(_Environment,
                        _ID,
                        _Time_Birth,
                        _Household);
                _Females.add(_Female);
            }

            // Create the Males that live in this Household
            for (i = 0; i < _NumberOfMalesPerHousehold ; i++ ) {
                // A fresh Object serves as the ID, so each person's ID is distinct by identity.
                Object _ID = new Object();
                Time _Time_Birth = get_Random_DateOfBirth_Date(_Time, _MaxYear);
                // Create the Male to add
                Male _Male = new Male(_Environment,
                        _ID,
                        _Time_Birth,
                        _Household);
                _Males.add(_Male);
            }
        }

        // Female set in slot 0 and male set in slot 1, the order every other method casts by.
        _Population[0] = _Females;
        _Population[1] = _Males;
    }

    /** 
     * Each household is assigned a random location, and each person is
     * given a random location of their own.
     */
    public void _Initialise_Population1(Environment _Environment, 
            Time _Time){
        // Same layout and counts as _Initialise_Population0, but each person is also given a
        // location drawn from the Environment.
        _Population = new Object[2];
        HashSet _Males = new HashSet();
        HashSet _Females = new HashSet();
        int _NumberOfHouseholds = 1;
        int _NumberOfMalesPerHousehold = 100;
        int _NumberOfFemalesPerHousehold = 100;
        //When generating the society the max age of people is _MaxYear.
        int _MaxYear = 15; 
        for (int _Household_int = 0;
                _Household_int
                < _NumberOfHouseholds;
                _Household_int++) {

            // Create a new Household
            Object _Place_Location = _Environment.getRandomLocation();
            // The household keeps this first draw; reassigning the variable for each person below
            // does not change the household's location.
            Household _Household = new Household(_Place_Location);
            int i;

            // Create the Females that live in this Household
            for (i = 0; i < _NumberOfFemalesPerHousehold ; i++ ) {
                // Create a new random Location for this person
                _Place_Location = _Environment.getRandomLocation();
                // Create an ID
                Object _ID = new Object();
                //Create a date of birth
                Time _Time_Birth = get_Random_DateOfBirth_Date(_Time , _MaxYear);
                // Create the new Female to add
                Female _Female = new Female(_Environment,
                        _ID,
                        _Time_Birth,
                        _Household,
                        _Place_Location);
                _Females.add(_Female);
            }

            // Create the Males that live in this Household
            for (i = 0; i < _NumberOfMalesPerHousehold ; i++ ) {
                // Create a new random Location for this person
                _Place_Location = _Environment.getRandomLocation();
                // Create an ID
                Object _ID = new Object();
                //Create a date of birth
                Time _Time_Birth = get_Random_DateOfBirth_Date(_Time, _MaxYear);
                // Create the new Male to add
                Male _Male = new Male(_Environment,
                        _ID,
                        _Time_Birth,
                        _Household,
                        _Place_Location);
                _Males.add(_Male);
            }

        }

        _Population[0] = _Females;
        _Population[1] = _Males;
    }

    /**
     * Resets the population to an empty two element array.
     */
    public void _Initialise_Population_Year_0(Environment _Environment,
            Time _Time){
        // Both slots are left null, so the sets must be filled before any per-day method casts and
        // iterates them.
        _Population = new Object[2];
    }

    /**
     * Creates images of the charts and also saves each to a file.
     * @param tJFreeCharts
     * @param width
     * @param height
     * @param directory
     * @param outputImageFileNamePrefix
     * @param type
     * @return BufferedImage[] result where result[i] is the image of
     * tJFreeCharts[i]
     */
    public static BufferedImage[] _OutputImage(
            JFreeChart[] tJFreeCharts,
            int width,
            int height,
            String directory,
            String outputImageFileNamePrefix,
            String type
    ) throws IOException {
        // Missing parent directories are created as well.
        File directoryFile = new File(directory);
        if (!directoryFile.exists()) {
            directoryFile.mkdirs();
        }
        // The array has the chart array's length, so an empty chart array writes no files and
        // returns an empty array.
        BufferedImage[] result = new BufferedImage[tJFreeCharts.length];
        for (int i = 0; i < tJFreeCharts.length; i++) {
            result[i] = tJFreeCharts[i].createBufferedImage(width, height);
            // File names join the prefix, the index and the type: prefix "age" and type "png" give
            // age0.png, age1.png and so on inside the directory.
            ImageIO.write(result[i], type, new File(directory, outputImageFileNamePrefix + i + "." + type));
        }
        return result;
    }

    /**
     * Requires _Population to hold the female set at index 0 and the male set at index 1, and
     * _Environment to be set first. The population is mapped each day when _Type and
     * _ImageExporter are set, as run1 and run2 do; run0's people have no location to map.
     */
    public void _Simulate(Demographics _Demographics, int _Years){
        Mortality _Mortality = new Mortality(_Environment);
        // A chart is built once from the starting population and rebuilt at the end of each year
        // from the same _Population and clock.
        JFreeChart _JFreeChart = _Demographics._AgeGenderPlot(
                _Population, _Environment._Time);
        int _TotalBirths = 0;
        int _TotalBirthsInYear = 0;
        int _TotalDeaths = 0;
        int _TotalDeathsInYear = 0;
        int _TotalPregnancies = 0;
        int _TotalPregnanciesInYear = 0;
        int _TotalMiscarriages = 0;
        int _TotalMiscarriagesInYear = 0;
        Object[] result;
        result = new Object[2];
        HashSet _Females = (HashSet) _Population[0];
        HashSet _Males = (HashSet) _Population[1];
        // One set of pregnant females lasts the whole run; _SimulatePregnancy fills it and
        // _SimulateMiscarriage trims it.
        HashSet _PregnantFemales = new HashSet();
        int _Day;
        Fertility _Fertility = new Fertility();

        // The yearly counters are reset at the top of each year and added to the run totals after
        // its 365 days.
        for(int _Year = 0; _Year < _Years; _Year++){
            _TotalBirthsInYear = 0;
            _TotalDeathsInYear = 0;
            _TotalPregnanciesInYear = 0;
            _TotalMiscarriagesInYear = 0;
            // Simulate year of births, deaths, and pregnancies
            for(_Day = 0; _Day < 365; _Day++){
                //Output a map of the population locations
                File _File = new File("C:/temp/_Density_Map_Population" + _Year + 
                        "_" + _Day + "." + _Type);
                // With _Type "PNG", the map for year 3, day 10 goes to
                // C:/temp/_Density_Map_Population3_10.PNG; no map is written when no exporter is
                // set.
                if (_ImageExporter != null) {
                    _Map_Population(_File, _Type, _ImageExporter);
                }
                // Deaths run first, so a female who dies today already has a null due date when
                // births are checked.
                _TotalDeathsInYear += _SimulateDeath(_Mortality);
                // Births compare each due date with the clock's current day, so they must run
                // before the day is advanced.
                _TotalBirthsInYear += _SimulateBirth();
                _TotalPregnanciesInYear +=
                        _SimulatePregnancy(_PregnantFemales, _Fertility);
                _TotalMiscarriagesInYear +=
                        _SimulateMiscarriage(_PregnantFemales);
                // Movement runs after pregnancy, so pairing uses the cells people held at the
                // start of the day, and the next day's map shows the moved positions.
                _SimulateMovement();
                // Advancing the clock last keeps every step of one day on the same date.
                _Environment._Time._Increment_Day();
                System.out.println("_Year " + _Year + "_Day " + _Day);
            }
            _TotalDeaths += _TotalDeathsInYear;
            _TotalBirths+= _TotalBirthsInYear;
            _TotalPregnancies += _TotalPregnanciesInYear;
            _TotalMiscarriages += _TotalMiscarriagesInYear;
            System.out.println("_Year " + _Year +
                    ", _TotalDeathsInYear " + _TotalDeathsInYear +
                    ", _TotalBirthsInYear " + _TotalBirthsInYear +
                    ", _TotalPregnanciesInYear " + _TotalPregnanciesInYear +
                    ", _TotalMiscarriagesInYear " + _TotalMiscarriagesInYear);

            // Rebuilt after the year's last day step, using the clock as it then stands.
            _JFreeChart = _Demographics._AgeGenderPlot(
                    _Population, _Environment._Time);
        }
        System.out.println(
                ", _TotalDeaths " + _TotalDeaths +
                ", _TotalBirths " + _TotalBirths +
                ", _TotalPregnancies " + _TotalPregnancies +
                ", _TotalMiscarriages " + _TotalMiscarriages);

    }

    /**
     * Tests each living person once per call and returns how many died; a person with a death time
     * is never tested again.
     */
    public int _SimulateDeath(Mortality _Mortality){
        int _TotalDeaths = 0;
        HashSet _Females = (HashSet) _Population[0];
        HashSet _Males = (HashSet) _Population[1];
        Female _Female;
        Male _Male;
        Iterator _Iterator = _Females.iterator();
        while(_Iterator.hasNext()){
            _Female = (Female) _Iterator.next();
            if(_Female._Time_Death == null){
                // The annual likelihood is spread evenly over 365 days: an annual value of 0.0365
                // gives a daily rate of 0.0001, so only a draw below 0.0001 kills.
                double _DailyDeathRate =
                        _Mortality.get_AnnualMortalityLikelihood(_Female) / 365d;
                // One draw per living person; dead persons consume none, so deaths change how the
                // random sequence lines up for later steps.
                double comparison = _Environment._Random.nextDouble();
                if(comparison < _DailyDeathRate){
                    _Female.set_Time_Death(_Environment._Time);
                    // A pregnancy ends with the mother's death.
                    _Female._Time_DueToGiveBirth = null;
                    _TotalDeaths ++;
                }
            }
        }
        // Males are handled the same way but have no pregnancy to end.
        _Iterator = _Males.iterator();
        while(_Iterator.hasNext()){
            _Male = (Male) _Iterator.next();
            if(_Male._Time_Death == null){
                double _DailyDeathRate =
                        _Mortality.get_AnnualMortalityLikelihood(_Male) / 365d;
                double comparison = _Environment._Random.nextDouble();
                if(comparison < _DailyDeathRate){
                    _Male.set_Time_Death(_Environment._Time);
                    _TotalDeaths ++;
                }
            }
        }
        return _TotalDeaths;
    }
    
    /**
     * Returns the number of births today; mothers stay in the female set.
     */
    public int _SimulateBirth(){
        int _TotalBirths = 0;
        Female _Female;
        Person _Person;
        HashSet _Females = (HashSet) _Population[0];
        // Newborn females wait here and are added after the loop, because adding to _Females while
        // its iterator is open would make the fail-fast HashSet iterator throw
        // ConcurrentModificationException.
        HashSet newbornFemales = new HashSet();
        Iterator _Iterator = _Females.iterator();
        while(_Iterator.hasNext()){
            _Female = (Female) _Iterator.next();
            // The && compares the due date only when _IsPregnant() is true, and compareTo == 0
            // requires the due date to be exactly today.
            if(_Female._IsPregnant() &&
                    _Female._Time_DueToGiveBirth.compareTo(
                    _Environment._Time) == 0){
                // Newborn females go to newbornFemales; newborn males go straight into the male
                // set, which no iterator here is walking.
                _Person = _Female._Gives_Birth();
                // Gender 0 is female
                if(_Person.get_Gender() == 0){
                    newbornFemales.add(_Person);
                } else {
                    ((HashSet) _Population[1]).add(_Person);
                }
                _TotalBirths++;
            }
        }
        // Newborns join only after the iteration ends, so none of them is checked for giving birth
        // in the same call.
        _Females.addAll(newbornFemales);
        return _TotalBirths;
    }
    
    /**
     * Returns the number of new pregnancies today; each new pregnancy is also added to
     * _PregnantFemales.
     */
    public int _SimulatePregnancy(HashSet _PregnantFemales, 
            Fertility _Fertility){
        int _TotalPregnancies = 0;
        Female _Female;
        HashSet _Females = (HashSet) _Population[0];
        Iterator _Iterator = _Females.iterator();
        while(_Iterator.hasNext()){
            _Female = (Female) _Iterator.next();
            int _Age = _Female.get_AgeInYears_int();
            // Get likelihood and compare with random number to decide if
            // pregnant or not.
            // Pregnancy can only occur if _Female._Time_Death is null
            if(!_Female._IsPregnant() && _Female._Time_Death == null){
                // Each candidate scans the whole male set, so 100 females and 100 males make
                // 10,000 location checks a day; with null locations on both sides Arrays.equals
                // counts them as equal, so every living male qualifies.
                HashSet _Males = getMales(_Female._Location);
                // A draw is made only when at least one living male shares the cell, so how many
                // random numbers a day uses depends on where people stand.
                if(_Males.size() > 0){
                    Iterator _Males_Iterator = _Males.iterator();
                    Male _Father = (Male) _Males_Iterator.next();
                    // Fertility depends only on the female's age in whole years and is compared
                    // directly with the draw: a value of 0.002 gives a 1 in 500 chance for that
                    // day.
                    double fertility =
                            _Fertility.get_Fertility_Female(_Age);

                    double comparison = _Environment._Random.nextDouble();
                    if(comparison < fertility){
                        _Female.set_Pregnant();
                        _PregnantFemales.add(_Female);
                        _TotalPregnancies ++;
                    }
                }
            }
        }
        return _TotalPregnancies;
    }
    
    /**
     * Returns how many pregnancies ended today; miscarried females have their due date cleared and
     * are dropped from _PregnantFemales.
     */
    public int _SimulateMiscarriage(HashSet _PregnantFemales){
        int _TotalMiscarriages = 0;
        double _MiscarriageProbability = 5E-4;
        Female _Female;
        Iterator _Iterator = _PregnantFemales.iterator();
        HashSet _MiscarriedFemales = new HashSet();
        // Every member of the set draws a number, pregnant or not, so the set's size shapes the
        // random sequence for the steps that follow.
        while(_Iterator.hasNext()){
            _Female = (Female) _Iterator.next();
            // Each pregnant female miscarries with a fixed daily
            // probability; compare it with a random number.
            double comparison = _Environment._Random.nextDouble();
            // At 5E-4 a day, the chance of at least one miscarriage over 365 days is about 1 -
            // 0.9995^365, roughly 0.17.
            // A female who has already given birth stays in the set but is no longer pregnant.
            if(_Female._IsPregnant() && comparison < _MiscarriageProbability){
                _Female._Time_DueToGiveBirth = null;
                _MiscarriedFemales.add(_Female);
                _TotalMiscarriages++;
            }
        }
        // Removal waits until the loop ends, since removing from the set while it is being
        // iterated would throw ConcurrentModificationException.
        _PregnantFemales.removeAll(_MiscarriedFemales);
        return _TotalMiscarriages;
    }

    /**
     * Builds a new set from the male slot on each call; it is empty when no living male stands at
     * the location, and the caller tests its size. Locations must be long[] or null, as both sides
     * are cast.
     */
    public HashSet getMales(Object _Location){
        HashSet _MalesHashSet = (HashSet) _Population[1];
        Iterator _Iterator = _MalesHashSet.iterator();
        HashSet _MalesAtLocation = new HashSet();
        Male _Male;
        while(_Iterator.hasNext()){
            _Male = (Male) _Iterator.next();
            // Locations are compared by their row and column, as every move makes a new array.
            // Dead males stay in the set but are not available.
            if(_Male._Time_Death == null &&
                    java.util.Arrays.equals((long[]) _Male._Location, (long[]) _Location)){
                _MalesAtLocation.add(_Male);
            }
        }
        return _MalesAtLocation;
    }
    
    /**
     * Maps a move code from 0 to 8 on the 3x3 neighbourhood to a new cell, wrapping at the edges
     * so the grid behaves as a torus; the input array is never changed.
     */
    public long[] getNewLocation(long[] _Location, int _Movement){
        // Movement 4 is the centre cell of the 3x3 neighbourhood, so the same array is returned
        // rather than a new one; a person with no location (run0) stays without one.
        if(_Movement == 4 || _Location == null){
            return _Location;
        }
        long[] result = new long[2];
        long _NRows = _Environment._World_Grid2DSquareCellDouble.get_NRows(
                _HandleOutOfMemoryError);
        long _NCols = _Environment._World_Grid2DSquareCellDouble.get_NCols(
                _HandleOutOfMemoryError);
        // Codes 0, 1 and 2 step up a row and 6, 7 and 8 step down; with 100 rows, row 0 and code 1
        // give row 99.
        if(_Movement < 3){
            // 0, 1, 2 => -1 row
            if(_Location[0] > 0){
                result[0] = _Location[0] - 1;
            } else {
                // Wraps from the top row to the bottom one.
                result[0] = _NRows - 1;
            }
        } else if(_Movement > 5){
            // 6, 7, 8 => +1 row
            if(_Location[0] == _NRows - 1){
                // Wraps from the bottom row to row 0.
                result[0] = 0;
            } else {
                result[0] = _Location[0] + 1;
            }
        } else {
            // 3, 5    => 0 row
            result[0] = _Location[0];
        }
        // Columns follow the code's place in its row: 0, 3 and 6 step left, 2, 5 and 8 step right,
        // and 1 and 7 keep the column; with 200 columns, column 199 and code 5 give column 0.
        if(_Movement == 0 || _Movement == 3 || _Movement == 6){
            // -1 col
            if(_Location[1] > 0){
                result[1] = _Location[1] - 1;
            } else {
                result[1] = _NCols - 1;
            }
        } else if(_Movement == 2 || _Movement == 5 || _Movement == 8){
            // +1 col
            if(_Location[1] == _NCols - 1){
                result[1] = 0;
            } else {
                result[1] = _Location[1] + 1;
            }
        } else {
            // 0 col
            result[1] = _Location[1];
        }
        return result;
    }
    
    /**
     * Every person, living or dead, draws one move a day from nextInt(9), so each of the nine
     * codes has chance 1/9, and staying put (code 4) is one of them.
     */
    public void _SimulateMovement(){
        HashSet _Females = (HashSet) _Population[0];
        Iterator _Iterator = _Females.iterator();
        Female _Female;
        Male _Male;
        while (_Iterator.hasNext()){
            _Female = (Female) _Iterator.next();
            // Move the female
            long[] _Location = (long[]) _Female._Location;
            // 0, 1, 2
            // 3, #, 5
            // 6, 7, 8
            int _Movement = _Environment._Random.nextInt(9);
            // The returned array replaces the location; for code 4 it is the same array.
            _Female._Location = getNewLocation(_Location, _Movement);
        }
        HashSet _Males = (HashSet) _Population[1];
        _Iterator = _Males.iterator();
        while (_Iterator.hasNext()){
            _Male = (Male) _Iterator.next();
            // Move the male
            long[] _Location = (long[]) _Male._Location;
            int _Movement = _Environment._Random.nextInt(9);
            _Male._Location = getNewLocation(_Location, _Movement);
        }
    }
    
    /**
     * Builds a new grid from the world grid through the Environment's factory, marks each living
     * person's cell and exports the grid as a greyscale image; it needs that factory and grid and
     * a long[] location on every living person.
     */
    public void _Map_Population(File _File, String _Type, 
            ImageExporter _ImageExporter){
        // Create a Grid2DSquareCellDouble 
        Grid2DSquareCellDouble _Density_Map_Population = 
                _Environment._Grid2DSquareCellDoubleFactory.create(
                _Environment._World_Grid2DSquareCellDouble);
        
        HashSet _Females = (HashSet) _Population[0];
        Iterator _Iterator = _Females.iterator();
        Female _Female;
        while (_Iterator.hasNext()){
            _Female = (Female) _Iterator.next();
            if (_Female._Time_Death == null){
                long[] _Location = (long[]) _Female._Location;
                // Cells are set, not incremented, so a cell with three people still holds 1: the
                // map shows occupied cells, not counts.
                _Density_Map_Population.setCell(_Location[0], _Location[1], 
                        1d, _HandleOutOfMemoryError);
            }
        }
        HashSet _Males = (HashSet) _Population[1];
        _Iterator = _Males.iterator();
        Male _Male;
        while (_Iterator.hasNext()){
            _Male = (Male) _Iterator.next();
            // Dead males are skipped like dead females, so their last cells are not marked.
            if (_Male._Time_Death == null){
                long[] _Location = (long[]) _Male._Location;
                _Density_Map_Population.setCell(_Location[0], _Location[1], 
                        1d, _HandleOutOfMemoryError);
            }
        }
        
        _ImageExporter.toGreyScaleImage(_Density_Map_Population,
                _File,
                _Type, _HandleOutOfMemoryError);
        
    }
    
}
