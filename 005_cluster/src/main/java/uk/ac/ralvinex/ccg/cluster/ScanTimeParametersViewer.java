/*
 * Adds a text field for Scan's window width below the time rows and moves W between it and the
 * ScanTimeParameters; the text is parsed as a double and truncated, so "3.9" gives 3.
 */
package uk.ac.ralvinex.ccg.cluster;

import java.awt.TextField;

/** The viewer of ScanTimeParameters. */
public class ScanTimeParametersViewer extends TimeParametersViewer {
  TextField wTextField = new TextField(10);
  
  public ScanTimeParametersViewer(Parameters pars) {
    super(pars);
  }
  
  public void initComponents() {
    super.initComponents();
    addRow("Window width (bins)", wTextField);
  }
  
  public void parseValues() {
    super.parseValues();
    ((ScanTimeParameters) parameters).setW((int) Double.parseDouble(wTextField.getText()));
  }
  
  public void setText() {
    super.setText();
    wTextField.setText("" + ((ScanTimeParameters) parameters).getW());
  }
}
