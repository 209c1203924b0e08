package uk.ac.ralvinex.ccg.cluster;

/**
 * Grimson: bins with at least HR cases are marked; the number of adjacent marked pairs, against
 * replicas in which the bins' counts, and so the marks, are placed at random.
 */
public class Grimson extends TimeMethod {
  public Grimson() {
    super("Grimson", new GrimsonTimeParameters());
  }
  
  protected ParametersViewer createParametersViewer() {
    return new GrimsonTimeParametersViewer(parameters);
  }
  
  double statistic(double[] counts) {
    double hr = ((GrimsonTimeParameters) parameters).getHR();
    int pairs = 0;
    for (int b = 1; b < counts.length; b++) if (counts[b - 1] >= hr && counts[b] >= hr) pairs++;
    return pairs;
  }
  
  double[] replica(double[] counts) {
    int[] order = SpaceTimeMethod.permutation(counts.length, random);
    double[] r = new double[counts.length];
    for (int b = 0; b < r.length; b++) r[b] = counts[order[b]];
    return r;
  }
}
