package xygraph;

import java.awt.Font;
import java.awt.Graphics;

public class LabelPoint extends XYPoint {
	String label;
	Font font;

	/** create a LabelPoint */
	public LabelPoint(double x, double y, String label, Font font) {
		super(x, y);
		this.label = label;
		this.font = font;
	}
	
	/** display the label */
	public void display(Graphics g, XYGraph graph) {
		super.display(g, graph);
		if (font!=null) g.setFont(font);
		// label placed just right of the point
		g.drawString(label, graph.mapX(x)+3, graph.mapY(y));
	}
}
