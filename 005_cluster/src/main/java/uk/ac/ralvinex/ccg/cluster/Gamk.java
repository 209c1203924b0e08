package uk.ac.ralvinex.ccg.cluster;

import uk.ac.ralvinex.ccg.geotools.GeoRectangle;

/**
 * Gam: for each radius from radMin to radMax by radInc, a square grid of circles over the search
 * rectangle, neighbours overlapping by the overlap share of their diameter; each circle is tested.
 */
public class Gamk extends Method {
  
  public Gamk() {
    super("Gam", new GamParameters());
  }
  
  protected ParametersViewer createParametersViewer() {
    return new GamParametersViewer(parameters);
  }
  
  protected void search(GeoRectangle area) {
    GamParameters p = (GamParameters) parameters;
    for (double r : steps(p.getRadMin(), p.getRadMax(), p.getRadInc())) {
      double step = 2 * r * (1 - p.getOverlp());
      for (double x = area.getX(); x <= area.getX() + area.getWidth(); x += step)
        for (double y = area.getY(); y <= area.getY() + area.getHeight(); y += step)
          test(x, y, r);
    }
  }
}
