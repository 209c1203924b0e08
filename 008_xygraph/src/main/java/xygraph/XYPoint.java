package xygraph;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

/**
 * A XYPoint is the fundamental element of a Java XYGraph dataset.
 */
public class XYPoint 
{
	double x; // X horizontal axis value
	double y; // Y vertical axis value
	public int size;
	Color pcolor;
    
	public XYPoint(double x_,double y_) 
	{
	 x = x_; // X horizontal axis value
     y = y_; // Y vertical axis value
     size=3;
	 pcolor=Color.black;
    }

	public XYPoint(double x_,double y_,int size,Color color) 
	{
	 x = x_; // X horizontal axis value
     y = y_; // Y vertical axis value
     this.size=size;
	 pcolor=color;
    }

    public double minX() 
	{
       return x;
    }
   
    public double minY() 
	{
      return y;
    }
    
    public double maxX()
	{
      return x;
    }
    
    public double maxY() 
	{
      return y;
    }

	public void display(Graphics g,XYGraph graph)
	{
	 g.fillOval(graph.mapX(x)-(size/2),graph.mapY(y)-(size/2),size,size);
	}

	public void displayRect(Graphics g,XYGraph graph)
	{
	 g.fillRect(graph.mapX(x)-(size/2),graph.mapY(y)-(size/2),size,size);
	}

	public void displayPlus(Graphics g,XYGraph graph)
	{
		int halfSize=size/2;
		int phX=graph.mapX(x);
		int phY=graph.mapY(y);
		g.fillRect(phX-halfSize,phY-1,size,2);
		g.fillRect(phX-1,phY-halfSize,2,size);
	}

	public void displayPoly(Graphics g,XYGraph graph,Polygon p)
	{
	 g.fillPolygon(p);
	}

	public void print(){
	}
}
