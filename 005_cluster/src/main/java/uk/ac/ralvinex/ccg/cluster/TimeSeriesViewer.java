package uk.ac.ralvinex.ccg.cluster;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;

/**
 * Draws the case counts of a time series in the bins of its TimeParameters (NumBin equal bins from
 * StartTime to EndTime), and redraws when those parameters change. Being a chart, it does not draw
 * the geographic layers Cluster adds to it.
 */
public class TimeSeriesViewer extends Viewer implements TimeParametersChangedListener {
  TimeParameters parameters;
  Database database;
  
  public TimeSeriesViewer(Frame frame, TimeParameters parameters) {
    super(frame);
    this.parameters = parameters;
    parameters.addTimeParametersChangedListener(this);
  }
  
  public void setDatabase(Database database) {
    this.database = database;
    repaint();
  }
  
  public void TimeParametersChanged(TimeParametersChangedEvent e) {
    repaint();
  }
  
  /** the cases of all records in each bin */
  double[] counts() {
    return parameters.getCounts(database, java.util.stream.IntStream.range(0, database.getSize()).toArray());
  }
  
  public void paint(Graphics g) {
    double[] counts = counts();
    double max = 1;
    for (double c : counts) max = Math.max(max, c);
    int left = 40, bottom = getHeight() - 30, width = getWidth() - 60, height = bottom - 20;
    for (int b = 0; b < counts.length; b++) {
      int x = left + b * width / counts.length, w = (b + 1) * width / counts.length - b * width / counts.length;
      int h = (int) (counts[b] / max * height);
      g.setColor(Color.blue);
      g.fillRect(x, bottom - h, w, h);
      g.setColor(Color.black);
      g.drawRect(x, bottom - h, w, h);
    }
    g.drawLine(left, bottom, left + width, bottom);
    g.drawString("" + parameters.getStartTime(), left, bottom + 15);
    g.drawString("" + parameters.getEndTime(), left + width - 30, bottom + 15);
    g.drawString("" + max, 2, 20);
  }
}
