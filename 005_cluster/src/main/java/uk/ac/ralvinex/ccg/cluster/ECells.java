package uk.ac.ralvinex.ccg.cluster;

/** ECells: the number of empty bins; many mean clustering. */
public class ECells extends TimeMethod {
  public ECells() {
    super("ECells", new ECellsTimeParameters());
  }
  
  protected ParametersViewer createParametersViewer() {
    return new TimeParametersViewer(parameters);
  }
  
  double statistic(double[] counts) {
    int empty = 0;
    for (double c : counts) if (c == 0) empty++;
    return empty;
  }
}
