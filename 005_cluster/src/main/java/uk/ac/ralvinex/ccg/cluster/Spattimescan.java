package uk.ac.ralvinex.ccg.cluster;

import uk.ac.ralvinex.ccg.geotools.GeoRectangle;

/**
 * Spattimescan: cylinders on every record, radius from radMin to radMax by radInc and time length
 * from TimeMin to TimeMax by TimeInc, centred on the record's place and starting at its time; scored
 * and ranked as in Spatscan.
 */
public class Spattimescan extends Spatscan {
  public Spattimescan() {
    super("Spatial Time Scan", new SpattimescanParameters());
  }
  
  protected ParametersViewer createParametersViewer() {
    return new SpattimescanParametersViewer(parameters);
  }
  
  protected void search(GeoRectangle area) {
    SpattimescanParameters p = (SpattimescanParameters) parameters;
    scan(area, steps(p.getRadMin(), p.getRadMax(), p.getRadInc()),
      steps(p.getTimeMin(), p.getTimeMax(), p.getTimeInc()), p.getNumRuns());
  }
}
