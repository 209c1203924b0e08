/*
 * Shows the three Random settings as text fields below the superclass's rows; setText fills them
 * from the RandomParameters and parseValues writes them back, so the parameters given must be
 * RandomParameters or the casts fail.
 */
package uk.ac.ralvinex.ccg.cluster;

import java.awt.TextField;

/** The viewer of RandomParameters. */
public class RandomParametersViewer extends ParametersViewer {
  TextField radMinTextField = new TextField(10);
  TextField radMaxTextField = new TextField(10);
  TextField nCirclesTextField = new TextField(10);
  
  public RandomParametersViewer(Parameters pars) {
    super(pars);
  }
  
  public void initComponents() {
    super.initComponents();
    addRow("Minimum circle radius", radMinTextField);
    addRow("Maximum circle radius", radMaxTextField);
    addRow("Number of circles", nCirclesTextField);
  }
  
  public void parseValues() {
    super.parseValues();
    RandomParameters p = (RandomParameters) parameters;
    p.setRadMin(Double.parseDouble(radMinTextField.getText()));
    p.setRadMax(Double.parseDouble(radMaxTextField.getText()));
    // Parsed as a double, then truncated, so "1e3" gives 1000 and "2.7" gives 2.
    p.setNCircles((int) Double.parseDouble(nCirclesTextField.getText()));
  }
  
  public void setText() {
    super.setText();
    RandomParameters p = (RandomParameters) parameters;
    radMinTextField.setText("" + p.getRadMin());
    radMaxTextField.setText("" + p.getRadMax());
    nCirclesTextField.setText("" + p.getNCircles());
  }
  
}
