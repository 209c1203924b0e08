/*
 * Tests GenerateSociety on small grids with a seeded Random(0). Private fields are set through
 * reflection before the population is initialised. The tests check a year of simulation, the
 * resource grid and the age chart, movement wrapping, births on the due date, the first yearly
 * summary of run0, and that a death ends a pregnancy. Images are written to C:/temp and
 * charts/age.
 */
package uk.ac.ralvinex.ccg.andyt.projects.genesis.process;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Random;

import javax.imageio.ImageIO;

import org.jfree.chart.JFreeChart;
import org.jfree.data.DataUtils;
import org.jfree.data.category.CategoryDataset;
import org.junit.Test;

import uk.ac.ralvinex.ccg.andyt.grids.core.Grid2DSquareCellDouble;
import uk.ac.ralvinex.ccg.andyt.grids.core.Grid2DSquareCellDoubleFactory;
import uk.ac.ralvinex.ccg.andyt.grids.exchange.ImageExporter;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.demography.Demographics;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.demography.Mortality;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Environment;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.organisations.Household;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.persons.Female;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.persons.Male;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.persons.Person;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.utilities.Time;

public class GenerateSocietyTest {

    private static Environment environment(long rows, long cols, Time time) {
        Grid2DSquareCellDoubleFactory f = new Grid2DSquareCellDoubleFactory(new HashSet(), false);
        // Seed 0 makes the random draws repeat from run to run.
        return new Environment(new Random(0), time, f, f.create(rows, cols));
    }

    // The process class keeps its environment and population private; run1/run2 hardcode 300 years.
    private static Field field(String name) throws Exception {
        Field f = GenerateSociety.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * _Environment is set by reflection, and the population is then initialised from year 0, day
     * 0.
     */
    private static GenerateSociety society(Environment e) throws Exception {
        GenerateSociety g = new GenerateSociety();
        field("_Environment").set(g, e);
        g._Initialise_Population1(e, new Time(0, 0));
        return g;
    }

    @Test
    public void simulatedYearPrintsDeathsAndMapsTheLiving() throws Exception {
        // At year 100 the people (born in years 0 to 14) are old enough that some die.
        Environment e = environment(10, 20, new Time(100, 0));
        GenerateSociety g = society(e);
        g._ImageExporter = new ImageExporter();
        g._Type = "PNG";
        // The file is deleted so that the read below proves the one-year run wrote the day-364
        // map.
        File lastDay = new File("C:/temp/_Density_Map_Population0_364.PNG");
        lastDay.delete();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Standard output is captured to check the printed yearly totals and restored in finally
        // so later tests print normally.
        System.setOut(new PrintStream(printed));
        try {
            g._Simulate(new Demographics(), 1);
        } finally {
            System.setOut(out);
        }
        // The image width must equal the grid's 20 columns.
        assertEquals(20, ImageIO.read(lastDay).getWidth());
        int dead = 0;
        HashSet cells = new HashSet();
        for (Object people : (Object[]) field("_Population").get(g)) {
            for (Object p : (HashSet) people) {
                long[] l = (long[]) ((Person) p)._Location;
                // Living people's cells are keyed row * 20 + col, which is unique for 20 columns.
                // For example, (3, 7) becomes 67.
                if (((Person) p)._Time_Death != null) dead++; else cells.add(l[0] * 20 + l[1]);
            }
        }
        assertTrue(dead > 0);
        // Only one year is run, so the deaths in year 0 and the total deaths must both equal the
        // dead count.
        assertTrue(printed.toString().contains("_Year 0, _TotalDeathsInYear " + dead + ","));
        assertTrue(printed.toString().contains(", _TotalDeaths " + dead + ","));
        File map = new File("C:/temp/_Density_Map_Population.PNG");
        g._Map_Population(map, "PNG", g._ImageExporter);
        BufferedImage image = ImageIO.read(map);
        int white = 0;
        for (int row = 0; row < 10; row++) {
            for (int col = 0; col < 20; col++) {
                // A blue channel of 255 is counted as white, and the number of white pixels must
                // match the number of occupied cells.
                if ((image.getRGB(col, row) & 0xff) == 255) white++;
            }
        }
        assertEquals(cells.size(), white);
    }

    @Test
    public void resourceGridAndAgeGenderChartImages() throws Exception {
        Environment e = environment(10, 20, new Time(20, 0));
        e._Init_Resource_Grid2DSquareCellDouble();
        Grid2DSquareCellDouble r = e._Resource_Grid2DSquareCellDouble;
        HashSet values = new HashSet();
        for (long row = 0; row < r.get_NRows(false); row++) {
            for (long col = 0; col < r.get_NCols(false); col++) {
                double v = r.getCell(row, col, false);
                assertTrue(v >= 0 && v < 1);
                values.add(v);
            }
        }
        // All 200 values for the 10 × 20 cells must be distinct.
        assertEquals(200, values.size());
        JFreeChart chart = new Demographics()._AgeGenderPlot(
                (Object[]) field("_Population").get(society(e)), e._Time);
        CategoryDataset d = chart.getCategoryPlot().getDataset();
        // The female row must total 100 and the male row -100, because males are negated.
        assertEquals(100, DataUtils.calculateRowTotal(d, 0), 0);
        assertEquals(-100, DataUtils.calculateRowTotal(d, 1), 0);
        // Both charts go to charts/age with the prefix age, and age1.png must be 300 wide.
        GenerateSociety._OutputImage(new JFreeChart[]{chart, chart}, 300, 200, "charts/age", "age", "png");
        assertEquals(300, ImageIO.read(new File("charts/age/age1.png")).getWidth());
    }

    @Test
    public void getNewLocationWrapsAtEdges() throws Exception {
        GenerateSociety g = society(environment(100, 200, new Time(20, 0)));
        long[] corner = {0, 199};
        // The 100 × 200 grid is used from the corner (0, 199). Direction 1 wraps the row from 0 to
        // 99, and 5 wraps the column from 199 to 0.
        assertArrayEquals(new long[]{99, 199}, g.getNewLocation(corner, 1));
        assertArrayEquals(new long[]{0, 0}, g.getNewLocation(corner, 5));
        assertArrayEquals(new long[]{1, 198}, g.getNewLocation(corner, 6));
        // From (99, 199), both the row and the column wrap, giving (0, 0).
        assertArrayEquals(new long[]{0, 0}, g.getNewLocation(new long[]{99, 199}, 8));
        // Direction 4 must return the very same array.
        assertSame(corner, g.getNewLocation(corner, 4));
    }

    @Test
    public void birthOnDueDateOnlyAgesAndKeptTimesFromTheClock() throws Exception {
        Environment e = environment(10, 20, new Time(20, 99));
        GenerateSociety g = society(e);
        HashSet females = new HashSet();
        HashSet males = new HashSet();
        field("_Population").set(g, new Object[]{females, males});
        Female mother = new Female(e, new Object(), new Time(0, 100), new Household(), new long[]{1, 2});
        Male dead = new Male(e, new Object(), new Time(0, 0), new Household(), new long[]{1, 2});
        females.add(mother);
        males.add(dead);
        males.add(new Male(e, new Object(), new Time(0, 0), new Household(), new long[]{1, 2}));
        // Dies at the current clock, so getMales at {1, 2} counts only the living male.
        dead.set_Time_Death(e._Time);
        assertEquals(1, g.getMales(new long[]{1, 2}).size());
        // Born at (0, 100) and measured at (20, 99): (20 * 365 + 99 - 100) / 365 = 7299 / 365,
        // which is 19 in integer division.
        assertEquals(19, mother.get_AgeInYears_int());
        mother.set_Pregnant();
        // Days 1 to 265 are before the due date, so no birth occurs.
        for (int day = 1; day < 266; day++) {
            e._Time._Increment_Day();
            assertEquals(0, g._SimulateBirth());
        }
        e._Time._Increment_Day();
        assertEquals(1, g._SimulateBirth());
        // A second call on the due day finds the due date cleared and returns 0.
        assertEquals(0, g._SimulateBirth());
        // Four people: the mother, two males and the baby.
        assertEquals(4, females.size() + males.size());
        HashSet pregnant = new HashSet();
        pregnant.add(mother);
        for (int day = 0; day < 10000; day++) assertEquals(0, g._SimulateMiscarriage(pregnant));
        // The death time stayed at (20, 99) while the clock moved on, so it was copied.
        assertEquals(0, new Time(20, 99).compareTo(dead._Time_Death));
        // 99 + 266 = 365, which rolls the clock to year 21, day 0.
        assertEquals(0, new Time(21, 0).compareTo(e._Time));
        // (21 * 365 - 100) / 365 = 7565 / 365, which is 20.
        assertEquals(20, mother.get_AgeInYears_int());
    }

    @Test
    public void run0SimulatesAYearOfPeopleWithoutLocations() {
        PrintStream out = System.out;
        // run0 simulates 300 years; the test stops it when the first year is summed up.
        System.setOut(new PrintStream(new ByteArrayOutputStream()) {
            public void println(String line) {
                if (line.startsWith("_Year 0, ")) throw new IllegalStateException(line);
            }
        });
        try {
            new GenerateSociety().run0();
            fail();
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains(", _TotalPregnanciesInYear "));
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void deathEndsPregnancy() throws Exception {
        Environment e = environment(10, 20, new Time(200, 0));
        GenerateSociety g = society(e);
        Female mother = new Female(e, new Object(), new Time(0, 0), new Household());
        HashSet females = new HashSet();
        females.add(mother);
        field("_Population").set(g, new Object[]{females, new HashSet()});
        mother.set_Pregnant();
        // At age 200, 0.0005 + 2E-5 * e^20 far exceeds 1, so the likelihood is capped at 1. The
        // clock steps until _SimulateDeath counts a death.
        Mortality m = new Mortality(e);
        while (g._SimulateDeath(m) == 0) e._Time._Increment_Day();
        assertFalse(mother._IsPregnant());
    }
}
