package uk.ac.ralvinex.ccg.cluster;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.geom.AffineTransform;
import java.util.Vector;

import uk.ac.ralvinex.ccg.geotools.GeoRectangle;
import uk.ac.ralvinex.ccg.geotools.Theme;

/**
 * What the viewers share: a menu bar whose File > Close closes the frame they are shown in, and
 * the geographic layers, which the map viewers draw under their content.
 */
abstract class Viewer extends Canvas {
  MenuBar menuBar = new MenuBar();
  Vector<Theme> themes = new Vector<Theme>();
  
  Viewer(Frame frame) {
    Menu file = new Menu("File");
    MenuItem close = new MenuItem("Close");
    close.addActionListener(e -> frame.dispose());
    file.add(close);
    menuBar.add(file);
  }
  
  public MenuBar getMenuBar() { return menuBar; }
  
  public void addGeography(Theme theme) {
    themes.add(theme);
    repaint();
  }
  
  public Dimension getPreferredSize() { return new Dimension(500, 500); }
  
  /** maps the extent onto the canvas, north up, keeping its shape, with a margin of 20 */
  AffineTransform toScreen(GeoRectangle r) {
    double s = Math.min((getWidth() - 40) / Math.max(r.getWidth(), 1e-9), (getHeight() - 40) / Math.max(r.getHeight(), 1e-9));
    double cx = r.getX() + r.getWidth() / 2, cy = r.getY() + r.getHeight() / 2;
    return new AffineTransform(s, 0, 0, -s, getWidth() / 2.0 - cx * s, getHeight() / 2.0 + cy * s);
  }
  
  void paintGeography(Graphics2D g, AffineTransform toScreen) {
    for (Theme t : themes) t.paint(g, toScreen);
  }
}
