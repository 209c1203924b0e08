/*
 * Draws a Database's records as red dots sized by their cases over the Viewer's geography, with a
 * green search box the user drags. Press, drag and release set from and to in screen pixels. On
 * release the corners are mapped through the inverse of toScreen(bounds) into map coordinates and
 * kept as searchBox. setDatabase must come before the first paint, because paint reads the
 * database's bounds.
 */
package uk.ac.ralvinex.ccg.cluster;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import uk.ac.ralvinex.ccg.geotools.GeoRectangle;

/**
 * Draws the records of a database (dots growing with their cases) over the geography, and lets
 * the user drag a search box with the mouse.
 */
public class DatabaseViewer extends Viewer {
  Database database;
  GeoRectangle searchBox;
  /** the corners of the box being dragged, in screen coordinates */
  Point from, to;
  
  public DatabaseViewer(Frame frame) {
    super(frame);
    MouseAdapter mouse = new MouseAdapter() {
      // A press sets both corners, so a click without a drag has zero size.
      public void mousePressed(MouseEvent e) { from = to = e.getPoint(); }
      public void mouseDragged(MouseEvent e) { to = e.getPoint(); repaint(); }
      public void mouseReleased(MouseEvent e) {
        to = e.getPoint();
        // A release with zero width or height keeps the previous search box.
        if (from != null && from.x != to.x && from.y != to.y) {
          try {
            // Uses the same transform as paint, so the stored box lines up with what was drawn.
            AffineTransform toMap = toScreen(database.getBounds()).createInverse();
            Point2D a = toMap.transform(from, null), b = toMap.transform(to, null);
            // min and abs normalise the corners, so any drag direction gives a positive width and
            // height.
            searchBox = new GeoRectangle(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()),
              Math.abs(a.getX() - b.getX()), Math.abs(a.getY() - b.getY()));
          } catch (NoninvertibleTransformException x) {}
        }
        // Ends the drag, so paint stops drawing the rubber-band rectangle.
        from = null;
        repaint();
      }
    };
    addMouseListener(mouse);
    addMouseMotionListener(mouse);
  }
  
  public void setDatabase(Database database) {
    this.database = database;
    repaint();
  }
  
  /** the box last dragged, in map coordinates; null until one is drawn */
  public GeoRectangle getSearchBox() { return searchBox; }
  
  public void paint(Graphics graphics) {
    Graphics2D g = (Graphics2D) graphics;
    AffineTransform t = toScreen(database.getBounds());
    paintGeography(g, t);
    double max = 0;
    for (int i = 0; i < database.getSize(); i++) max = Math.max(max, database.getCases(i));
    g.setColor(Color.red);
    for (int i = 0; i < database.getSize(); i++) {
      Point2D p = t.transform(new Point2D.Double(database.getX(i), database.getY(i)), null);
      // The radius runs from 2 to 8: with a maximum of 10 cases, a record with 5 gets 2 + 3 = 5.
      // Using Math.max(max, 1) keeps the divisor at least 1, so when all cases are 0 every dot has
      // radius 2.
      int r = 2 + (int) (6 * database.getCases(i) / Math.max(max, 1));
      // A width of 2r+1 centres the oval on the point's pixel.
      g.fillOval((int) p.getX() - r, (int) p.getY() - r, 2 * r + 1, 2 * r + 1);
    }
    g.setColor(Color.green.darker());
    if (searchBox != null)
      g.draw(t.createTransformedShape(new Rectangle2D.Double(searchBox.getX(), searchBox.getY(), searchBox.getWidth(), searchBox.getHeight())));
    // The box being dragged is in screen pixels and is drawn without the transform.
    if (from != null)
      g.drawRect(Math.min(from.x, to.x), Math.min(from.y, to.y), Math.abs(from.x - to.x), Math.abs(from.y - to.y));
  }
}
