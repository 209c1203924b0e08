package uk.ac.ralvinex.ccg.cluster;

/**
 * Scan: the most cases in any window of W bins (all the bins where W is wider than the span); the
 * window is the result.
 */
public class Scan extends TimeMethod {
  public Scan() {
    super("Scan", new ScanTimeParameters());
  }
  
  protected ParametersViewer createParametersViewer() {
    return new ScanTimeParametersViewer(parameters);
  }
  
  double statistic(double[] counts) {
    int[] w = window(counts);
    return sum(counts, w[0], w[1]);
  }
  
  /** the first window with the most cases */
  int[] window(double[] counts) {
    int w = Math.min(((ScanTimeParameters) parameters).getW(), counts.length), best = 0;
    for (int b = 1; b + w <= counts.length; b++) if (sum(counts, b, b + w - 1) > sum(counts, best, best + w - 1)) best = b;
    return new int[] {best, best + w - 1};
  }
}
