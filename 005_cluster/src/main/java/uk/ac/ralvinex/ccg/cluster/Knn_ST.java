package uk.ac.ralvinex.ccg.cluster;

import java.util.Arrays;

/**
 * Knn_ST: the number of pairs that are among each other's K nearest neighbours in both space and
 * time. A record is among another's K nearest when fewer than K records are nearer to that one, so
 * all records tied at the K-th distance count.
 */
public class Knn_ST extends SpaceTimeMethod {
  public Knn_ST() {
    super("Knn_ST", new Knn_STTimeParameters());
  }
  
  protected ParametersViewer createParametersViewer() {
    return new Knn_STTimeParametersViewer(parameters);
  }
  
  double[][] scores(double[][] distances, boolean time) {
    int n = distances.length, k = ((Knn_STTimeParameters) parameters).getK();
    double[] kth = new double[n];
    for (int i = 0; i < n; i++) {
      double[] d = distances[i].clone();
      d[i] = Double.POSITIVE_INFINITY;
      Arrays.sort(d);
      kth[i] = d[Math.min(k, n) - 1];
    }
    double[][] s = new double[n][n];
    for (int i = 0; i < n; i++)
      for (int j = 0; j < n; j++) s[i][j] = i != j && distances[i][j] <= kth[i] && distances[j][i] <= kth[j] ? 1 : 0;
    return s;
  }
}
