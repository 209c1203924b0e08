/*
 * Tests GenerateSociety_2 and the classes under it. One test runs a small two-day simulation and
 * checks the printed text, the clock, where people end up and the names of the written map files.
 * Others check getMales, one Movement path and age arithmetic. Private fields of GenerateSociety_2
 * are set and read by reflection.
 */
package uk.ac.ralvinex.ccg.andyt.projects.genesis.process;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import org.junit.Test;

import uk.ac.ralvinex.ccg.andyt.grids.core.Grid2DSquareCellDoubleFactory;
import uk.ac.ralvinex.ccg.andyt.grids.exchange.ImageExporter;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.demography.Demographics;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.demography.Movement;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Environment;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Location;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Time;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.organisations.Household;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.persons.Male;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.persons.Person;

public class GenerateSociety_2Test {

    @Test
    public void twoDaysOfWalkingToWorkAndHomeWriteMovementMaps() throws Exception {
        Grid2DSquareCellDoubleFactory f = new Grid2DSquareCellDoubleFactory(new HashSet(), false);
        // A 30 x 30 world with the clock at year 20, day 0, and Random(0), so every run draws the
        // same numbers.
        Environment e = new Environment(new Random(0), new Time(20, 0), f, f.create(30, 30), false);
        GenerateSociety_2 g = new GenerateSociety_2();
        // run() hardcodes a 501 x 501 world and 5000 households; the environment is private.
        Field environment = GenerateSociety_2.class.getDeclaredField("_Environment");
        environment.setAccessible(true);
        environment.set(g, e);
        Vector works = new Vector();
        // The only work location, at the centre of the 30 x 30 grid.
        works.add(new Location(15, 15));
        g._Initialise_Population(e, new Time(0, 0), 10, 5, 5, works);
        g._ImageExporter = new ImageExporter();
        g._Type = "PNG";
        File dir = new File("C:/temp");
        // The test expects the maps in C:/temp. It empties that directory first, so the name
        // checks below see only this run's files.
        if (dir.exists()) {
            for (File file : dir.listFiles()) file.delete();
        }
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures standard output so the printed progress text can be checked.
        System.setOut(new PrintStream(printed));
        try {
            g._Simulate(new Demographics(), 1);
        } finally {
            // Restores standard output even if the simulation throws.
            System.setOut(out);
        }
        assertTrue(printed.toString().contains("_Year 0_Day 1"));
        assertTrue(printed.toString().contains("_Year 0, _TotalDeathsInYear "));
        // compareTo returns 0 only when the clock reads exactly year 20, day 2, second 0.
        assertEquals(0, new Time(20, 2).compareTo(e._Time));
        Field population = GenerateSociety_2.class.getDeclaredField("_Population");
        population.setAccessible(true);
        for (Object p : (HashSet) population.get(g)) {
            // After the run every person must be back at the household location, not walking, with
            // work starting at second 32400 (9 x 3600).
            assertEquals(((Person) p)._Household._Location, ((Person) p)._Location);
            assertNull(((Person) p)._Location_Heading);
            assertEquals(32400, ((Person) p)._Time_Work[0]._SecondOfDay);
        }
        List names = Arrays.asList(dir.list());
        assertTrue(names.contains("_Population_Movement_Composite_Map_0_0_9_0_5.PNG"));
        assertTrue(names.contains("_Population_Movement_Composite_Map_0_1_17_0_5.PNG"));
        for (Object name : names) {
            // Every file written must match this name pattern, not only the two named above.
            assertTrue((String) name, ((String) name).matches(
                    "_Population_Movement_Composite_Map_0_[01]_(8|9|17)_\\d+_[0-5]?[05]\\.PNG"));
        }
    }

    @Test
    public void getMalesComparesLocationsByRowAndColumn() throws Exception {
        GenerateSociety_2 g = new GenerateSociety_2();
        Field males = GenerateSociety_2.class.getDeclaredField("_Population_Alive_Male");
        males.setAccessible(true);
        HashSet alive = new HashSet();
        // A null environment is accepted because the constructor only stores it. The household
        // sets the location to (3, 4).
        alive.add(new Male(null, new Object(), new Time(0, 0), new Household(new Location(3, 4))));
        males.set(g, alive);
        // Queries with a new but equal Location, so this passes only if the lookup compares by row
        // and column rather than by identity.
        assertEquals(1, g.getMales(new Location(3, 4)).size());
    }

    @Test
    public void movementStepsTowardsTarget() {
        Location target = new Location(8, 3);
        // signum(8-5)=1 and signum(3-5)=-1 move (5,5) to (6,4). Next the column is already at 3,
        // so only the row moves, to (7,3). The third step lands on (8,3) and returns the target
        // object itself.
        Location l = Movement.getNewLocation_1(new Location(5, 5), target, null);
        assertEquals(new Location(6, 4), l);
        l = Movement.getNewLocation_1(l, target, null);
        assertEquals(new Location(7, 3), l);
        assertSame(target, Movement.getNewLocation_1(l, target, null));
    }

    @Test
    public void agesFromTheClock() {
        // Birth is year 5, day 100, second 3600, and the clock is year 20, day 100, second 3599.
        // That is one second short of 15 years, so the age is 14. One more second makes it exactly
        // 15.
        Environment e = new Environment(new Random(0), new Time(20, 100, 3599), null, null, false);
        Male m = new Male(e, new Object(), new Time(5, 100, 3600), new Household(new Location(0, 0)));
        assertEquals(14, m.get_AgeInYears_int());
        e._Time._Increment_Second();
        assertEquals(15, m.get_AgeInYears_int());
    }
}
