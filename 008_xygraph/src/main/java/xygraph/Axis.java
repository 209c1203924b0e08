/*
 * Maps logical data values to pixel positions along one axis of an XYGraph, and draws the axis
 * line, its title, tick marks and tick labels. setPhysical must run before setLogical, because the
 * scales are computed from phMin and phMax, and both must run before map, mapTick or paint.
 * setLogical also reads the graph's dataset. In the bar modes the horizontal data scale therefore
 * shrinks to leave room for an extra bar slot, while the ticks keep the full-axis scale. When
 * custom labels are present they fix the tick count and replace the numeric tick text.
 */
package xygraph;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Vector;

public class Axis
{
	public  static final int	HORIZONTAL	= 1;
	public  static final int	LEFT		= 2;
	public  static final int	RIGHT		= 3;
	
	public		int			orientation;
	public		Point		origin;
	public		Font		axisLabelFont;
	public		Color		axisLabelColor;
	public		String		axisLabel;
	public		int			phMax;
	public		int			phMin;
	public		double		lgMax;
	public		double		lgMin;
	
	/**
	 * Pixels per logical unit, used by map and mapPh; it is negative when phMax < phMin, so larger
	 * values then map to smaller pixel coordinates.
	 */
	private		double		lgTOphScale;
	private		double		tickScale;	// scale only includes true border (no multiplier for bar chart)
	private		int			lgNumTicks;
	private		Font		tickLabelFont;
	/**
	 * Custom tick labels; null or empty means the labels are generated from the tick values.
	 */
	private		Vector		labels;
	private		XYGraph		graph;
	/**
	 * When true, ticks on the horizontal and left axes run across the plot as grid lines.
	 */
	private		boolean		showTickLines;	
	
	public Axis(XYGraph graph, int orientation)
	{
		this.graph			= graph;
		this.orientation	= orientation;
		axisLabelFont		= new Font("Helvetica",Font.PLAIN,12);
		axisLabelColor		= Color.black;
		tickLabelFont		= new Font("Helvetica",Font.PLAIN,10);
		lgNumTicks			= 6;
		showTickLines		= true;
		labels				= new Vector();
	}
	
	public void setPhysical(int x, int y, int minPh, int maxPh)
	{
		origin	= new Point(x,y);
		phMin	= minPh;
		phMax	= maxPh;
	}
	
	public void setLogical(double minLg, double maxLg)
	{
		this.lgMin = minLg;
		this.lgMax = maxLg;
		
		if ((orientation == HORIZONTAL) && graph.dataset.isInBarMode())
		{	// make space for bars at either end
			// Worked example: lgMin 0, lgMax 10, 5 bars and pixels 50..350 give newLength 10/5*6 =
			// 12, so lgTOphScale is 25 and map(10) is 300, leaving one 2-unit bar slot past lgMax,
			// while tickScale stays 30.
			double oldLength = maxLg - minLg;
			Vector pointSet0 = (Vector) graph.dataset.pointSet.elementAt(0);
			if (pointSet0 != null)
			{
				int numBars = pointSet0.size();						
				double newLength = (oldLength / numBars) * (numBars+1);
				lgTOphScale = (phMax - phMin) / newLength;
			}
			else	// there ain't no data
				lgTOphScale = (phMax - phMin) / (maxLg - minLg);			
		}
		else
			lgTOphScale = (phMax - phMin) / (maxLg - minLg);
		
		tickScale = (phMax - phMin) / (maxLg - minLg);  // always actual scale of axis
	}
	
	public int map(double lgVal)
	{
		// Adding 0.5 before the int cast rounds to nearest when the scaled offset is non-negative,
		// e.g. 12.6 becomes 13, before the shift by phMin.
		return (int) ((lgVal - lgMin)*lgTOphScale + 0.5) + phMin;
	}
	
	public double mapPh(int phVal)
	{
		// Inverse of map, without rounding, so a pixel can come back as a fractional logical
		// value.
		return (phVal - phMin)/lgTOphScale + lgMin;
	}
	
	public int mapTick(double lgVal)
	{
		// Same as map but with the full-axis scale, so in bar mode the ticks still reach lgMax.
		return (int) ((lgVal - lgMin)*(tickScale) + 0.5)+ phMin;
	}
	
	public void paint(Graphics g)
	{
		drawAxis(g);
		drawLabel(g);
		drawTicks(g);
		drawTickLabels(g);
	}
	
	public void drawAxis(Graphics g)
	{
		g.setColor(Color.black);
		
		if (orientation == HORIZONTAL)
			g.drawLine(origin.x,origin.y,phMax,origin.y);
		else if ((orientation == LEFT) || (orientation == RIGHT))
			g.drawLine(origin.x,origin.y,origin.x,phMax);				
	}
	
	public void drawLabel(Graphics g)
	{
		g.setFont(axisLabelFont);
		g.setColor(axisLabelColor);
		
		FontMetrics fontMetrics = g.getFontMetrics(axisLabelFont);
		int labelHalfWidth;
		
		if (!axisLabel.equals(""))
		{
			labelHalfWidth = fontMetrics.stringWidth(axisLabel)/2;
			if (orientation == HORIZONTAL)
				g.drawString(axisLabel,origin.x-labelHalfWidth+(phMax - origin.x)/2,origin.y+30);
			else if ((orientation == LEFT) || (orientation == RIGHT))
				g.drawString(axisLabel,origin.x-labelHalfWidth + 5,phMax-5);
		}
	}
	
	public void drawTick(Graphics g, int ph)
	{
		if (orientation == HORIZONTAL)  // tick on horizontal axis, so vertical tick
		{
			// Grid lines run up to the y axis's phMax; without them the tick is a 3 px mark just
			// above the axis line.
			if (showTickLines)
				g.drawLine(ph,origin.y-1,ph,graph.yAxis.phMax);
			else
				g.drawLine(ph,origin.y-1,ph,origin.y-4);
		}	
		else if (orientation == LEFT)		 // tick on left axis, so horizontal tick
		{
			if (showTickLines)
				g.drawLine(origin.x,ph,graph.xAxis.phMax,ph);
			else
				g.drawLine(origin.x,ph,origin.x+4,ph);
		}
		else if (orientation == RIGHT)
		{
			// The right axis never draws grid lines, only a 4 px mark to its left.
			g.drawLine(origin.x,ph,origin.x-4,ph);
		}
	}
	
	public void drawTicks(Graphics g)
	{
		int		tickPh;
		double	tickLg;
		double	numTicks = lgNumTicks;
				
		g.setColor(Color.black);
		
		// With labels there is one tick per label: 3 labels give ticks at lgMin, the midpoint and
		// lgMax. Without labels, lgNumTicks + 1 ticks are drawn, 7 by default.
		if ((labels != null) && (labels.size() != 0))
			numTicks = labels.size()-1;
		
		for (int count = 0; count <= numTicks; count++)
		{
			tickLg = lgMin + (count * ((lgMax - lgMin)/numTicks));
			tickPh = mapTick(tickLg);
			drawTick(g,tickPh);
		}
	}
	
	public void drawTickLabel(Graphics g, int ph, int labelHalfWidth, String tickLabel)
	{
		if (!tickLabel.equals(""))
		{
			if (orientation == HORIZONTAL)		
				g.drawString(tickLabel,ph-labelHalfWidth+5,origin.y+15);
			else if (orientation == LEFT)
				g.drawString(tickLabel,origin.x-2*labelHalfWidth-3,ph+4);
			else if (orientation == RIGHT)
				g.drawString(tickLabel,origin.x+5,ph+10);						
		}
	}
	
	public void drawTickLabels(Graphics g)
	{
		int		tickPh;
		double	tickLg;
		double	tickLg2;
		String	tickLabel;
		int		labelHalfWidth;
		double	numTicks = lgNumTicks;
		
		g.setColor(Color.black);
		g.setFont(tickLabelFont);
		
		FontMetrics fontMetrics = g.getFontMetrics(tickLabelFont);
		
		if ((labels != null) && (labels.size() != 0))
			numTicks = labels.size()-1;
		
		for (int count = 0; count <= numTicks; count++)
		{
			tickLg = lgMin + (count * ((lgMax - lgMin)/numTicks));
			tickPh = mapTick(tickLg);
			
			// count runs up to labels.size() - 1 here, so each label is used exactly once.
			if ((labels != null) && (labels.size() != 0))
				tickLabel = (String) labels.elementAt(count);
			else
			{
				// Rounds to two decimals, e.g. 1.6667 becomes 1.67.
				tickLg2 = (double) (Math.round(tickLg * 100)) / 100 ;
				tickLabel = String.valueOf(tickLg2);
			}
			
			labelHalfWidth = fontMetrics.stringWidth(tickLabel)/2;
			drawTickLabel(g,tickPh,labelHalfWidth,tickLabel);
		}
	}
	
	public void addLabel(String label)
	{
		// Recreates the vector after deactivateLabels has set it to null.
		if (labels == null)	
			labels = new Vector();
		labels.addElement(label);				
	}
	
	public void clearLabels()
	{
		labels = new Vector();
	}
	
	/**
	 * A null or an empty vector both make the axis fall back to numeric labels.
	 */
	public void deactivateLabels()
	{
		labels = null;
	}
	
	public void print(){}
}
