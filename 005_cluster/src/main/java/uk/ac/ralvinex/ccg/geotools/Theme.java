package uk.ac.ralvinex.ccg.geotools;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.Vector;

/**
 * A geographic layer: the shapes of one shapefile (in map coordinates) and the style they are drawn in.
 */
public class Theme {
  String name;
  /** the shapefile shape type: 1 point, 3 polyline, 5 polygon */
  int type;
  Vector<Path2D.Double> shapes = new Vector<Path2D.Double>();
  ShadeStyle style = new ShadeStyle(false, true, null, Color.black, true);
  
  public Theme(String name, int type) {
    this.name = name;
    this.type = type;
  }
  
  public void setStyle(ShadeStyle style) {
    this.style = style;
  }
  
  /**
   * Draws the shapes with the theme's style.
   * @param toScreen maps map coordinates onto the graphics' coordinates
   */
  public void paint(Graphics2D g, AffineTransform toScreen) {
    if (!style.visible) return;
    for (Path2D.Double s : shapes) {
      if (type == 1) {
        Point2D p = toScreen.transform(s.getCurrentPoint(), null);
        g.setColor(style.filled && style.fillColor != null ? style.fillColor : style.lineColor);
        g.fillOval((int) p.getX() - 2, (int) p.getY() - 2, 5, 5);
        continue;
      }
      java.awt.Shape screen = toScreen.createTransformedShape(s);
      if (type == 5 && style.filled && style.fillColor != null) {
        g.setColor(style.fillColor);
        g.fill(screen);
      }
      if (style.outlined && style.lineColor != null) {
        g.setColor(style.lineColor);
        g.draw(screen);
      }
    }
  }
  
  public String toString() {
    return "Theme " + name + " (" + shapes.size() + " shapes)";
  }
}
