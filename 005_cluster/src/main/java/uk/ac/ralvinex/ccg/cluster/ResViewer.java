package uk.ac.ralvinex.ccg.cluster;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.List;
import java.awt.MenuBar;
import java.awt.Panel;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import javax.imageio.ImageIO;

import uk.ac.ralvinex.ccg.geotools.Theme;

/**
 * Shows results: their circles over the geography and a list of every result. For batch output it
 * writes them as text, and builds a raster over the results' bounds whose cells count the circles
 * over their centres, written as a JPEG (north up), and gives the raster's bounding box.
 */
public class ResViewer extends Panel {
  Results results;
  List list = new List(8);
  Viewer map;
  /** the raster's cells, row 0 to the north, its lower left corner and cell size */
  int[][] raster;
  double xmin, ymin, cellSize;
  
  public ResViewer() {
    this(null);
  }
  
  public ResViewer(Frame frame) {
    map = new Viewer(frame) {
      public void paint(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics;
        AffineTransform t = toScreen(results.getBounds());
        paintGeography(g, t);
        g.setColor(Color.red);
        for (int i = 0; i < results.getSize(); i++) {
          Result r = results.getResult(i);
          g.draw(t.createTransformedShape(new Ellipse2D.Double(r.x - r.radius, r.y - r.radius, 2 * r.radius, 2 * r.radius)));
        }
      }
    };
    setLayout(new BorderLayout());
    add(map, BorderLayout.CENTER);
    add(list, BorderLayout.SOUTH);
  }
  
  public MenuBar getMenuBar() { return map.getMenuBar(); }
  
  public void addGeography(Theme theme) { map.addGeography(theme); }
  
  public void setResults(Results results) {
    this.results = results;
    list.removeAll();
    for (int i = 0; i < results.getSize(); i++) list.add(results.getResult(i).toString());
    map.repaint();
  }
  
  /** as setResults(results), and builds the raster of the given cell size over the results' bounds */
  public void setResults(Results results, double cellSize) {
    setResults(results);
    this.cellSize = cellSize;
    xmin = results.getBounds().getX();
    ymin = results.getBounds().getY();
    int rows = Math.max(1, (int) Math.ceil(results.getBounds().getHeight() / cellSize));
    int cols = Math.max(1, (int) Math.ceil(results.getBounds().getWidth() / cellSize));
    raster = new int[rows][cols];
    for (int row = 0; row < rows; row++)
      for (int col = 0; col < cols; col++) {
        double x = xmin + (col + 0.5) * cellSize, y = ymin + (rows - row - 0.5) * cellSize;
        for (int i = 0; i < results.getSize(); i++) {
          Result r = results.getResult(i);
          if (Math.hypot(x - r.x, y - r.y) <= r.radius) raster[row][col]++;
        }
      }
  }
  
  /** writes a header line and then one line a result */
  public void writeAscii(File file) {
    try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
      out.println("x y radius start end cases expected statistic p");
      for (int i = 0; i < results.getSize(); i++) out.println(results.getResult(i));
    } catch (IOException e) {
      System.err.println("Problem writing " + file + "\n" + e);
    }
  }
  
  /** writes the raster as a grey JPEG, one pixel a cell, white where most circles overlap */
  public void writeJpeg(File file) {
    int max = 1;
    for (int[] row : raster) for (int v : row) max = Math.max(max, v);
    BufferedImage image = new BufferedImage(raster[0].length, raster.length, BufferedImage.TYPE_BYTE_GRAY);
    for (int row = 0; row < raster.length; row++)
      for (int col = 0; col < raster[0].length; col++)
        image.getRaster().setSample(col, row, 0, raster[row][col] * 255 / max);
    try {
      ImageIO.write(image, "jpg", file);
    } catch (IOException e) {
      System.err.println("Problem writing " + file + "\n" + e);
    }
  }
  
  /** the raster's extent as xmin,ymin,xmax,ymax */
  public String getRasterBBox() {
    return xmin + "," + ymin + "," + (xmin + raster[0].length * cellSize) + "," + (ymin + raster.length * cellSize);
  }
}
