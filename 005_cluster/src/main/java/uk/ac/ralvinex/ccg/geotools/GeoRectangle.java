package uk.ac.ralvinex.ccg.geotools;

/**
 * A rectangle in map coordinates: its lower left corner and its extents.
 */
public class GeoRectangle {
  private double x, y, width, height;
  
  public GeoRectangle(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }
  
  public double getX() { return x; }
  public double getY() { return y; }
  public double getWidth() { return width; }
  public double getHeight() { return height; }
  
  /** true where the point lies inside the rectangle or on its edge */
  public boolean contains(double px, double py) {
    return px >= x && px <= x + width && py >= y && py <= y + height;
  }
  
  public String toString() {
    return "GeoRectangle [x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + "]";
  }
}
