/*
 * An XYPoint carrying a high and a low y value, drawn as the usual marker plus a vertical line
 * from low to high, one pixel right of x.
 */
package xygraph;

import java.awt.Color;
import java.awt.Graphics;

public class HiLowPoint extends XYPoint
{
	double hi_y;
	double low_y;

	public HiLowPoint(double x, double y)
	{
		super(x,y);
		hi_y = y;
		low_y = y;
	}
	
	public HiLowPoint(double x, double y, double hi, double low)
	{
		super(x,y);
		hi_y = hi;
		low_y = low;
	}
	
	public HiLowPoint(double x, double y, double hi, double low, int s, Color c)
	{
		super(x,y,s,c);
		hi_y = hi;
		low_y = low;
	}
	
	public void display(Graphics g, XYGraph canv)
	{
		super.display(g,canv);
		g.drawLine(canv.mapX(x)+1,canv.mapY(low_y),canv.mapX(x)+1,canv.mapY(hi_y));
	}
	
	/**
	 * The bounds include the range, so computeLogicalBounds covers the whole line.
	 */
	public double minY()
	{
		return Math.min(Math.min(y,hi_y),low_y);
	}
	
	public double maxY()
	{
		return Math.max(Math.max(y,hi_y),low_y);
	}
}
