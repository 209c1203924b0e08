package xygraph;

import java.awt.Color;
import java.util.Hashtable;

/**
 * Colours by the names that the pointcolor and linecolor lines of the data use.
 */
public class XYColor {
	Hashtable colors;

	public XYColor() {
		colors = new Hashtable();
		colors.put("black", Color.black);
		colors.put("blue", Color.blue);
		colors.put("cyan", Color.cyan);
		colors.put("darkgray", Color.darkGray);
		colors.put("gray", Color.gray);
		colors.put("green", Color.green);
		colors.put("lightgray", Color.lightGray);
		colors.put("magenta", Color.magenta);
		colors.put("orange", Color.orange);
		colors.put("pink", Color.pink);
		colors.put("red", Color.red);
		colors.put("white", Color.white);
		colors.put("yellow", Color.yellow);
	}

	/** The colour of that name, in any case; black for a name it does not know. */
	public Color get(String name) {
		Color c = (Color) colors.get(name.toLowerCase());
		return c == null ? Color.black : c;
	}
}
