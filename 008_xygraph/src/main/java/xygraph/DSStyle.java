/*
 * Holds how one data set is drawn: line style, size and colour, marker style, size and colour, an
 * optional image and a name. For sphere and polygon markers, displayGon renders the marker once
 * into image through an ImageTool shared per point size, and reuses it until the style, size or
 * colour changes.
 */
package xygraph;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

public class DSStyle
{
	public  static final int	PSNONE	= 0;
	public  static final int	PSDEFAULT	= 1;
	public  static final int	PSSTAR		= 2;	
	public  static final int	PSRECT		= 3;
	public  static final int	PSPLUS		= 4;
	public  static final int	PSIMAGE		= 5;
	public  static final int	PSSPHERE	= 6;
	public  static final int	PS3GON		= 7;
	public  static final int	PS4GON		= 8;
	public  static final int	PS5GON		= 9;
	public  static final int	PS6GON		= 10;
	public  static final int	PS7GON		= 11;
	
	public  static final int	LSNONE 		= 0;
	public  static final int	LSONE 		= 1;
	
	/**
	 * One shared ImageTool per point size from 0 to 30, created on first use.
	 */
	public static ImageTool[] iTool = new ImageTool[31];
	
	public int lstyle;
	public int pstyle;
	public int lsize;
	public int psize;
	public Color lcolor;
	public Color pcolor;
	public Image image;
	public String name;
	
	public int Priorpstyle;
	public Color Priorpcolor;
	public int Priorpsize;  
	
	public DSStyle()
	{
		pstyle 	= PSDEFAULT;
		lstyle  = LSONE;
		psize = 14;
		name  = "";
	}
	
	public void displayImage(Graphics g, XYGraph canv, XYPoint p)
	{
		int phSize = psize/2;
		int phX = canv.mapX(p.x);
		int phY = canv.mapY(p.y);
		g.drawImage(image,phX-phSize,phY-phSize,canv);
	}
	
	public void displayGon(Graphics g, XYGraph canv, XYPoint p)
	{
		psize = Math.min(30,psize);
		// The Prior fields record what the cached image was built from; any change discards it.
		if (Priorpstyle != pstyle || Priorpsize != psize || !pcolor.equals(Priorpcolor))
			image = null;
		if (image == null)	
		{
			if (iTool[psize] == null)
			{
				iTool[psize] = new ImageTool();
				ImageTool.setApplet(canv);
			}
			if (pstyle == PSSPHERE)
			{	// sphere
				image = iTool[psize].createSphereImage(pcolor.getRed(),pcolor.getGreen(),pcolor.getBlue());
			}
			else
				image = iTool[psize].createNPolyImage(pcolor.getRed(),pcolor.getGreen(),pcolor.getBlue(),pstyle-PS3GON+3);
			Priorpstyle = pstyle;
			Priorpcolor = pcolor;
			Priorpsize  = psize;
		}
		displayImage(g, canv, p);
	}
}
