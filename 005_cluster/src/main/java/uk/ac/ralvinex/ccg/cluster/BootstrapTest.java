package uk.ac.ralvinex.ccg.cluster;

/**
 * Draws BootstrapSampleSize resamples, with replacement, of as many records as the circle holds from
 * the whole database; p is the share of resamples with at least the circle's cases.
 */
public class BootstrapTest extends SignificanceTest {
  java.util.Random random = new java.util.Random();
  
  public double getSignificance(Database data, Result result) {
    int samples = parameters.getBootstrapSampleSize(), hits = 0;
    for (int s = 0; s < samples; s++) {
      double cases = 0;
      for (int k = 0; k < result.points; k++) cases += data.getCases(random.nextInt(data.getSize()));
      if (cases >= result.cases) hits++;
    }
    return (double) hits / samples;
  }
  
  public String toString() {
    return "Bootstrap";
  }
}
