package uk.ac.ralvinex.ccg.cluster;

import java.util.Vector;

import uk.ac.ralvinex.ccg.geotools.GeoRectangle;

/**
 * The results of a run and the extent they are shown over.
 */
public class Results {
  Vector<Result> results = new Vector<Result>();
  GeoRectangle bounds;
  
  public void add(Result result) { results.add(result); }
  public Result getResult(int i) { return results.get(i); }
  public int getSize() { return results.size(); }
  public GeoRectangle getBounds() { return bounds; }
  public void setBounds(GeoRectangle bounds) { this.bounds = bounds; }
}
