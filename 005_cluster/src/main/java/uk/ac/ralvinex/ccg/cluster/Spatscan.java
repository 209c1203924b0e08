package uk.ac.ralvinex.ccg.cluster;

import java.util.Vector;

import uk.ac.ralvinex.ccg.geotools.GeoRectangle;

/**
 * Spatscan: circles on every record in the search rectangle, one for each radius from radMin to
 * radMax by radInc, scored by the Poisson log-likelihood ratio. A circle's p-value is its rank among
 * the largest ratios of NumRuns replicas that spread all cases over the records in proportion to
 * population. It uses no significance test. Spattimescan scans cylinders the same way.
 */
public class Spatscan extends Method {
  java.util.Random random = new java.util.Random();
  
  public Spatscan() {
    this("Spatial Scan", new SpatscanParameters());
  }
  
  Spatscan(String name, Parameters parameters) {
    super(name, parameters);
  }
  
  protected ParametersViewer createParametersViewer() {
    return new SpatscanParametersViewer(parameters);
  }
  
  protected void search(GeoRectangle area) {
    SpatscanParameters p = (SpatscanParameters) parameters;
    scan(area, steps(p.getRadMin(), p.getRadMax(), p.getRadInc()), null, p.getNumRuns());
  }
  
  /**
   * Scores the circles on every record in the area for each radius; given time lengths, the
   * cylinders instead: for each length, the circle's records from the centre record's time to that
   * time plus the length. Ranks them among the largest ratios of numRuns replicas.
   */
  void scan(GeoRectangle area, double[] radii, double[] lengths, int numRuns) {
    double total = data.getNumberCases();
    Vector<Result> circles = new Vector<Result>();
    Vector<int[]> members = new Vector<int[]>();
    for (int i = 0; i < data.getSize(); i++) {
      double x = data.getX(i), y = data.getY(i), t = data.getTime(i);
      if (!area.contains(x, y)) continue;
      for (double r : radii) {
        int[] inCircle = members(x, y, r);
        for (double length : lengths == null ? new double[] {Double.NaN} : lengths) {
          int[] m = lengths == null ? inCircle : during(inCircle, t, t + length);
          Result c = circle(x, y, r, m);
          if (lengths != null) { c.start = t; c.end = t + length; }
          if (c.population < parameters.getMinPopSize() || c.points < parameters.getMinPointCount()) continue;
          c.statistic = logLikelihoodRatio(c.cases, c.expected, total);
          circles.add(c);
          members.add(m);
        }
      }
    }
    double[] maxima = new double[numRuns];
    for (int run = 0; run < maxima.length; run++) {
      int[] cases = data.spreadCases(random);
      for (int k = 0; k < circles.size(); k++) {
        double sum = 0;
        for (int i : members.get(k)) sum += cases[i];
        maxima[run] = Math.max(maxima[run], logLikelihoodRatio(sum, circles.get(k).expected, total));
      }
    }
    for (Result c : circles) {
      c.p = rank(c.statistic, maxima);
      if (large(c) && c.p <= parameters.getSignificanceThreshold()) results.add(c);
    }
  }
  
  /** the records given whose time is from start to end */
  int[] during(int[] records, double start, double end) {
    int[] m = new int[records.length];
    int n = 0;
    for (int j : records) if (data.getTime(j) >= start && data.getTime(j) <= end) m[n++] = j;
    return java.util.Arrays.copyOf(m, n);
  }
  
  /**
   * The Poisson log-likelihood ratio of a zone with the cases and expected cases given, out of a
   * total; 0 unless the zone has more cases than expected.
   */
  static double logLikelihoodRatio(double cases, double expected, double total) {
    if (cases <= expected) return 0;
    double llr = cases * Math.log(cases / expected);
    if (total > cases) llr += (total - cases) * Math.log((total - cases) / (total - expected));
    return llr;
  }
  
  /** the p-value of a statistic: (1 + replicas whose largest statistic reaches it) / (1 + replicas) */
  static double rank(double statistic, double[] maxima) {
    int above = 0;
    for (double m : maxima) if (m >= statistic) above++;
    return (1.0 + above) / (1.0 + maxima.length);
  }
}
