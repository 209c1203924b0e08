package uk.ac.ralvinex.ccg.geotools;

import java.awt.Color;

/**
 * How a Theme's shapes are drawn: filled and/or outlined, in which colours, and whether at all.
 */
public class ShadeStyle {
  boolean filled;
  boolean outlined;
  Color fillColor;
  Color lineColor;
  boolean visible;
  
  public ShadeStyle(boolean filled, boolean outlined, Color fillColor, Color lineColor, boolean visible) {
    this.filled = filled;
    this.outlined = outlined;
    this.fillColor = fillColor;
    this.lineColor = lineColor;
    this.visible = visible;
  }
}
