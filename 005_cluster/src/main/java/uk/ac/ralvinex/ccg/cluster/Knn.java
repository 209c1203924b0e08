package uk.ac.ralvinex.ccg.cluster;

import java.util.Arrays;

import uk.ac.ralvinex.ccg.geotools.GeoRectangle;

/**
 * Knn: a circle on each record in the search rectangle, reaching its K nearest neighbours; each
 * circle is tested.
 */
public class Knn extends Method {
  
  public Knn() {
    super("Knn", new KnnParameters());
  }
  
  protected ParametersViewer createParametersViewer() {
    return new KnnParametersViewer(parameters);
  }
  
  protected void search(GeoRectangle area) {
    int k = ((KnnParameters) parameters).getK();
    double[] d = new double[data.getSize()];
    for (int i = 0; i < d.length; i++) {
      double x = data.getX(i), y = data.getY(i);
      if (!area.contains(x, y)) continue;
      for (int j = 0; j < d.length; j++) d[j] = Math.hypot(data.getX(j) - x, data.getY(j) - y);
      Arrays.sort(d);
      // d[0] is the record itself
      test(x, y, d[Math.min(k, d.length - 1)]);
    }
  }
}
