/*
 * Stores a graph's data as numbered data sets of XYPoint, keeps a DSStyle for each set at the same
 * index, and paints the sets as points and lines, grouped bars, stacked bars or a pie chart
 * according to mode. addElement grows pointSet and dsstyle together, so each set added through it
 * has a style; the style setters and paint rely on this. computeLogicalBounds scans the points and
 * passes the x and y ranges to the graph, summing the y range in stacked-bar mode. Bar and
 * stacked-bar drawing treat the points at the same index in each set as one category, taking the
 * category count from set 0.
 */
package xygraph;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.util.Vector;

public class Dataset
{
	public static final int POINT_MODE 		= 1;
	public static final int BAR_MODE 		= 2;
	public static final int STACKBAR_MODE	= 3;
	public static final int PIE_MODE		= 4;
	
	XYGraph		graph;
	public Vector		pointSet;	// vector of vectors [line]i[point]
	/**
	 * Parallel to pointSet: entry i styles set i.
	 */
	public Vector		dsstyle;	// description of how the data should be presented
	public Color		curveColor[];
	
	public int	 mode;
	
	public Dataset(XYGraph g)
	{
		pointSet	= new Vector();
		dsstyle		= new Vector();
		initColors();
		graph = g;
		
		mode = POINT_MODE;
	}
	
	public void paint(Graphics g)
	{
		Vector ps;
		int i;
		int maxPointSet = 0;	// number of elements in largest lineset
		
		// One drawStackBars call per category, counted from set 0; with no sets nothing is drawn.
		if (mode == STACKBAR_MODE)
		{
			ps = null;
			if (pointSet.size() == 0)
				maxPointSet = 0;
			else 
			{
				ps = (Vector) pointSet.elementAt(0);
				maxPointSet = ps.size();
			}
			for (i=0; i<maxPointSet; i++)
				drawStackBars(g,i);
		}
		else if (mode == PIE_MODE)
			drawPieCharts(g);			
		else
		{
			for (i=0; i<pointSet.size(); i++)
			{
				ps = (Vector) pointSet.elementAt(i);
				if (mode == POINT_MODE)
					drawPoints(g,ps,i);
				else if (mode == BAR_MODE)
					drawBars(g,ps,i);
			}
		}
	}
	
	/**
	 * The arguments come end point first. For lsize above 1, extra copies are drawn one pixel
	 * apart on alternating sides, so i = 1, 2, 3 give offsets -1, +1, -2. Steep or vertical lines
	 * (absolute slope 1 or more) are shifted sideways and flatter ones up or down, so the copies
	 * widen the line.
	 */
	void drawLine(Graphics g, DSStyle ds, int xp2, int yp2, int xp1, int yp1)
	{
		g.setColor(ds.lcolor);
		g.drawLine(xp1, yp1, xp2, yp2);
		if (ds.lsize > 1)
		{
			int dx,dy;
			double slope = (xp2-xp1==0) ? 99999 : (yp2-yp1)/(xp2-xp1);
			double absSlope = Math.abs(slope);
			if (absSlope >= 1)
			{
				dx = 1;
				dy = 0;
			}
			else if (absSlope < 1)
			{
				dx = 0;
				dy = 1;
			}
			else
			{
				dx =  1;
				dy = -(int) (slope/absSlope);
			}
			for (int i=1; i<ds.lsize; i++)
			{
				int sign;
				int ii = (i+1)/2;
				if (ii != i/2)
					sign = -ii;
				else
					sign = ii;
				g.drawLine(xp1 + sign * dx,yp1 + sign * dy,xp2 + sign * dx,yp2 + sign * dy);
			}
		}
	}
	
	/**
	 * Chooses the marker from ds.pstyle; a style that matches no branch draws nothing. The star
	 * takes its size from p.size, which drawPoints sets from the style.
	 */
	public void drawPoint(Graphics g, DSStyle ds, XYPoint p)
	{
		g.setColor(ds.pcolor);
		
		if (ds.pstyle == DSStyle.PSDEFAULT)
			p.display(g,graph);
		else if (ds.pstyle == DSStyle.PSSTAR)
		{
			int phSize = p.size/2;
			int phX = graph.mapX(p.x);
			int phY = graph.mapY(p.y);
			Polygon polygon = new Polygon();
			polygon.addPoint(phX-phSize,phY);
			polygon.addPoint(phX-1,phY-1);
			polygon.addPoint(phX,phY-phSize);
			polygon.addPoint(phX+1,phY-1);
			polygon.addPoint(phX+phSize,phY);
			polygon.addPoint(phX+1,phY+1);
			polygon.addPoint(phX+2,phY+phSize);
			polygon.addPoint(phX,phY+1);
			polygon.addPoint(phX-2,phY+phSize);
			polygon.addPoint(phX-1,phY+1);
			polygon.addPoint(phX+1,phY+1);
			p.displayPoly(g,graph,polygon);
		}
		else if (ds.pstyle == DSStyle.PSRECT)
		{
			p.displayRect(g,graph);
		}
		else if (ds.pstyle == DSStyle.PSPLUS)
		{
			p.displayPlus(g,graph);
		}		
		else if (ds.pstyle == DSStyle.PSIMAGE)
		{
			ds.displayImage(g,graph,p);
		}
		else if (ds.pstyle >= DSStyle.PSSPHERE && ds.pstyle <= DSStyle.PS7GON)
		{
			ds.displayGon(g,graph,p);
		}
	}

	public void drawPoints(Graphics g, Vector ps, int dataSetNum)
	{
		int xp1 = -1, yp1 = -1;
		int xp2 = -1, yp2 = -1;
		int i;
		XYPoint p1 = null;
		XYPoint p2 = null;
		
		DSStyle ds = dsStyleAt(dataSetNum);
		// Lines are drawn before markers so the markers sit on top; p1 and p2 slide along the set,
		// so the first point only starts a segment.
		if (ds.lstyle != DSStyle.LSNONE)
		{
			// draw the lines
			for (i=0; i<ps.size(); i++)
			{
				p1 = p2;
				p2 = (XYPoint) ps.elementAt(i);
				if (p1 != null)
				{
					xp1 = graph.mapX(p1.x);
					yp1 = graph.mapY(p1.y);
					xp2 = graph.mapX(p2.x);
					yp2 = graph.mapY(p2.y);
					drawLine(g,ds,xp2,yp2,xp1,yp1);
				}
			}
		}
		// draw the points
		if (ds.pstyle != DSStyle.PSNONE)
		{
			for (i=0; i<ps.size(); i++)
			{
				XYPoint p = (XYPoint) ps.elementAt(i);
				// Overwrites each point's own size with the set's point size.
				p.size = ds.psize;
				g.setColor(ds.pcolor);
				drawPoint(g,ds,p);
			}
		}
	}
	
	public void drawBars(Graphics g, Vector ps, int dataSetNum)
	{		
		int numDataSets = pointSet.size();
		int pointSetSize = ps.size();	// size of one data set
		// The x range is split into numDataSets + 0.2 group widths, and each of those into one bar
		// per point. Example: x 0..10 with 2 sets and 5 points gives xInc of about 0.91, so set
		// 1's bar starts at x + 0.91.
		double xTemp = (graph.xAxis.lgMax - graph.xAxis.lgMin) / (numDataSets+.20);
		double xInc = xTemp / pointSetSize;
		int xp[] = new int[4];
		int yp[] = new int[4];
		int xShadow = 5;
		int yShadow = 3;
		XYPoint p1 = null;
		DSStyle ds = dsStyleAt(dataSetNum);
		double lgYOrigin;			
		double barWidth = 3;
		
		// Bars grow from zero when the y range spans it, and otherwise from the range edge nearest
		// zero.
		if (graph.yAxis.lgMin < 0)
		{
			if (graph.yAxis.lgMax > 0)
			{
				lgYOrigin = 0;
			}
			else  // lgYMax < origin
			{
				lgYOrigin = graph.yAxis.lgMax;
			}
		}
		else  // YMin > origin
		{
			lgYOrigin = graph.yAxis.lgMin;
		}
		Color darkerColor;
		Color darkestColor;
		Color theColor = ds.pcolor;			
		darkerColor = theColor.darker();
		darkestColor = darkerColor.darker();
		g.setColor(theColor);				
		
		for (int i=0; i<ps.size(); i++)
		{
			p1 = (XYPoint) ps.elementAt(i);
			int xpos1 = graph.mapX((p1.x) + dataSetNum * xInc) + (int)barWidth;
			int xpos2 = graph.mapX((p1.x) + (dataSetNum+1)*xInc) + (int)barWidth - xShadow;
			
			// For negative values the sign turns the top-face shadow downward, keeping it on the
			// bar's free end.
			int sign = ( p1.y < 0 ? -1 : 1 );
			
			int yLow = graph.mapY(p1.y);
			int barHeight = graph.mapY(lgYOrigin)-graph.mapY(p1.y);
			
			// keep the rectangle height positive
			if (barHeight<0)
			{
				yLow += barHeight;
				barHeight = -barHeight;
			}
			
			g.fill3DRect(xpos1,yLow,xpos2-xpos1,barHeight,true);
			
			// Shadow work here
			g.setColor(darkerColor);				
			xp[0] = xpos1;
			xp[1] = xpos1+xShadow;
			xp[2] = xpos2+xShadow;
			xp[3] = xpos2;
			yp[0] = graph.mapY(p1.y);
			yp[1] = graph.mapY(p1.y) - yShadow * sign;
			yp[2] = graph.mapY(p1.y) - yShadow * sign;
			yp[3] = graph.mapY(p1.y);
			g.fillPolygon(xp,yp,4);
			
			g.setColor(darkestColor);
			xp[0] = xpos2;
			xp[1] = xpos2 + xShadow;
			xp[2] = xpos2 + xShadow;
			xp[3] = xpos2;
			yp[0] = graph.mapY(p1.y);
			yp[1] = graph.mapY(p1.y) - yShadow * sign;
			yp[2] = graph.mapY(lgYOrigin) - yShadow * sign;
			yp[3] = graph.mapY(lgYOrigin);
			g.fillPolygon(xp,yp,4);
			g.setColor(theColor);					
		}
	}
	
	public void drawStackBars(Graphics g, int pointNum)
	{	// pointNum is the category number & the number of the point in each set			
		int xp[] = new int[4];
		int yp[] = new int[4];
		int xShadow = 5;
		int yShadow = 3;
		// Running baseline in logical units; each segment adds p.y - lgMin, matching
		// computeLogicalBounds. With lgMin 0 and values 3 and 2, the segments span 0..3 and 3..5.
		double loYVal = graph.yAxis.lgMin;
		double barWidth = 3;
		XYPoint	p;
		
		Vector ps = (Vector) pointSet.elementAt(0);
		int numCategories = ps.size();
		
		// The x axis's pixel width is shared among numCategories + 1 slots, and each bar fills one
		// slot less the 5 px shadow.
		int pxCategoryWidth = (graph.mapX(graph.xAxis.lgMax) - graph.mapX(graph.xAxis.lgMin)) / (numCategories + 1);

		for (int dataSet=0; dataSet<pointSet.size(); dataSet++)				
		{
			DSStyle ds = dsStyleAt(dataSet);
			ps = (Vector) pointSet.elementAt(dataSet);
			// Every set must hold a point at pointNum, or Vector.elementAt throws.
			p  = (XYPoint) ps.elementAt(pointNum);
			
			Color darkerColor;
			Color darkestColor;
			Color theColor = ds.pcolor;			
			darkerColor = theColor.darker();
			darkestColor = darkerColor.darker();
			g.setColor(theColor);
			
			int xpos1 = graph.mapX(p.x) + (int)barWidth;
			int xpos2 = xpos1 + pxCategoryWidth - xShadow;
			int yLow = graph.mapY(loYVal+p.y-graph.yAxis.lgMin);
			int yBase = graph.mapY(loYVal);
			
			g.fill3DRect(xpos1,yLow,xpos2-xpos1,yBase - yLow,true);
			
			g.setColor(darkerColor);
			xp[0] = xpos1;
			xp[1] = xpos1+xShadow;
			xp[2] = xpos2+xShadow;
			xp[3] = xpos2;
			yp[0] = yLow;
			yp[1] = yLow - yShadow;
			yp[2] = yLow - yShadow;
			yp[3] = yLow;
			g.fillPolygon(xp,yp,4);
			
			g.setColor(darkestColor);
			xp[0] = xpos2;
			xp[1] = xpos2 + xShadow;
			xp[2] = xpos2 + xShadow;
			xp[3] = xpos2;
			yp[0] = yLow;
			yp[1] = yLow - yShadow;
			yp[2] = yBase - yShadow;
			yp[3] = yBase;
			g.fillPolygon(xp,yp,4);
			
			g.setColor(theColor);
			loYVal += p.y - graph.yAxis.lgMin;
		}								
	}
	
	public void drawPieCharts(Graphics g)
	{	// different form of bars, special data organization and style
		// Each set is one slice whose value is the y of its first point; empty sets are skipped
		// and leave the angle unchanged.
		int numData = pointSet.size();
		double sum = 0;
		int originalXPh;
		int originalYPh;
		Vector ps;
		XYPoint p;
		double loAngle = 0;
		
		for (int i=0; i<numData; i++)
		{
			ps = (Vector) pointSet.elementAt(i);
			if (ps.size() > 0)				
			{
				p = (XYPoint) ps.elementAt(0);
				sum += p.y;
			}
		}
		originalXPh = (graph.xAxis.phMax - graph.xAxis.phMin) / 2;
		originalYPh = (graph.yAxis.phMax - graph.yAxis.phMin) / 2;
		originalXPh -= 20;
		originalYPh = - originalYPh - 40;
		// shadow placement
		g.setColor(Color.gray);
		// The gray shadow is the full ellipse placed 20 px lower than the slices and painted
		// first, so the slices cover it.
		g.fillArc(graph.xAxis.phMin+6,graph.yAxis.phMax+26,2*originalXPh,2*originalYPh,0,360);
		// end shadow placement
		for (int i=0; i< numData; i++)
		{
			ps = (Vector) pointSet.elementAt(i);
			if (ps.size()>0)				
			{
				p = (XYPoint) ps.elementAt(0);
				// Angles are running shares of 360, so values 1, 1 and 2 start at 0, 90 and 180
				// degrees. Each slice but the last gets one extra degree to cover gaps left by
				// truncating to int. The last slice runs from its start to 361 to close the
				// circle.
				double startingAngle = loAngle / sum * 360;
				double arcAngles  = p.y / sum * 360;

				if ((i+1) == numData)
				{
					arcAngles = 361 - startingAngle;
				}
				DSStyle ds = dsStyleAt(i);	
				g.setColor(ds.pcolor);
				if (i != numData - 1) 
				{
					g.fillArc(graph.xAxis.phMin+6,graph.yAxis.phMax+6,2*originalXPh,2*originalYPh,(int) startingAngle, (int) arcAngles + 1);
				}
				else
				{
					g.fillArc(graph.xAxis.phMin+6,graph.yAxis.phMax+6,2*originalXPh,2*originalYPh,(int) startingAngle, (int) arcAngles);
				}
				loAngle += p.y;
			}					
		}
	}
	
	public void initColors()
	{
		curveColor = new Color[10];
		
		curveColor[0] = Color.blue;
		curveColor[1] = Color.red;
		curveColor[2] = Color.green;
		curveColor[3] = Color.magenta;
		curveColor[4] = Color.orange;
		curveColor[5] = Color.cyan;
		curveColor[6] = Color.yellow;
		curveColor[7] = Color.black;
		curveColor[8] = Color.pink;
		curveColor[9] = Color.darkGray;
	}
	
	public void initDataStyle(int index)
	{
		int i;
		// Appends styles until index exists, colouring each by its own position: set 12 gets
		// curveColor[2], green.
		while (dsstyle.size() <= index)
		{ 
			i = dsstyle.size();
			DSStyle ds = new DSStyle();
			dsstyle.addElement(ds);
			// the colours repeat from the eleventh data set on
			ds.pcolor = curveColor[i % curveColor.length];
			ds.lcolor = curveColor[i % curveColor.length];
		}
	}
	
	public void addElement(XYPoint p, int dataSetNum)
	{
		Vector ps;
		// Creates empty sets for any skipped numbers: adding to set 3 first makes sets 0 to 3,
		// each with a style.
		while (pointSet.size() <= dataSetNum)
		{
			ps = new Vector();
			pointSet.addElement(ps);
		}
		initDataStyle(dataSetNum);
		ps = (Vector) pointSet.elementAt(dataSetNum);
		ps.addElement(p);
	}
	
	public void addData(double x[], double y[], int numPoints, int dataSetNum)
	{
		int i;
		// x and y must each hold at least numPoints values.
		for (i=0; i<numPoints; i++)
			addElement(new XYPoint(x[i],y[i]),dataSetNum);
	}		
	
	public XYPoint elementAt(int index, int dataSetNum)
	{
		Vector ps = (Vector) pointSet.elementAt(dataSetNum);
		return (XYPoint ) ps.elementAt(index);
	}
	
	/**
	 * The index must already have a style, created by addElement; otherwise Vector.elementAt
	 * throws, and so do the setters below.
	 */
	public DSStyle dsStyleAt(int i)
	{
		return (DSStyle) dsstyle.elementAt(i);
	}
	
	public void setLSize(int dataSetNum, int size)
	{
		dsStyleAt(dataSetNum).lsize = size;
	}
	
	public void setPSize(int dataSetNum, int size)
	{
		dsStyleAt(dataSetNum).psize = size;
	}
	
	public void setLStyle(int dataSetNum, int style)
	{
		dsStyleAt(dataSetNum).lstyle = style;
	}

	public void setPStyle(int dataSetNum, int style)
	{
		dsStyleAt(dataSetNum).pstyle = style;
	}
	
	public void setPImage(int dataSetNum, String imageName)
	{
		dsStyleAt(dataSetNum).image = graph.loadImage(imageName);
	}
	
	public void setPImage(int dataSetNum, Image image)
	{
		dsStyleAt(dataSetNum).image = graph.realizeImage(image);
	}
	
	public void setPColor(int dataSetNum, Color c)
	{
		dsStyleAt(dataSetNum).pcolor = c;
	}
	
	public void setLColor(int dataSetNum, Color c)
	{
		dsStyleAt(dataSetNum).lcolor = c;
	}
	
	public void setName(int dataSetNum, String s)
	{
		dsStyleAt(dataSetNum).name = s;
	}
	
	public boolean isInBarMode()
	{
		// Both bar modes count here, which makes the horizontal axis leave room for an extra bar
		// slot.
		if ((mode == BAR_MODE) || (mode == STACKBAR_MODE))
			return true;
		else
			return false;
	}
	
	public void computeLogicalBounds()
	{
		// The bounds start at opposite extremes so the first point replaces them; with no points,
		// these extremes are passed on unchanged.
		double minLg = Double.MAX_VALUE;
		double maxLg = -Double.MAX_VALUE;
		double minLgY = Double.MAX_VALUE;
		double maxLgY = -Double.MAX_VALUE;
		Vector ps;
		XYPoint p;
		
		if (mode == STACKBAR_MODE)		// running total data, max Y must be sum of all groups for given category
		{
			for (int dataSet=0; dataSet<pointSet.size(); dataSet++)
			{
				ps = (Vector) pointSet.elementAt(dataSet);
				for (int j = 0;j<ps.size();j++)		// all the points in one data set
				{
					p = (XYPoint) ps.elementAt(j);
					minLg = Math.min(minLg,p.minX());
					maxLg = Math.max(maxLg,p.maxX());						
					minLgY = Math.min(minLgY,p.minY());
				}
			}				
			
			int numPoints = 0;
			Vector pointSet0;
			if (pointSet.size() == 0)
				numPoints = 0;
			else 
			{
				pointSet0 = (Vector) pointSet.elementAt(0);
				numPoints = pointSet0.size();
			}
			
			double chartMaxLgY;
			// For each category the stack height is minLgY plus each set's maxY above minLgY, and
			// the largest stack sets the y maximum: minLgY 0 with values 3 and 2 gives 5.
			for (int pointNum=0; pointNum<numPoints; pointNum++)
			{
				chartMaxLgY = minLgY;
				for (int dataSet=0; dataSet<pointSet.size(); dataSet++)
				{
					Vector psf = (Vector) pointSet.elementAt(dataSet);
					chartMaxLgY += ((XYPoint)psf.elementAt(pointNum)).maxY()-minLgY;
				}
				maxLgY = Math.max(maxLgY,chartMaxLgY);
			}
		}
		else	// plain min/max over all points
		{
			for (int dataSet=0; dataSet<pointSet.size(); dataSet++)
			{
				ps = (Vector) pointSet.elementAt(dataSet);
				for (int j = 0;j<ps.size();j++)		// all the points in one data set
				{
					p = (XYPoint) ps.elementAt(j);
					maxLg = Math.max(maxLg,p.maxX());
					minLg = Math.min(minLg,p.minX());
					maxLgY = Math.max(maxLgY,p.maxY());
					minLgY = Math.min(minLgY,p.minY());
				}
			}
		}
		graph.setLogical(minLg,maxLg,minLgY,maxLgY);
	}
}
