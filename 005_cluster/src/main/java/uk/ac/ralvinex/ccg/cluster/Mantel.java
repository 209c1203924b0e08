package uk.ac.ralvinex.ccg.cluster;

/** Mantel: the sum over pairs of their distance in space times their distance in time. */
public class Mantel extends SpaceTimeMethod {
  public Mantel() {
    super("Mantel", new MantelTimeParameters());
  }
  
  protected ParametersViewer createParametersViewer() {
    return new SpaceTimeParametersViewer(parameters);
  }
  
  double[][] scores(double[][] distances, boolean time) {
    return distances;
  }
}
