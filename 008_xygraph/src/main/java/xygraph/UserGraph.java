/*
 * Applet that reads its "xydata" parameter into an Information, passes it with a new XYGraph to
 * UserGraphPoints, and shows the graph centred.
 */
package xygraph;

import java.applet.Applet;
import java.awt.BorderLayout;

public class UserGraph extends Applet {
	XYGraph graph;
	UserGraphPoints gpoints;
	Information info;
	
	public UserGraph() {
		setLayout(new BorderLayout());	
	}
	
	public void init() {
		graph = new XYGraph();
		info = new Information(this, "xydata");
		gpoints = new UserGraphPoints(graph, info);
		add("Center", graph);
	}
}
