package uk.ac.ralvinex.ccg.cluster;

import java.util.EventListener;

public interface TimeParametersChangedListener extends EventListener {
  /** This is a method call for receiving a notification event */
  public void TimeParametersChanged(TimeParametersChangedEvent e);
}
