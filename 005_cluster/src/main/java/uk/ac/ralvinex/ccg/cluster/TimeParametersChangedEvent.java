/*
 * Event handed to listeners on each time-parameter change; its source is the notifying
 * TimeParameters.
 */
package uk.ac.ralvinex.ccg.cluster;

import java.util.EventObject;

public class TimeParametersChangedEvent extends EventObject {
  public TimeParametersChangedEvent(Object source) {
    // EventObject throws IllegalArgumentException if the source is null.
    super(source);
  }
}
