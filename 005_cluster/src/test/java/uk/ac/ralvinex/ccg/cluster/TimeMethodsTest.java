/*
 * Checks the time and space-time methods on seeded random data. The temporal methods must find a
 * burst of cases, the space-time methods a planted cluster and Spattimescan a planted cylinder,
 * and none may report anything without the plant. Further tests pin down Scan's binning, Knn_ST's
 * ties, the round trip of parameter files and each parameter viewer's apply, save and load
 * buttons.
 */
package uk.ac.ralvinex.ccg.cluster;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TimeMethodsTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The temporary file keeps its suffix, so only .dbc data goes through the header-reading load;
   * everything else goes through loadText.
   */
  Database data(CharSequence text, String suffix) throws Exception {
    File f = File.createTempFile("data", suffix, tmp.getRoot());
    Files.writeString(f.toPath(), text);
    Database d = new Database();
    if (suffix.equals(".dbc")) d.load(f); else d.loadText(f);
    return d;
  }

  static Results run(Method m, Database d) {
    m.setData(d);
    m.run();
    return m.getResults();
  }

  /** 80 cases at random places; if burst, 60 of them in days 100..180, the rest uniform over 0..300 */
  Database series(boolean burst) throws Exception {
    Random r = new Random(7);
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < 80; i++)
      s.append(r.nextInt(1000) + " " + r.nextInt(1000) + " 1 1 " + (burst && i < 60 ? 100 + 80 * r.nextDouble() : 300 * r.nextDouble()) + "\n");
    return data(s, ".tim");
  }

  /** 120 records over 1000 x 1000 and 365 days; if planted, 30 of them in a 100 x 100 square in days 100..110 */
  Database records(boolean planted) throws Exception {
    Random r = new Random(3);
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < 120; i++) {
      boolean c = planted && i < 30;
      s.append((c ? 450 + r.nextInt(100) : r.nextInt(1000)) + " " + (c ? 450 + r.nextInt(100) : r.nextInt(1000)) + " 1 1 "
        + (c ? 100 + 10 * r.nextDouble() : 365 * r.nextDouble()) + "\n");
    }
    return data(s, ".tim");
  }

  @Test public void timeMethodsFindBurstOnly() throws Exception {
    for (Method m : new Method[] {new Scan(), new ECells(), new Larsen(), new Grimson()}) {
      TimeParameters p = (TimeParameters) m.getParameters();
      p.setNumBin(30);
      p.setStartTime(0);
      p.setEndTime(300);
      if (m instanceof Grimson) ((GrimsonTimeParameters) p).setHR(3);
      Results r = run(m, series(true));
      assertEquals(m.toString(), 1, r.getSize());
      Result c = r.getResult(0);
      // Thirty bins over 0..300 are 10 days wide. Scan must return a window inside 100..190
      // holding at least 20 cases, and each other method must return the whole span 0..300.
      assertTrue(m + " " + c, c.p <= 0.01 && (m instanceof Scan ? c.start >= 100 && c.end <= 190 && c.cases >= 20 : c.start == 0 && c.end == 300));
      assertEquals(m.toString(), 0, run(m, series(false)).getSize());
    }
  }

  @Test public void spaceTimeMethodsFindClusterOnly() throws Exception {
    for (Method m : new Method[] {new Knox(), new Knn_ST(), new Mantel()}) {
      ((SpaceTimeParameters) m.getParameters()).setNumRuns(499);
      // Delta 100 and tau 10 match the planted square's side and its ten-day span.
      if (m instanceof Knox) { ((KnoxTimeParameters) m.getParameters()).setDelta(100); ((KnoxTimeParameters) m.getParameters()).setTau(10); }
      Results r = run(m, records(true));
      assertEquals(m.toString(), 1, r.getSize());
      assertTrue(m + " " + r.getResult(0), r.getResult(0).p <= 0.01 && r.getResult(0).points == 120);
      assertEquals(m.toString(), 0, run(m, records(false)).getSize());
    }
  }

  @Test public void spattimescanFindsPlantedCylinder() throws Exception {
    Random r = new Random(5);
    StringBuilder s = new StringBuilder("time,x,y,population,cases\n");
    for (int x = 0; x < 1000; x += 100)
      for (int y = 0; y < 1000; y += 100)
        for (int t = 0; t < 100; t += 10)
          s.append(t + "," + x + "," + y + ",100," + (Math.hypot(x - 500, y - 500) <= 150 && (t == 40 || t == 50) ? 8 : r.nextInt(3)) + "\n");
    Spattimescan m = new Spattimescan();
    ((SpattimescanParameters) m.getParameters()).setParameters(false, 100, 200, 100, 0, 20, 10, 99, 0.01, 0, 2, 10, 0, 1, 9, 9, 0);
    Results rs = run(m, data(s, ".dbc"));
    Result best = rs.getResult(0);
    for (int k = 0; k < rs.getSize(); k++) if (rs.getResult(k).statistic > best.statistic) best = rs.getResult(k);
    // The result with the highest statistic must begin its toString with centre 500, 500, radius
    // 200 and times 40 to 50, the first 27 characters.
    assertEquals("500.0 500.0 200.0 40.0 50.0", best.toString().substring(0, 27));
    assertTrue(best.p <= 0.01);
  }

  /** bins from StartTime to EndTime with EndTime in the last; records outside left out; W wider than the span */
  @Test public void scanBinsSpanAndWideWindow() throws Exception {
    Database d = data("0 0 1 5 100\n0 0 1 1 0\n0 0 1 9 150\n0 0 1 9 -1\n", ".tim");
    Scan m = new Scan();
    ScanTimeParameters p = (ScanTimeParameters) m.getParameters();
    // Ten bins of 10 over 0..100 leave out times 150 and -1 and put time 100 in the last bin, so 6
    // cases remain.
    p.setTimeParameters(false, 1, 10, 0, 100);
    p.setW(1);
    Result c = run(m, d).getResult(0);
    // With W 1 the best window is the bin 90..100, with 5 cases against 6 / 10 = 0.6 expected.
    assertEquals("90.0 100.0 5.0 0.6", c.start + " " + c.end + " " + c.cases + " " + c.expected);
    p.setW(20);
    c = run(m, d).getResult(0);
    // W 20 exceeds the 10 bins, so the window is the whole span, with all 6 cases and p of 1.
    assertEquals("0.0 100.0 6.0 1.0", c.start + " " + c.end + " " + c.cases + " " + c.p);
  }

  /** with K = 1, the first record's two neighbours tied in space and in time both count */
  @Test public void knnStCountsTiedNeighbours() throws Exception {
    Knn_ST m = new Knn_ST();
    Knn_STTimeParameters p = (Knn_STTimeParameters) m.getParameters();
    p.setK(1);
    p.setSignificanceThreshold(1);
    // The first record's neighbours at (1, 0) and (0, 1) are both 1 away in space and, at times 1
    // and -1, both 1 away in time, so with K 1 the statistic counts two.
    assertEquals(2.0, run(m, data("0 0 1 1 0\n1 0 1 1 1\n0 1 1 1 -1\n", ".tim")).getResult(0).statistic, 0);
  }

  /**
   * A threshold of 1e-4 must survive writing and reading a .pars file through each class's File
   * constructor, along with every other number its toString lists.
   */
  @Test public void parsFilesKeepThresholdsBelowOneThousandth() throws Exception {
    for (Parameters p : new Parameters[] {new ScanTimeParameters(), new SpattimescanParameters(), new GamParameters()}) {
      p.setSignificanceThreshold(1e-4);
      File pars = tmp.newFile(p.getClass().getSimpleName() + ".pars");
      p.writeParameters(pars);
      Parameters read = p.getClass().getConstructor(File.class).newInstance(pars);
      assertEquals(1e-4, read.getSignificanceThreshold(), 0);
      assertEquals(ViewersTest.numbers(p), ViewersTest.numbers(read));
    }
  }

  @Test public void viewersApplySaveAndLoad() throws Exception {
    for (Method m : new Method[] {new Scan(), new ECells(), new Larsen(), new Grimson(), new Knox(), new Knn_ST(), new Mantel(), new Spattimescan()}) {
      TimeParameters first = (TimeParameters) m.getParameters();
      int[] changes = {0};
      first.addTimeParametersChangedListener(e -> changes[0]++);
      m.getParametersViewer().run();
      Frame f = m.getParametersViewer().frame;
      assertTrue(f.isShowing());
      assertTrue(m.toString(), ViewersTest.shown(f).containsAll(ViewersTest.numbers(first)));
      ViewersTest.fill(f, "3");
      ViewersTest.press(f, "apply", null);
      // Apply must fire one change event on the original parameters, except with Spattimescan,
      // whose viewer fires none.
      assertEquals(m.toString(), m instanceof Spattimescan ? 0 : 1, changes[0]);
      List<Double> threes = Collections.nCopies(ViewersTest.numbers(first).size(), 3.0);
      assertEquals(threes, ViewersTest.numbers(first));
      File pars = new File(tmp.getRoot(), m + ".pars");
      ViewersTest.press(f, "save parameters", pars);
      ViewersTest.fill(f, "4");
      ViewersTest.press(f, "apply", null);
      // Loading the file saved with 3s, after 4s have been applied, must replace the parameters
      // with a new object of the same class holding the 3s, Monte Carlo sample size included, and
      // must put the 3s back in the fields.
      ViewersTest.press(f, "load parameters", pars);
      Parameters loaded = m.getParameters();
      assertNotSame(first, loaded);
      assertEquals(first.getClass(), loaded.getClass());
      assertEquals(threes, ViewersTest.numbers(loaded));
      assertEquals(3, loaded.getMonteCarloSampleSize());
      assertEquals(Collections.nCopies(ViewersTest.shown(f).size(), 3.0), ViewersTest.shown(f));
      f.dispose();
    }
  }
}
