package uk.ac.ralvinex.ccg.cluster;

/** Larsen: the mean distance of the cases' bins from their median bin; small values mean clustering. */
public class Larsen extends TimeMethod {
  public Larsen() {
    super("Larsen", new LarsenTimeParameters());
    small = true;
  }
  
  protected ParametersViewer createParametersViewer() {
    return new TimeParametersViewer(parameters);
  }
  
  double statistic(double[] counts) {
    double n = sum(counts, 0, counts.length - 1), below = 0, distance = 0;
    int median = 0;
    while (median < counts.length - 1 && (below += counts[median]) < n / 2) median++;
    for (int b = 0; b < counts.length; b++) distance += counts[b] * Math.abs(b - median);
    return n == 0 ? 0 : distance / n;
  }
}
