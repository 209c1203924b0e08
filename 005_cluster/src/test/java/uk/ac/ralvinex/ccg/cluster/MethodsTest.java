/*
 * Runs each of the four spatial methods with the Poisson, bootstrap and Monte Carlo significance
 * tests on synthetic grids. With a planted excess, every reported circle must be significant and
 * must reach the excess, and at least one must contain its centre. On a flat grid no circle may be
 * reported.
 */
package uk.ac.ralvinex.ccg.cluster;

import static org.junit.Assert.*;

import java.io.File;
import java.io.PrintWriter;
import org.junit.Test;

public class MethodsTest {

  /** a 20 x 20 grid, 100 apart, population 100 and 1 case each; 6 cases within 250 of (1000, 1000) if planted */
  static Database grid(boolean planted) throws Exception {
    File f = File.createTempFile("grid", ".dat");
    f.deleteOnExit();
    try (PrintWriter out = new PrintWriter(f)) {
      // The 20 by 20 points run from 0 to 1900. The 21 of them within 250 of (1000, 1000) get 6
      // cases when the excess is planted.
      for (int x = 0; x < 2000; x += 100)
        for (int y = 0; y < 2000; y += 100)
          out.println(x + " " + y + " 100 " + (planted && Math.hypot(x - 1000, y - 1000) <= 250 ? 6 : 1));
    }
    Database d = new Database();
    d.loadText(f);
    d.convertToRates();
    return d;
  }

  /**
   * Radii from 200 to 400 in steps of 100, K of 8 and 200 random circles all span the planted
   * disc's radius of 250.
   */
  static Method method(int i) {
    Method m = new Method[] {new Gamk(), new Knn(), new Random(), new Spatscan()}[i];
    Parameters p = m.getParameters();
    if (p instanceof GamParameters) { ((GamParameters) p).setRadMin(200); ((GamParameters) p).setRadMax(400); ((GamParameters) p).setRadInc(100); }
    if (p instanceof KnnParameters) ((KnnParameters) p).setK(8);
    if (p instanceof RandomParameters) { ((RandomParameters) p).setRadMin(200); ((RandomParameters) p).setRadMax(400); ((RandomParameters) p).setNCircles(200); }
    if (p instanceof SpatscanParameters) { ((SpatscanParameters) p).setRadMin(200); ((SpatscanParameters) p).setRadMax(400); ((SpatscanParameters) p).setRadInc(100); ((SpatscanParameters) p).setNumRuns(99); }
    p.setBootstrapSampleSize(199);
    p.setMonteCarloSampleSize(199);
    return m;
  }

  static Results run(Method m, Database d, SignificanceTest t) {
    m.setSignificanceTest(t);
    m.setData(d);
    m.run();
    return m.getResults();
  }

  @Test public void findsPlantedExcessOnly() throws Exception {
    Database planted = grid(true), flat = grid(false);
    for (int i = 0; i < 4; i++)
      for (SignificanceTest t : new SignificanceTest[] {new PoissonTest(), new BootstrapTest(), new MontecarloTest(planted)}) {
        Method m = method(i);
        Results r = run(m, planted, t);
        boolean centre = false;
        for (int k = 0; k < r.getSize(); k++) {
          Result c = r.getResult(k);
          // A centre within radius + 250 of (1000, 1000) means the circle overlaps the planted
          // disc.
          assertTrue(m + " " + t + " " + c, c.p <= 0.01 && Math.hypot(c.x - 1000, c.y - 1000) < c.radius + 250);
          centre |= Math.hypot(c.x - 1000, c.y - 1000) <= c.radius;
        }
        assertTrue(m + " " + t, centre);
        // MontecarloTest is built from a database, so the flat run needs a test built from the
        // flat grid.
        if (t instanceof MontecarloTest) t = new MontecarloTest(flat);
        assertEquals(m + " " + t, 0, run(method(i), flat, t).getSize());
      }
  }

  /**
   * The flat grid's rate is 400 / 40000 = 0.01, so 5 cases among 500 people match the expected
   * count. With an unbounded sample size, only the rejection count of 5 lets the call end inside
   * the timeout.
   */
  @Test(timeout = 20000) public void monteCarloStopsAtRejectionCount() throws Exception {
    MontecarloTest t = new MontecarloTest(grid(false));
    Parameters p = new Parameters();
    p.setMonteCarloSampleSize(Integer.MAX_VALUE);
    p.setMonteCarloRejectionCount(5);
    t.setParameters(p);
    Result c = new Result(0, 0, 100);
    c.population = 500;
    c.cases = 5;
    assertTrue(t.getSignificance(null, c) > 0.05);
  }
}
