package uk.ac.ralvinex.ccg.cluster;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import uk.ac.ralvinex.ccg.geotools.GeoRectangle;
import uk.ac.ralvinex.ccg.geotools.ShapefileReader;

/**
 * The records a method searches: each a point with its population, cases and time (0 where the data
 * has none), and after convertToRates its rate. Loaded from a data file, a .dbc file or a shapefile.
 */
public class Database {
  /** each record is {x, y, population, cases, time, rate} */
  Vector<double[]> records = new Vector<double[]>();
  /** the records' names from a shapefile's id column, null otherwise */
  Vector<String> ids;
  String name = "";
  
  /**
   * Loads a data file: one record a line, "x y population cases [time]" separated by white space.
   * A line that does not hold these numbers is reported and skipped.
   */
  public void loadText(File file) {
    name = file.getName();
    read(file, null);
  }
  
  /**
   * Loads a .dbc file: comma-separated values whose first line names the columns; x, y, population,
   * cases and an optional time column are found by name.
   */
  public void load(File file) {
    name = file.getName();
    read(file, ",");
  }
  
  private void read(File file, String separator) {
    try (BufferedReader in = new BufferedReader(new FileReader(file))) {
      int[] columns = {0, 1, 2, 3, 4};
      if (separator != null) {
        Vector<String> names = new Vector<String>();
        for (String s : in.readLine().split(separator)) names.add(s.trim().toLowerCase());
        String[] wanted = {"x", "y", "population", "cases", "time"};
        for (int i = 0; i < wanted.length; i++) columns[i] = names.indexOf(wanted[i]);
      }
      String line;
      while ((line = in.readLine()) != null) {
        if (line.trim().length() == 0) continue;
        String[] s = separator == null ? line.trim().split("\\s+") : line.split(separator);
        double time = columns[4] >= 0 && columns[4] < s.length ? Double.parseDouble(s[columns[4]].trim()) : 0;
        add(Double.parseDouble(s[columns[0]].trim()), Double.parseDouble(s[columns[1]].trim()),
          Double.parseDouble(s[columns[2]].trim()), Double.parseDouble(s[columns[3]].trim()), time);
      }
    } catch (IOException e) {
      System.err.println("Error reading " + file + " " + e);
    }
  }
  
  private void add(double x, double y, double population, double cases, double time) {
    records.add(new double[] {x, y, population, cases, time, 0});
  }
  
  /** loads a shapefile, asking in a dialog on the frame which .dbf columns hold population and cases */
  public void loadShapefile(String filename, Frame frame) {
    try {
      ShapefileReader reader = new ShapefileReader(filename.replaceFirst("(?i)\\.shp$", ""));
      Dialog dialog = new Dialog(frame, "Choose columns", true);
      Choice population = new Choice(), cases = new Choice();
      for (String column : reader.getColumnNames()) { population.add(column); cases.add(column); }
      Panel panel = new Panel(new GridLayout(2, 2));
      panel.add(new Label("Population")); panel.add(population);
      panel.add(new Label("Cases")); panel.add(cases);
      Button ok = new Button("OK");
      ok.addActionListener(e -> dialog.dispose());
      dialog.add(panel, BorderLayout.CENTER);
      dialog.add(ok, BorderLayout.SOUTH);
      dialog.pack();
      dialog.setVisible(true);
      load(reader, new File(filename), -1, population.getSelectedItem(), cases.getSelectedItem());
    } catch (IOException e) {
      System.err.println("Error reading shapefile " + filename + " " + e);
    }
  }
  
  /** loads a shapefile (the .shp file) with population and cases from the named .dbf columns */
  public void loadShapefile(File file, String popcol, String casecol) {
    loadShapefile(file, -1, popcol, casecol);
  }
  
  /** as loadShapefile(File, String, String), the records named by the values of .dbf column idcol (0-based) */
  public void loadShapefile(File file, int idcol, String popcol, String casecol) {
    try {
      load(new ShapefileReader(file.getPath().replaceFirst("(?i)\\.shp$", "")), file, idcol, popcol, casecol);
    } catch (IOException e) {
      System.err.println("Error reading shapefile " + file + " " + e);
    }
  }
  
  private void load(ShapefileReader reader, File file, int idcol, String popcol, String casecol) {
    name = file.getName();
    int p = Arrays.asList(reader.getColumnNames()).indexOf(popcol);
    int c = Arrays.asList(reader.getColumnNames()).indexOf(casecol);
    if (idcol >= 0) ids = new Vector<String>();
    for (int i = 0; i < reader.getRecordCount(); i++) {
      double[] location = reader.getLocation(i);
      add(location[0], location[1], Double.parseDouble(reader.getValue(i, p)), Double.parseDouble(reader.getValue(i, c)), 0);
      if (idcol >= 0) ids.add(reader.getValue(i, idcol));
    }
  }
  
  /** gives every record its rate (cases / population, 0 where the population is 0) */
  public void convertToRates() {
    for (double[] r : records) r[5] = r[2] == 0 ? 0 : r[3] / r[2];
  }
  
  /**
   * Spreads all cases (rounded to a whole number) one by one over the records in proportion to
   * their population.
   * @return the number of cases each record receives
   */
  public int[] spreadCases(java.util.Random random) {
    double[] cumulative = new double[getSize()];
    double sum = 0;
    for (int i = 0; i < cumulative.length; i++) cumulative[i] = sum += getPopulation(i);
    int[] counts = new int[cumulative.length];
    for (long k = Math.round(getNumberCases()); k > 0; k--) {
      int i = Arrays.binarySearch(cumulative, random.nextDouble() * sum);
      counts[i < 0 ? -i - 1 : i + 1]++;
    }
    return counts;
  }
  
  public int getSize() { return records.size(); }
  public double getX(int i) { return records.get(i)[0]; }
  public double getY(int i) { return records.get(i)[1]; }
  public double getPopulation(int i) { return records.get(i)[2]; }
  public double getCases(int i) { return records.get(i)[3]; }
  public double getTime(int i) { return records.get(i)[4]; }
  /** the record's rate, set by convertToRates */
  public double getRate(int i) { return records.get(i)[5]; }
  /** the record's name from the shapefile's id column, null without one */
  public String getId(int i) { return ids == null ? null : ids.get(i); }
  /** the overall rate: all cases / all population, 0 where the population is 0 */
  public double getRate() {
    double population = getPopulation();
    return population == 0 ? 0 : getNumberCases() / population;
  }
  public String getName() { return name; }
  
  public double getNumberCases() {
    double sum = 0;
    for (double[] r : records) sum += r[3];
    return sum;
  }
  
  public double getPopulation() {
    double sum = 0;
    for (double[] r : records) sum += r[2];
    return sum;
  }
  
  /** the smallest rectangle holding all records */
  public GeoRectangle getBounds() {
    double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
    for (double[] r : records) {
      minX = Math.min(minX, r[0]); maxX = Math.max(maxX, r[0]);
      minY = Math.min(minY, r[1]); maxY = Math.max(maxY, r[1]);
    }
    return new GeoRectangle(minX, minY, maxX - minX, maxY - minY);
  }
  
  public String toString() {
    return name;
  }
}
