package uk.ac.ralvinex.ccg.cluster;

import org.apache.commons.math3.special.Gamma;

/**
 * p = P(X >= cases) for X Poisson with mean expected.
 */
public class PoissonTest extends SignificanceTest {
  
  public double getSignificance(Database data, Result result) {
    // P(X >= C) is the regularized lower incomplete gamma function P(C, E)
    return result.cases <= 0 ? 1 : Gamma.regularizedGammaP(result.cases, result.expected);
  }
  
  public String toString() {
    return "Poisson";
  }
}
