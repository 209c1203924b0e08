/*
 * Tests the Cluster program in three ways. It runs it as a separate JVM on a job file, it parses
 * an XML job fragment wrapped in a Cluster element, and it drives menu commands through
 * actionPerformed. The go helper parses a job, runs it with the "go" command and reads the results
 * from c.method. Most checks assert that results reach the cluster planted near (6000, 6000).
 * Every parse overwrites the same target/job.xml, and the batch test writes and deletes fixed
 * files under target/.
 */
import static org.junit.Assert.*;

import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Test;
import uk.ac.ralvinex.ccg.cluster.Result;
import uk.ac.ralvinex.ccg.cluster.Results;

/** Runs from the module directory on the data in sample/. */
public class ClusterTest {

  /**
   * Starts a new JVM with the same java home and classpath, running main class Cluster with the
   * job path as its only argument. inheritIO sends its output to the test log, and waitFor blocks
   * until it ends and returns its exit code.
   */
  static int batch(String job) throws Exception {
    return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "Cluster", job).inheritIO().start().waitFor();
  }

  static Cluster parse(String job) throws Exception {
    File f = new File("target/job.xml");
    // Wraps the fragment in a Cluster root, so callers pass only the inner elements. The relative
    // path assumes the module directory is the working directory.
    Files.writeString(f.toPath(), "<Cluster>" + job + "</Cluster>");
    Cluster c = new Cluster();
    c.parseXML(f.toURI().toURL());
    return c;
  }

  static Results go(String job) throws Exception {
    Cluster c = parse(job);
    // The results are read straight after this call, so the test relies on "go" finishing the run
    // before actionPerformed returns.
    c.actionPerformed(new ActionEvent(c, 0, "go"));
    return c.method.getResults();
  }

  /**
   * The GAM radii run from 1000 to 2000 in steps of 500, that is 1000, 1500 and 2000.
   */
  static final String POINTS = "<Textfile><FileName>sample/points.dat</FileName></Textfile>",
    SERIES = "<Textfile><FileName>sample/series.tim</FileName></Textfile>",
    GAM = "<Gam><MinRadius>1000</MinRadius><MaxRadius>2000</MaxRadius><RadiusStep>500</RadiusStep></Gam>";

  /** every result's circle reaches the planted cluster around (6000, 6000) */
  static void nearCentre(Results r) {
    assertTrue(r.getSize() > 0);
    // Example: a result at (7000, 6500) with radius 1000 is hypot(1000, 500) ≈ 1118 from the
    // centre, below 3000, so it passes.
    for (int i = 0; i < r.getSize(); i++) assertTrue(Math.hypot(r.getResult(i).x - 6000, r.getResult(i).y - 6000) < r.getResult(i).radius + 2000);
  }

  @Test public void batchWritesTextImageAndBoxOrExits() throws Exception {
    File txt = new File("target/gam.txt"), jpg = new File("target/gam.jpg"), box = new File("target/gam.jpg.bbox");
    // Deleting first ensures stale files from an earlier run cannot satisfy the assertions below.
    for (File f : new File[] {txt, jpg, box}) f.delete();
    assertEquals(0, batch("sample/gam.xml"));
    List<String> lines = Files.readAllLines(txt.toPath());
    // Expects one line per result plus one more, counted from an in-process run of POINTS + GAM.
    // sample/gam.xml must therefore describe the same job.
    assertEquals(go(POINTS + GAM).getSize() + 1, lines.size());
    assertEquals(22, ImageIO.read(jpg).getWidth());
    assertEquals("<bbox>\n\t0.0,0.0,11000.0,11000.0\n</bbox>", Files.readString(box.toPath()));
    for (File f : new File[] {txt, jpg, box}) f.delete();
    // Inserting MinimumPop 1e9 after the Poisson tag leaves no result, and the run must still exit
    // with 0 while writing neither the text nor the image file.
    Files.writeString(new File("target/none.xml").toPath(), Files.readString(new File("sample/gam.xml").toPath()).replace("<Poisson/>", "<Poisson/><MinimumPop>1e9</MinimumPop>"));
    assertEquals(0, batch("target/none.xml"));
    assertFalse(txt.exists() || jpg.exists());
    // This job file is never written here, so the batch run must exit with 1.
    assertEquals(1, batch("target/missing.xml"));
  }

  @Test public void eachMethodFindsThePlantedCluster() throws Exception {
    String test = "<Poisson/>";
    // Pairs each method with a different test: GAM with Poisson, Knn with bootstrap, and Random
    // with montecarlo.
    for (String m : new String[] {GAM, "<Knn><Neighbours>8</Neighbours></Knn>", "<Random><Nocircles>300</Nocircles><MinRadius>1000</MinRadius><MaxRadius>2000</MaxRadius></Random>"}) {
      nearCentre(go(POINTS + m + test));
      // Trace: after the first pass Poisson becomes bootstrap, and after the second pass bootstrap
      // becomes montecarlo. The value set after the third pass is unused.
      test = test.equals("<Poisson/>") ? "<bootstrap/><MaximumSampleSize>99</MaximumSampleSize>" : "<montecarlo/><MaximumSampleSize>99</MaximumSampleSize>";
    }
    nearCentre(go(POINTS + "<Spatscan><MinRadius>1000</MinRadius><MaxRadius>2000</MaxRadius><RadiusStep>500</RadiusStep><numRuns>199</numRuns></Spatscan>"));
    nearCentre(go(POINTS + "<Spattimescan><MinRadius>1000</MinRadius><MaxRadius>2000</MaxRadius><RadiusStep>1000</RadiusStep>"
      + "<timeMin>10</timeMin><timeMax>20</timeMax><timeInc>10</timeInc><numRuns>199</numRuns></Spattimescan>"));
    // With 10 bins over 0 to 100, each bin is 10 wide, so the first result is expected to span
    // exactly one bin, 40 to 50.
    Result scan = go(SERIES + "<Scan><numBin>10</numBin><minTime>0</minTime><maxTime>100</maxTime><W>1</W></Scan>").getResult(0);
    assertEquals(40, scan.start, 0);
    assertEquals(50, scan.end, 0);
    // The message m names the method whose result count was not exactly one.
    for (String m : new String[] {"<Ecells><numBin>100</numBin><minTime>0</minTime><maxTime>100</maxTime></Ecells>",
        "<Larsen><numBin>10</numBin><minTime>0</minTime><maxTime>100</maxTime></Larsen>",
        "<Grimson><numBin>50</numBin><minTime>0</minTime><maxTime>100</maxTime><highrisk>6</highrisk></Grimson>",
        "<Knox><delta>1500</delta><tau>5</tau><numRuns>199</numRuns></Knox>", "<Knn_st><K>20</K><numRuns>199</numRuns></Knn_st>",
        "<Mantel><numRuns>199</numRuns></Mantel>"})
      assertEquals(m, 1, go(SERIES + m).getSize());
  }

  @Test public void shapefileWithIdColumn() throws Exception {
    // The replace matches only "1000</MinRadius>", so the radii become 1500 and 2000.
    Cluster c = parse("<Shapefile><FileName>sample/wards.shp</FileName><Population>POP</Population><Cases>CASES</Cases><IdColumn>0</IdColumn></Shapefile>"
      + GAM.replace("1000<", "1500<"));
    assertEquals(36, c.database.getSize());
    assertEquals("W35", c.database.getId(35));
    c.actionPerformed(new ActionEvent(c, 0, "go"));
    nearCentre(c.method.getResults());
  }

  /** bbox applies only after the method; missing bbox numbers are 0; a test tag before the method stops the parse */
  @Test public void elementOrderAndShortBbox() throws Exception {
    String box = "<bbox>7000,7000,11000,11000</bbox>";
    assertEquals(go(POINTS + GAM).getSize(), go(POINTS + box + GAM).getSize());
    Results r = go(POINTS + GAM + box);
    for (int i = 0; i < r.getSize(); i++) assertTrue(r.getResult(i).x >= 7000 && r.getResult(i).y >= 7000);
    // Space-separated numbers with the fourth missing give a zero-size box, so no result survives.
    assertTrue(go(POINTS + GAM + "<bbox>0 0 11000</bbox>").getSize() == 0);
    // A test tag before the method must leave method null.
    assertNull(parse(POINTS + "<Poisson/>" + GAM).method);
  }

  /**
   * Actions that open a file dialog block the calling thread, so this background thread polls
   * every 50 ms, up to 200 times (about 10 seconds). When it finds a showing FileDialog, it fills
   * in the directory and name of file and hides the dialog.
   */
  static void answer(File file) {
    new Thread(() -> {
      for (int i = 0; i < 200; i++) {
        for (Window w : Window.getWindows())
          if (w instanceof FileDialog && w.isShowing()) {
            try { Thread.sleep(300); } catch (InterruptedException e) { return; } // let the dialog's own loop start
            ((FileDialog) w).setDirectory(file.getAbsoluteFile().getParent());
            ((FileDialog) w).setFile(file.getName());
            // Hiding the dialog ends its modal show, so the blocked actionPerformed returns with
            // the chosen file.
            w.setVisible(false);
            return;
          }
        try { Thread.sleep(50); } catch (InterruptedException e) { return; }
      }
    }).start();
  }

  @Test public void menuCommands() throws Exception {
    Cluster c = new Cluster();
    // The answering thread must start before the action that opens the dialog, because that action
    // does not return until the dialog closes.
    answer(new File("sample/points.dat"));
    for (String a : new String[] {"load data file", "spattimescan", "display timeseries"}) c.actionPerformed(new ActionEvent(c, 0, a));
    assertTrue(c.frame.isShowing() && c.frame.getTitle().equals("TimeSeriesViewer points.dat"));
    for (String a : new String[] {"gam", "monte", "go", "display results"}) c.actionPerformed(new ActionEvent(c, 0, a));
    String m = c.messagesTextArea.getText();
    int n = c.method.getResults().getSize();
    // The messages must show the point and case summary, the method and test names, and a finish
    // count equal to the result size.
    assertTrue(m, n > 0 && m.contains("144 points 189.0 cases") && m.contains("Gam Monte Carlo") && m.contains("finished " + n));
    assertTrue(c.frame.isShowing() && c.frame.getTitle().equals("Results"));
    answer(new File("sample/series.tim"));
    for (String a : new String[] {"load time series", "scan", "display timeseries"}) c.actionPerformed(new ActionEvent(c, 0, a));
    assertTrue(c.frame.isShowing() && c.frame.getTitle().equals("TimeSeriesViewer series.tim"));
    // Disposes every frame so that no window outlives the test.
    for (Frame f : Frame.getFrames()) f.dispose();
  }
}
