/*
 * Adds a Number of runs field below the time rows and moves NumRuns between it and the
 * SpaceTimeParameters; the text is parsed as a double and truncated, so "249.0" gives 249, and a
 * non-number throws NumberFormatException.
 */
package uk.ac.ralvinex.ccg.cluster;

import java.awt.TextField;

/** The viewer of SpaceTimeParameters. */
public class SpaceTimeParametersViewer extends TimeParametersViewer {
  TextField numRunsTextField = new TextField(10);
  
  public SpaceTimeParametersViewer(Parameters pars) {
    super(pars);
  }
  
  public void initComponents() {
    super.initComponents();
    addRow("Number of runs", numRunsTextField);
  }
  
  public void parseValues() {
    super.parseValues();
    ((SpaceTimeParameters) parameters).setNumRuns((int) Double.parseDouble(numRunsTextField.getText()));
  }
  
  public void setText() {
    super.setText();
    numRunsTextField.setText("" + ((SpaceTimeParameters) parameters).getNumRuns());
  }
}
