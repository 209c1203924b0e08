package uk.ac.ralvinex.ccg.cluster;

import uk.ac.ralvinex.ccg.geotools.GeoRectangle;

/**
 * What the time methods share: the cases of the records in the search area counted in the bins of
 * their TimeParameters (records outside StartTime..EndTime left out), a statistic of those counts,
 * and its p-value, its rank among MonteCarloSampleSize replicas that put the same cases at uniform
 * times. One result, over the area and the method's window of bins, is kept when significant.
 */
abstract class TimeMethod extends Method {
  java.util.Random random = new java.util.Random();
  /** true where small values of the statistic mean clustering */
  boolean small;
  
  TimeMethod(String name, TimeParameters parameters) {
    super(name, parameters);
  }
  
  abstract double statistic(double[] counts);
  
  /** the counts of a replica: as many cases, each in a bin drawn at random */
  double[] replica(double[] counts) {
    double[] r = new double[counts.length];
    for (long k = Math.round(sum(counts, 0, counts.length - 1)); k > 0; k--) r[random.nextInt(r.length)]++;
    return r;
  }
  
  /** the first and last bin of the result: the whole span */
  int[] window(double[] counts) {
    return new int[] {0, counts.length - 1};
  }
  
  static double sum(double[] counts, int from, int to) {
    double s = 0;
    for (int b = from; b <= to; b++) s += counts[b];
    return s;
  }
  
  protected void search(GeoRectangle area) {
    TimeParameters p = (TimeParameters) parameters;
    int[] records = members(area);
    double[] counts = p.getCounts(data, records);
    int[] w = window(counts);
    int n = 0;
    for (int i : records) {
      int b = p.getBin(data.getTime(i));
      if (b >= w[0] && b <= w[1]) records[n++] = i;
    }
    Result c = circle(area, java.util.Arrays.copyOf(records, n));
    double width = (p.getEndTime() - p.getStartTime()) / counts.length;
    c.start = p.getStartTime() + w[0] * width;
    c.end = p.getStartTime() + (w[1] + 1) * width;
    c.expected = sum(counts, 0, counts.length - 1) * (w[1] - w[0] + 1) / counts.length;
    c.statistic = statistic(counts);
    double sign = small ? -1 : 1;
    double[] replicas = new double[p.getMonteCarloSampleSize()];
    for (int k = 0; k < replicas.length; k++) replicas[k] = sign * statistic(replica(counts));
    c.p = Spatscan.rank(sign * c.statistic, replicas);
    if (large(c) && c.p <= p.getSignificanceThreshold()) results.add(c);
  }
}
