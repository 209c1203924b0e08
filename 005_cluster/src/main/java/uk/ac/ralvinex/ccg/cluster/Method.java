package uk.ac.ralvinex.ccg.cluster;

import uk.ac.ralvinex.ccg.geotools.GeoRectangle;

/**
 * A cluster-finding method. It holds its parameters, its viewer (made on first use), its data, its
 * search rectangle (the data's bounds unless set) and its significance test (Poisson to start with).
 * run() hands the current parameters to the test and fills the results through search(area).
 * A subclass gives its name and parameters to the constructor and makes its viewer.
 */
public abstract class Method implements Runnable {
  String name;
  protected Parameters parameters;
  protected ParametersViewer parametersViewer;
  protected SignificanceTest significanceTest = new PoissonTest();
  protected Database data;
  protected GeoRectangle search;
  protected Results results = new Results();
  /** all cases / all population of the data, set by run() */
  protected double rate;
  
  protected Method(String name, Parameters parameters) {
    this.name = name;
    this.parameters = parameters;
  }
  
  /** the parameters, the viewer's current ones once it exists (a .pars file loaded there replaces them) */
  public Parameters getParameters() {
    if (parametersViewer != null) parameters = parametersViewer.getParameters();
    return parameters;
  }
  
  public ParametersViewer getParametersViewer() {
    if (parametersViewer == null) parametersViewer = createParametersViewer();
    return parametersViewer;
  }
  
  /** makes the viewer of this method's parameters */
  protected abstract ParametersViewer createParametersViewer();
  
  public SignificanceTest getSignificanceTest() { return significanceTest; }
  public void setSignificanceTest(SignificanceTest significanceTest) { this.significanceTest = significanceTest; }
  public void setData(Database data) { this.data = data; }
  public void setSearch(GeoRectangle search) { this.search = search; }
  public Results getResults() { return results; }
  
  public void run() {
    significanceTest.setParameters(getParameters());
    results = new Results();
    results.setBounds(data.getBounds());
    rate = data.getRate();
    search(search != null ? search : data.getBounds());
  }
  
  /** searches the area, adding what is found to results */
  protected abstract void search(GeoRectangle area);
  
  /** the values from min to max by inc, max included where the steps reach it */
  protected static double[] steps(double min, double max, double inc) {
    double[] v = new double[(int) Math.floor((max - min) / inc + 1e-9) + 1];
    for (int k = 0; k < v.length; k++) v[k] = min + k * inc;
    return v;
  }
  
  /** indices of the records within radius of (x, y) */
  protected int[] members(double x, double y, double radius) {
    int[] m = new int[data.getSize()];
    int n = 0;
    for (int i = 0; i < m.length; i++) {
      double dx = data.getX(i) - x, dy = data.getY(i) - y;
      if (dx * dx + dy * dy <= radius * radius) m[n++] = i;
    }
    return java.util.Arrays.copyOf(m, n);
  }
  
  /** indices of the records in the rectangle */
  protected int[] members(GeoRectangle area) {
    int[] m = new int[data.getSize()];
    int n = 0;
    for (int i = 0; i < m.length; i++) if (area.contains(data.getX(i), data.getY(i))) m[n++] = i;
    return java.util.Arrays.copyOf(m, n);
  }
  
  /** the circle around the rectangle, for a global test over it, with the records given */
  protected Result circle(GeoRectangle area, int[] members) {
    return circle(area.getX() + area.getWidth() / 2, area.getY() + area.getHeight() / 2,
      Math.hypot(area.getWidth(), area.getHeight()) / 2, members);
  }
  
  /** the circle with the population, cases and number of the records given, expecting population x rate */
  protected Result circle(double x, double y, double radius, int[] members) {
    Result c = new Result(x, y, radius);
    for (int i : members) {
      c.population += data.getPopulation(i);
      c.cases += data.getCases(i);
    }
    c.points = members.length;
    c.expected = c.population * rate;
    return c;
  }
  
  /** true where the circle holds the minimum population, incidence and point count */
  protected boolean large(Result c) {
    return c.population >= parameters.getMinPopSize() && c.cases >= parameters.getMinIncidenceCount()
      && c.points >= parameters.getMinPointCount();
  }
  
  /** tests the circle around (x, y) with the significance test and keeps it where p is at most the threshold */
  protected void test(double x, double y, double radius) {
    Result c = circle(x, y, radius, members(x, y, radius));
    if (!large(c)) return;
    c.statistic = c.cases / c.expected;
    c.p = significanceTest.getSignificance(data, c);
    if (c.p <= parameters.getSignificanceThreshold()) results.add(c);
  }
  
  public String toString() {
    return name;
  }
}
