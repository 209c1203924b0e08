package uk.ac.ralvinex.ccg.cluster;

import uk.ac.ralvinex.ccg.geotools.GeoRectangle;

/**
 * What Knox, Knn_ST and Mantel share: for the records in the search area, the sum over pairs of a
 * score of their distance in space times a score of their distance in time, ranked among NumRuns
 * replicas in which the times are permuted over the records. One result, over the area, is kept
 * when significant.
 */
abstract class SpaceTimeMethod extends Method {
  java.util.Random random = new java.util.Random();
  
  SpaceTimeMethod(String name, SpaceTimeParameters parameters) {
    super(name, parameters);
  }
  
  /** the pairs' scores from their distances in space, or in time */
  abstract double[][] scores(double[][] distances, boolean time);
  
  /** 0, 1, ..., n - 1 in random order; in order without a random source */
  static int[] permutation(int n, java.util.Random random) {
    int[] order = new int[n];
    for (int i = 0; i < n; i++) order[i] = i;
    for (int i = n - 1; random != null && i > 0; i--) {
      int j = random.nextInt(i + 1), t = order[i];
      order[i] = order[j];
      order[j] = t;
    }
    return order;
  }
  
  /** the sum over pairs of the space score times the time score, with the times in the order given */
  static double statistic(double[][] space, double[][] time, int[] order) {
    double s = 0;
    for (int i = 0; i < order.length; i++)
      for (int j = i + 1; j < order.length; j++) s += space[i][j] * time[order[i]][order[j]];
    return s;
  }
  
  protected void search(GeoRectangle area) {
    SpaceTimeParameters p = (SpaceTimeParameters) parameters;
    int[] records = members(area);
    int n = records.length;
    double[][] space = new double[n][n], time = new double[n][n];
    for (int i = 0; i < n; i++)
      for (int j = 0; j < n; j++) {
        int a = records[i], b = records[j];
        space[i][j] = Math.hypot(data.getX(a) - data.getX(b), data.getY(a) - data.getY(b));
        time[i][j] = Math.abs(data.getTime(a) - data.getTime(b));
      }
    space = scores(space, false);
    time = scores(time, true);
    Result c = circle(area, records);
    c.statistic = statistic(space, time, permutation(n, null));
    double[] replicas = new double[p.getNumRuns()];
    for (int k = 0; k < replicas.length; k++) replicas[k] = statistic(space, time, permutation(n, random));
    c.p = Spatscan.rank(c.statistic, replicas);
    if (large(c) && c.p <= p.getSignificanceThreshold()) results.add(c);
  }
}
