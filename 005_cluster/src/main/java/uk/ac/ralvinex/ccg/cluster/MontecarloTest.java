package uk.ac.ralvinex.ccg.cluster;

/**
 * Spreads the database's cases over its records in proportion to population, MonteCarloSampleSize
 * times, and counts the replicas whose circle holds at least the circle's cases:
 * p = (1 + those replicas) / (1 + replicas). It stops once MonteCarloRejectionCount replicas have
 * reached the circle's cases, as the circle can no longer be significant.
 */
public class MontecarloTest extends SignificanceTest {
  Database database;
  java.util.Random random = new java.util.Random();
  
  public MontecarloTest(Database database) {
    this.database = database;
  }
  
  public double getSignificance(Database data, Result result) {
    long cases = Math.round(database.getNumberCases());
    // each case falls in the circle with the circle's share of the population
    double share = result.population / database.getPopulation();
    int samples = parameters.getMonteCarloSampleSize(), hits = 0, s = 0;
    while (s < samples) {
      s++;
      int count = 0;
      for (long k = 0; k < cases; k++) if (random.nextDouble() < share) count++;
      if (count >= result.cases && ++hits >= parameters.getMonteCarloRejectionCount()) break;
    }
    return (1.0 + hits) / (1.0 + s);
  }
  
  public String toString() {
    return "Monte Carlo";
  }
}
