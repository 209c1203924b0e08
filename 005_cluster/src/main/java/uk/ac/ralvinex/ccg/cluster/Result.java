package uk.ac.ralvinex.ccg.cluster;

/**
 * What a method found: a circle (x, y, radius), a time window (start, end; NaN where the method has
 * no time), the cases, population and number of records it holds, the expected cases, the method's
 * statistic and the p-value.
 */
public class Result {
  public double x, y, radius;
  public double start = Double.NaN, end = Double.NaN;
  public double cases, population, expected;
  public int points;
  public double statistic, p;
  
  public Result(double x, double y, double radius) {
    this.x = x;
    this.y = y;
    this.radius = radius;
  }
  
  public String toString() {
    return x + " " + y + " " + radius + " " + start + " " + end + " " + cases + " " + expected + " " + statistic + " " + p;
  }
}
