package uk.ac.ralvinex.ccg.cluster;

import java.awt.TextField;

/**
 * The viewer of TimeParameters: the time settings (number of bins, start and end time) that the time
 * and space-time methods' viewers extend. Applying them notifies the TimeParametersChangedListeners.
 */
public class TimeParametersViewer extends ParametersViewer {
  TextField numBinTextField = new TextField(10);
  TextField startTimeTextField = new TextField(10);
  TextField endTimeTextField = new TextField(10);
  
  public TimeParametersViewer(Parameters pars) {
    super(pars);
  }
  
  public void initComponents() {
    super.initComponents();
    addRow("Number of bins", numBinTextField);
    addRow("Start time", startTimeTextField);
    addRow("End time", endTimeTextField);
  }
  
  public void parseValues() {
    super.parseValues();
    TimeParameters p = (TimeParameters) parameters;
    p.setTimeParameters(p.getAnimate(), p.getSignificanceThreshold(),
      (int) Double.parseDouble(numBinTextField.getText()),
      Double.parseDouble(startTimeTextField.getText()), Double.parseDouble(endTimeTextField.getText()));
  }
  
  public void setText() {
    super.setText();
    TimeParameters p = (TimeParameters) parameters;
    numBinTextField.setText("" + p.getNumBin());
    startTimeTextField.setText("" + p.getStartTime());
    endTimeTextField.setText("" + p.getEndTime());
  }
  
}
