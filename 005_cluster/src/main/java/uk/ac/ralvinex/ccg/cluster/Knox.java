package uk.ac.ralvinex.ccg.cluster;

/** Knox: the number of pairs closer than Delta in space and Tau in time. */
public class Knox extends SpaceTimeMethod {
  public Knox() {
    super("Knox", new KnoxTimeParameters());
  }
  
  protected ParametersViewer createParametersViewer() {
    return new KnoxTimeParametersViewer(parameters);
  }
  
  double[][] scores(double[][] distances, boolean time) {
    KnoxTimeParameters p = (KnoxTimeParameters) parameters;
    double limit = time ? p.getTau() : p.getDelta();
    for (double[] row : distances)
      for (int j = 0; j < row.length; j++) row[j] = row[j] < limit ? 1 : 0;
    return distances;
  }
}
