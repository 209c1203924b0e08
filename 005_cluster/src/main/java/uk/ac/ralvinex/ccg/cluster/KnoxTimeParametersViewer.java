/*
 * Adds Delta (space) and Tau (time) fields below the space-time rows. setText copies the two
 * limits into the fields, and parseValues copies them back.
 */
package uk.ac.ralvinex.ccg.cluster;

import java.awt.TextField;

/** The viewer of KnoxTimeParameters. */
public class KnoxTimeParametersViewer extends SpaceTimeParametersViewer {
  TextField deltaTextField = new TextField(10);
  TextField tauTextField = new TextField(10);
  
  public KnoxTimeParametersViewer(Parameters pars) {
    super(pars);
  }
  
  public void initComponents() {
    super.initComponents();
    addRow("Delta (space)", deltaTextField);
    addRow("Tau (time)", tauTextField);
  }
  
  public void parseValues() {
    super.parseValues();
    KnoxTimeParameters p = (KnoxTimeParameters) parameters;
    // Each entry is parsed as a double and cast toward zero, so 999.9 gives Delta 999 and -0.5
    // gives 0. Text that is not a number throws NumberFormatException.
    p.setDelta((int) Double.parseDouble(deltaTextField.getText()));
    p.setTau((int) Double.parseDouble(tauTextField.getText()));
  }
  
  public void setText() {
    super.setText();
    KnoxTimeParameters p = (KnoxTimeParameters) parameters;
    deltaTextField.setText("" + p.getDelta());
    tauTextField.setText("" + p.getTau());
  }
}
