package uk.ac.ralvinex.ccg.cluster;

import uk.ac.ralvinex.ccg.geotools.GeoRectangle;

/**
 * Random: NCircles circles with centres uniform in the search rectangle and radii uniform in
 * [radMin, radMax]; each circle is tested.
 */
public class Random extends Method {
  java.util.Random random = new java.util.Random();
  
  public Random() {
    super("Random", new RandomParameters());
  }
  
  protected ParametersViewer createParametersViewer() {
    return new RandomParametersViewer(parameters);
  }
  
  protected void search(GeoRectangle area) {
    RandomParameters p = (RandomParameters) parameters;
    for (int n = 0; n < p.getNCircles(); n++)
      test(area.getX() + random.nextDouble() * area.getWidth(), area.getY() + random.nextDouble() * area.getHeight(),
        p.getRadMin() + random.nextDouble() * (p.getRadMax() - p.getRadMin()));
  }
}
