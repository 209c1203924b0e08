/*
 * Shows the common parameters plus a Nearest neighbours field for K. setText writes K into the
 * field, and parseValues reads it back into the KnnParameters.
 */
package uk.ac.ralvinex.ccg.cluster;

import java.awt.TextField;

/** The viewer of KnnParameters. */
public class KnnParametersViewer extends ParametersViewer {
  TextField kTextField = new TextField(10);
  
  public KnnParametersViewer(Parameters pars) {
    super(pars);
  }
  
  public void initComponents() {
    super.initComponents();
    addRow("Nearest neighbours", kTextField);
  }
  
  public void parseValues() {
    // The entry is parsed as a double and cast to int, which cuts it toward zero, so 7.9 gives K
    // of 7.
    super.parseValues();
    ((KnnParameters) parameters).setK((int) Double.parseDouble(kTextField.getText()));
  }
  
  public void setText() {
    super.setText();
    kTextField.setText("" + ((KnnParameters) parameters).getK());
  }
  
}
