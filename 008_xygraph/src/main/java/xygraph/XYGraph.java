/*
 * Applet that draws an XY graph: it owns the dataset, the two axes, the legend and the colour
 * table, and renders them in paint. When the size is seen to change, paint lays out the axes,
 * sizes the legend below the plot and recomputes the layout using the legend's measured height. It
 * then draws a white background, an optional background image, the axes, the data and the legend.
 * Images load synchronously through a MediaTracker.
 */
package xygraph;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;

/**
 * Implements a Java XYGraph object.
 */
public class XYGraph extends Applet 
{
        public Axis xAxis;
        public Axis yAxis;
   		public Dataset dataset;
        public MediaTracker tracker;
        public Image bgImage;
        public Legend legend;
        public XYColor colors;
		 int lheight;

		public XYGraph() 
		{

		  	try
			{
			// Exceptions while building these parts are swallowed, so a failure leaves the later
			// fields null.
			dataset=  new Dataset(this);
          
		      tracker = new MediaTracker(this);
		      bgImage=null;
	        xAxis = new Axis(this,Axis.HORIZONTAL);
	        yAxis = new Axis(this,Axis.LEFT);
            xAxis.axisLabel="X Axis";
            yAxis.axisLabel="Y Axis";
		      legend= new Legend(dataset);
            colors=new XYColor();

           resetSize();

     }
	  catch(Exception e)
	   {
	   }

	}

 
    Image bImage;
    Graphics bGraphics;
	 boolean firstPass=true;

    public void resetSize() 
	{
		asize=this.size();
		// Sets the cached width to -1 so the stored size differs from any real one.
		asize.width=-1;
    }

    Dimension asize;

    public void update(Graphics g)
	{
		paint(g);
	}

    public void paint(Graphics g) 
	{
		if(firstPass)
		{
		try{
        bImage=this.createImage(this.size().width,this.size().height);
        bImage.getGraphics();
			}
			catch(Exception e)
			{
			System.out.println("NO DOUBLE BUFFERING");
			}
		firstPass=false;
		}
		  Graphics gg;
		  if(bGraphics!=null)
			  gg=bGraphics;
		  else
			  gg=g;
        if ( asize!=this.size() )
        {
			 asize=this.size();
			 // First estimate of the legend height: 20 pixels plus 20 per point set, so 3 sets
			 // give 80.
			 lheight=20+20*dataset.pointSet.size();
			 computePhysicalSettings(this);
			 legend.setSize(xAxis.phMin,asize.height-lheight,asize.width,lheight);
		  	 // Drawn with false first so the legend can measure itself; its resulting height
		  	 // replaces the estimate before the axes are laid out again.
		  	 legend.drawLegendHorizontal(g,false);
			 lheight=legend.height;
			 adjustPhysicalSettings(lheight,legend);			
        }
        //draw Background / white
        dataset.computeLogicalBounds();
        gg.setColor(Color.white);
        // Clears the whole area each paint, because update calls paint without erasing.
        gg.fillRect(0,0,this.size().width-1,this.size().height-1);
		if (bgImage!=null)
		{
			// The background image is inset 20 pixels on every side of the axis box.
			gg.drawImage(bgImage,xAxis.phMin+20,yAxis.phMax+20,xAxis.phMax-xAxis.phMin-40,yAxis.phMin-yAxis.phMax-40,this);
		}

		xAxis.paint(gg);
		yAxis.paint(gg);
        dataset.paint(gg);
		legend.drawLegend(gg);
		if(bGraphics!=null)
		  g.drawImage(bImage,0,0,this);
    }

   	public void computePhysicalSettings(XYGraph graph) 
	{
	 int padding=20;
	 int phMin=35;
	 int xmax=graph.size().width-padding;
    int ymax=25;
    // For a 400x300 applet with lheight 80, xmax is 380 and ymin is 300-6-30-80 = 184. The y range
    // runs from 184 down to 25 because screen y grows downward.
    int ymin=graph.size().height-6-30-lheight;
    xAxis.setPhysical(phMin,ymin,phMin,xmax);
    yAxis.setPhysical(phMin,ymin,ymin,ymax);
   }
   
   public void adjustPhysicalSettings(int value,Legend l) 
	{
	 // Recomputes from the lheight field; the arguments are not read, so lheight must be updated
	 // before this call.
	 computePhysicalSettings(this);
   }
   
   public void setLogical(double xmin,double xmax,double ymin,double ymax) 
	{
		xAxis.setLogical(xmin, xmax);
		yAxis.setLogical(ymin, ymax);
  	}
  
   public int mapX(double x) 
	{
		return xAxis.map(x);
  	}

   public int mapY(double y)
	{
		return yAxis.map(y);
  	}

	public Image loadImage(String filename)
	{
			Image img=null;
			try
			{
			img=Toolkit.getDefaultToolkit().getImage(filename);
			}
			catch(Exception e)
			{
            System.out.println("Error loading image");
			}
			return realizeImage(img);
	}

	public Image realizeImage(Image img)
	{
      // Every image uses tracker ID 0, so waitForID blocks until all images added so far have
      // finished loading.
      tracker.addImage(img, 0);
	   try 
		{
			tracker.waitForID(0);
		} catch (InterruptedException e) 
		{
         System.out.println("Error loading image");
		}
      return img;
   }

}
