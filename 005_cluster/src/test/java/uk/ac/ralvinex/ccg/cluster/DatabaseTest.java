/*
 * Checks that Database loads records from whitespace text, from a comma file with a header and
 * from a shapefile built byte by byte, comparing the size, the total cases and the bounds of the
 * locations. The shapefile is read in three ways: with named columns, with an id column index, and
 * through a column dialog that a background thread answers.
 */
package uk.ac.ralvinex.ccg.cluster;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import uk.ac.ralvinex.ccg.geotools.GeoRectangle;
import uk.ac.ralvinex.ccg.geotools.ShapefileReader;

public class DatabaseTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  File write(String name, String text) throws Exception {
    File f = tmp.newFile(name);
    Files.writeString(f.toPath(), text);
    return f;
  }

  static void assertLoaded(Database d, int size, double cases, double x, double y, double w, double h) {
    GeoRectangle b = d.getBounds();
    assertEquals(size, d.getSize());
    assertEquals(cases, d.getNumberCases(), 1e-9);
    assertArrayEquals(new double[] {x, y, w, h}, new double[] {b.getX(), b.getY(), b.getWidth(), b.getHeight()}, 1e-9);
  }

  /** three squares (polygons) with centroids (1,1), (5,1), (2,8) and columns NAME, POP, CASES */
  File shapefile() throws Exception {
    // Each row is the lower left x, y and the side. For the first square the reader's sums give
    // area -8 and cx -24, so the centroid x is -24 / (3 * -8) = 1. The three centroids span the
    // bounds 1, 1, 4, 7 expected below.
    double[][] sq = {{0, 0, 2}, {4, 0, 2}, {0, 6, 4}};
    String[][] rows = {{"a", "100", "3"}, {"b", "200", "5"}, {"c", "50", "1"}};
    // A record is an 8-byte header plus 128 bytes (64 16-bit words): the type, a 32-byte box, the
    // part and point counts, one part index and five 16-byte points, making 136 bytes in all.
    ByteBuffer s = ByteBuffer.allocate(100 + 136 * 3);
    s.putInt(9994).position(24);
    // The file length goes in 16-bit words at byte 24. The little-endian version and type 5 follow
    // it, putting the type at byte 32, where ShapefileReader reads it.
    s.putInt(s.capacity() / 2).order(ByteOrder.LITTLE_ENDIAN).putInt(1000).putInt(5).position(100);
    for (int i = 0; i < 3; i++) {
      s.order(ByteOrder.BIG_ENDIAN).putInt(i + 1).putInt(64).order(ByteOrder.LITTLE_ENDIAN).putInt(5);
      s.position(s.position() + 32).putInt(1).putInt(5).putInt(0);
      double x = sq[i][0], y = sq[i][1], a = sq[i][2];
      for (double[] p : new double[][] {{x, y}, {x, y + a}, {x + a, y + a}, {x + a, y}, {x, y}}) s.putDouble(p[0]).putDouble(p[1]);
    }
    // The header is 32 bytes plus three 32-byte field descriptors and the 0x0D terminator, 129
    // bytes in all. Each record is a flag byte plus three 8-byte fields, 25 bytes.
    ByteBuffer d = ByteBuffer.allocate(129 + 25 * 3).order(ByteOrder.LITTLE_ENDIAN);
    d.put((byte) 3).position(4);
    d.putInt(3).putShort((short) 129).putShort((short) 25);
    String[] names = {"NAME", "POP", "CASES"};
    for (int f = 0; f < 3; f++) {
      d.position(32 + 32 * f);
      // The absolute puts write the type byte at offset 11 and the width 8 at offset 16 without
      // moving the position past the name.
      d.put(names[f].getBytes()).put(32 + 32 * f + 11, (byte) (f == 0 ? 'C' : 'N')).put(32 + 32 * f + 16, (byte) 8);
    }
    d.put(128, (byte) 0x0D).position(129);
    for (String[] row : rows) {
      d.put((byte) ' ');
      for (String v : row) d.put(String.format("%8s", v).getBytes());
    }
    Files.write(tmp.getRoot().toPath().resolve("t.shp"), s.array());
    Files.write(tmp.getRoot().toPath().resolve("t.dbf"), d.array());
    return new File(tmp.getRoot(), "t.shp");
  }

  /**
   * The columns are x, y, population, cases and an optional time. The blank line is skipped, the
   * cases sum to 2 + 1 + 0 = 3, and the overall rate is 3 over a population of 160.
   */
  @Test public void loadsTextDatabaseAndShapefile() throws Exception {
    Database d = new Database();
    d.loadText(write("a.dat", "0 0 100 2\n10 5 50 1 3\n\n-4 20 10 0\n"));
    assertLoaded(d, 3, 3, -4, 0, 14, 20);
    assertEquals(3.0, d.getTime(1), 0);
    d.convertToRates();
    assertEquals(0.02, d.getRate(0), 1e-12);
    assertEquals(3 / 160.0, d.getRate(), 1e-12);

    d = new Database();
    d.load(write("a.dbc", "cases,Y,population,x,time\n2,0,100,0,1\n1,5,50,10,2\n"));
    assertLoaded(d, 2, 3, 0, 0, 10, 5);
    assertEquals(2.0, d.getTime(1), 0);

    File shp = shapefile();
    d = new Database();
    d.loadShapefile(shp, "POP", "CASES");
    assertLoaded(d, 3, 9, 1, 1, 4, 7);
    assertEquals(200, d.getPopulation(1), 0);
    d = new Database();
    d.loadShapefile(shp, 0, "POP", "CASES");
    assertLoaded(d, 3, 9, 1, 1, 4, 7);
    assertEquals("c", d.getId(2));
    assertEquals(8.0, d.getY(2), 1e-9);

    // the column dialog: population from CASES, cases from POP
    new Thread(() -> {
      for (int i = 0; i < 200; i++) {
        for (Window w : Window.getWindows())
          if (w instanceof Dialog && w.isShowing()) {
            Component[] c = ((Panel) ((Dialog) w).getComponent(0)).getComponents();
            ((Choice) c[1]).select("CASES");
            ((Choice) c[3]).select("POP");
            Button ok = (Button) ((Dialog) w).getComponent(1);
            ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "OK"));
            return;
          }
        try { Thread.sleep(50); } catch (InterruptedException e) { return; }
      }
    }).start();
    d = new Database();
    // With the columns swapped, the cases sum the POP values, 100 + 200 + 50 = 350, and record 1's
    // population is its CASES value, 5.
    d.loadShapefile(shp.toString(), new Frame());
    assertLoaded(d, 3, 350, 1, 1, 4, 7);
    assertEquals(5, d.getPopulation(1), 0);
  }
}
