package uk.ac.ralvinex.ccg.cluster;

/**
 * A test of a circle's cases against what the method expects there.
 */
public abstract class SignificanceTest {
  protected Parameters parameters = new Parameters();
  
  /** the parameters whose sample sizes and rejection count the test uses */
  public void setParameters(Parameters parameters) {
    this.parameters = parameters;
  }
  
  /**
   * @param data the database the method searches
   * @param result the circle, with its cases, expected cases, population and number of records
   * @return the p-value
   */
  public abstract double getSignificance(Database data, Result result);
}
