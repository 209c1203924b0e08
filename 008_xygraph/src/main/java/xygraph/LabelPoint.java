package xygraph;

import java.awt.Font;
import java.awt.Graphics;

public class LabelPoint extends XYPoint {
	String label;
	Font f;

	/** create a LabelPoint */
	public LabelPoint(double x, double y, String label, Font f) {
		super(x, y);
		this.label = label;
		this.f = f;
	}
	
	/** display the label */
	public void display(Graphics g, XYGraph graph) {
		super.display(g, graph);
		if (f!=null) g.setFont(f);
		// label placed just right of the point
		g.drawString(label, graph.mapX(x)+3, graph.mapY(y));
	}
}
