/*
 * Exercises three viewers. ResViewer exports results as text and as a one-band image raster,
 * DatabaseViewer turns a mouse drag into a search box and closes its frame from the menu, and
 * TimeSeriesViewer sums cases into the bins its TimeParameters describe.
 */
package uk.ac.ralvinex.ccg.cluster;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import uk.ac.ralvinex.ccg.geotools.GeoRectangle;

public class DisplayTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  Database data(String text) throws Exception {
    File f = tmp.newFile();
    Files.writeString(f.toPath(), text);
    Database d = new Database();
    d.loadText(f);
    return d;
  }

  @Test public void resViewerWritesTextRasterAndBox() throws Exception {
    Results rs = new Results();
    rs.setBounds(new GeoRectangle(0, 0, 1000, 500));
    rs.add(new Result(250, 250, 300));
    rs.add(new Result(375, 125, 50));
    ResViewer v = new ResViewer();
    // Bounds of 1000 by 500 in cells of 250 give the 4 by 2 raster checked below. The second
    // circle lies inside the first, so cell (1,1) is under both circles, while cell (3,0), at
    // least 500 east of the first centre, is under neither.
    v.setResults(rs, 250);
    File txt = tmp.newFile("r.txt"), jpg = new File(tmp.getRoot(), "r.jpg");
    v.writeAscii(txt);
    List<String> lines = Files.readAllLines(txt.toPath());
    assertEquals(3, lines.size());
    assertEquals(rs.getResult(1).toString(), lines.get(2));
    v.writeJpeg(jpg);
    BufferedImage im = ImageIO.read(jpg);
    assertEquals(4, im.getWidth());
    assertEquals(2, im.getHeight());
    // cells counting 1, 2 and 0 circles; row 0 is the north
    int one = im.getRaster().getSample(0, 0, 0), two = im.getRaster().getSample(1, 1, 0), none = im.getRaster().getSample(3, 0, 0);
    assertTrue(one + " " + two + " " + none, two > one + 60 && one > none + 60);
    assertEquals("0.0,0.0,1000.0,500.0", v.getRasterBBox());
  }

  @Test public void databaseViewerDragSetsSearchBoxAndCloses() throws Exception {
    Frame f = new Frame();
    DatabaseViewer v = new DatabaseViewer(f);
    v.setDatabase(data("0 0 10 1\n100 100 10 0\n"));
    f.add(v);
    f.setMenuBar(v.getMenuBar());
    f.pack();
    f.setVisible(true);
    assertNull(v.getSearchBox());
    // The pixels come from toScreen over 0..100 on both axes, the span of the two records, so the
    // released box can be checked in map units to within a pixel's truncation. The drag to (200,
    // 200) in between is not expected to change it.
    AffineTransform t = v.toScreen(new GeoRectangle(0, 0, 100, 100));
    Point2D a = t.transform(new Point2D.Double(20, 30), null), b = t.transform(new Point2D.Double(70, 90), null);
    int[][] at = {{MouseEvent.MOUSE_PRESSED, (int) a.getX(), (int) a.getY()}, {MouseEvent.MOUSE_DRAGGED, 200, 200},
      {MouseEvent.MOUSE_RELEASED, (int) b.getX(), (int) b.getY()}};
    for (int[] e : at) v.dispatchEvent(new MouseEvent(v, e[0], 0, 0, e[1], e[2], 1, false, MouseEvent.BUTTON1));
    GeoRectangle r = v.getSearchBox();
    assertArrayEquals(new double[] {20, 30, 50, 60}, new double[] {r.getX(), r.getY(), r.getWidth(), r.getHeight()}, 1);
    // Viewer's constructor wires Close to dispose the frame, which is why the frame stops being
    // displayable.
    v.getMenuBar().getMenu(0).getItem(0).dispatchEvent(new ActionEvent(v, ActionEvent.ACTION_PERFORMED, "Close"));
    assertFalse(f.isDisplayable());
  }

  @Test public void timeSeriesBinsFollowTimeParameters() throws Exception {
    TimeParameters p = new TimeParameters();
    TimeSeriesViewer v = new TimeSeriesViewer(new Frame(), p);
    v.setDatabase(data("0 0 1 1 1\n0 0 1 1 2\n0 0 1 2 3\n0 0 1 1 4\n0 0 1 1 6\n0 0 1 1 9\n"));
    // Two bins over 1..9 split at 5: times 1, 2, 3 and 4 carry 1 + 1 + 2 + 1 = 5 cases, and times
    // 6 and 9 carry 2. Then three bins over 0..6 give 1, 3 and 2, leaving time 9 out.
    p.setTimeParameters(false, 0.01, 2, 1, 9);
    assertArrayEquals(new double[] {5, 2}, v.counts(), 0);
    p.setTimeParameters(false, 0.01, 3, 0, 6);
    assertArrayEquals(new double[] {1, 3, 2}, v.counts(), 0);
  }
}
