package uk.ac.ralvinex.ccg.geotools;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.awt.geom.Path2D;
import java.util.Vector;

/**
 * Reads a shapefile: the Point, PolyLine and Polygon records of its .shp file and the table of its
 * .dbf file. Each record also gets a location: a point itself, a polygon's centroid, or the mean of
 * a polyline's vertices.
 */
public class ShapefileReader {
  Theme theme;
  Vector<double[]> locations = new Vector<double[]>();
  String[] columnNames;
  Vector<String[]> rows = new Vector<String[]>();
  
  /**
   * @param name the shapefile's path without extension, for example "/data/wards"
   */
  public ShapefileReader(String name) throws IOException {
    ByteBuffer b = ByteBuffer.wrap(Files.readAllBytes(new File(name + ".shp").toPath()));
    theme = new Theme(new File(name).getName(), b.order(ByteOrder.LITTLE_ENDIAN).getInt(32));
    int pos = 100;
    while (pos + 8 <= b.limit()) {
      int length = b.order(ByteOrder.BIG_ENDIAN).getInt(pos + 4) * 2;
      b.order(ByteOrder.LITTLE_ENDIAN).position(pos + 8);
      readShape(b, b.getInt());
      pos += 8 + length;
    }
    readTable(ByteBuffer.wrap(Files.readAllBytes(new File(name + ".dbf").toPath())).order(ByteOrder.LITTLE_ENDIAN));
  }
  
  private void readShape(ByteBuffer b, int type) {
    Path2D.Double path = new Path2D.Double();
    double[] location = {Double.NaN, Double.NaN};
    if (type == 1) {
      location = new double[] {b.getDouble(), b.getDouble()};
      path.moveTo(location[0], location[1]);
    }
    if (type == 3 || type == 5) {
      b.position(b.position() + 32);
      int numParts = b.getInt(), numPoints = b.getInt();
      int[] parts = new int[numParts + 1];
      for (int i = 0; i < numParts; i++) parts[i] = b.getInt();
      parts[numParts] = numPoints;
      double area = 0, cx = 0, cy = 0, sx = 0, sy = 0;
      for (int k = 0; k < numParts; k++) {
        double x0 = 0, y0 = 0;
        for (int i = parts[k]; i < parts[k + 1]; i++) {
          double x = b.getDouble(), y = b.getDouble();
          sx += x; sy += y;
          if (i == parts[k]) path.moveTo(x, y);
          else {
            path.lineTo(x, y);
            // signed area and centroid sums; rings of holes run the other way and subtract
            double cross = x0 * y - x * y0;
            area += cross; cx += (x0 + x) * cross; cy += (y0 + y) * cross;
          }
          x0 = x; y0 = y;
        }
      }
      location = type == 5 ? new double[] {cx / (3 * area), cy / (3 * area)}
                           : new double[] {sx / numPoints, sy / numPoints};
    }
    theme.shapes.add(path);
    locations.add(location);
  }
  
  private void readTable(ByteBuffer b) {
    int records = b.getInt(4), headerLength = b.getShort(8) & 0xffff, recordLength = b.getShort(10) & 0xffff;
    Vector<Integer> widths = new Vector<Integer>();
    Vector<String> names = new Vector<String>();
    for (int p = 32; b.get(p) != 0x0D; p += 32) {
      String s = new String(b.array(), p, 11, StandardCharsets.ISO_8859_1);
      names.add(s.substring(0, (s + "\0").indexOf(0)).trim());
      widths.add(b.get(p + 16) & 0xff);
    }
    columnNames = names.toArray(new String[0]);
    for (int r = 0; r < records; r++) {
      int p = headerLength + r * recordLength + 1;
      String[] row = new String[widths.size()];
      for (int f = 0; f < row.length; f++) {
        int w = widths.get(f);
        row[f] = new String(b.array(), p, w, StandardCharsets.ISO_8859_1).trim();
        p += w;
      }
      rows.add(row);
    }
  }
  
  public Theme getTheme() { return theme; }
  public String[] getColumnNames() { return columnNames; }
  public int getRecordCount() { return locations.size(); }
  /** the record's location as {x, y} */
  public double[] getLocation(int record) { return locations.get(record); }
  /** the .dbf value of the record in the column, trimmed */
  public String getValue(int record, int column) { return rows.get(record)[column]; }
}
