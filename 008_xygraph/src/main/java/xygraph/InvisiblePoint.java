/*
 * An XYPoint whose display draws nothing, keeping its coordinates but leaving no mark.
 */
package xygraph;

import java.awt.Graphics;

public class InvisiblePoint extends XYPoint {
	
	public InvisiblePoint(double x, double y) {
		super(x, y);
	}

	public void display(Graphics g, XYGraph graph) {
		return;
	}
}
