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

	public XYPoint(double x_,double y_,int s_,Color c_) 
	{
	 x = x_; // X horizontal axis value
     y = y_; // Y vertical axis value
     size=s_;
	 pcolor=c_;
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

	public void display(Graphics g,XYGraph z)
	{
	 g.fillOval(z.mapX(x)-(size/2),z.mapY(y)-(size/2),size,size);
	}

	public void displayRect(Graphics g,XYGraph z)
	{
	 g.fillRect(z.mapX(x)-(size/2),z.mapY(y)-(size/2),size,size);
	}

	public void displayPlus(Graphics g,XYGraph z)
	{
		int splus=size/2;
		int zx=z.mapX(x);
		int zy=z.mapY(y);
		g.fillRect(zx-splus,zy-1,size,2);
		g.fillRect(zx-1,zy-splus,2,size);
	}

	public void displayPoly(Graphics g,XYGraph z,Polygon p)
	{
	 g.fillPolygon(p);
	}

	public void print(){
	}
}
