/*
 * Builds small 14×14 images for plotted points: shaded sphere images from a per-pixel distance
 * table and an indexed palette, and regular polygon markers drawn into an offscreen image. Both
 * kinds are created through the Applet stored by setApplet, so setApplet must be called before
 * either create method. The static block fills the distance table and maxr once. buildModel maps
 * each distance to a brightness through adjustSpread and getHueRGB. createNPolyImage sizes a
 * polygon and hands the drawing to doNDim, which stacks three fills of one hue.
 */
package xygraph;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;

/** Class to create images for sphere points. */
public class ImageTool {
	private static Applet applet;

	// square ball
	private static byte[] data = new byte[14*14];

	static {
		// Each disc pixel stores its rounded distance from a point shifted hx left and hy up from
		// the centre, so small values sit at the upper-left highlight.
		final int R = 7;
		final int hx = 2;
		final int hy = 1;
		int maxr = 0;

		for (int i=14; --i>=0; ) { // vertical lines
			int sqrx = R*R-(i-R)*(i-R);
			// Half-width of disc row i: for example, i=13 gives sqrt(49-36)=3.6, so halfw is 4 and
			// eight pixels are filled starting at column 3.
			int halfw = (int)(Math.sqrt(sqrx)+.5); // +.5 to round
			int index = i*14 + R - halfw;

			for (int j=-halfw; j<halfw; j++) { // horizontal lines
				int dx = j+hx;
				int dy = i-R+hy;
				int r = (int)(Math.sqrt(dx*dx+dy*dy)+.5);
				if (r>maxr) maxr = r;
				// no pixel values of 0
				data[index++] = ((r>0)?(byte)r:(byte)1);
			}
		}

		// maxr is declared later without an initializer, so this value survives and later sets the
		// palette size.
		ImageTool.maxr = maxr;
	}
	private static final int bgGrey	= 0xc0;

	private static final int nBalls	= 16;

	private static int maxr;

	private static final int PS = 14; 
	private static byte[] polyData = new byte[PS*PS];
	static {
		for (int i=0; i<PS*PS; i++) polyData[i] = (byte)0;
	}

	/** set the applet, so we can create the images */
	public static void setApplet(Applet a) {
		applet = a;
	}

	/** Builds an image for displaying in the Point graphs. */
	private Image buildModel(int red, int green, int blue) {
		float hsb[] = Color.RGBtoHSB(red, green, blue, null);
		byte rd[] = new byte[256];
		rd[0] = (byte)bgGrey;
		byte gr[] = new byte[256];
		gr[0] = (byte)bgGrey;
		byte bl[] = new byte[256];
		bl[0] = (byte)bgGrey;

		for (int i=maxr; i>=1; i--) {
        	// 1-i/maxr runs from 0 for the largest distance (the rim) toward 1 near the highlight,
        	// before adjustSpread reshapes it.
        	Integer ret[] = getHueRGB(hsb, adjustSpread(1.f-(float)i/(float)maxr));
        	rd[i] = (byte)ret[0].intValue();
        	gr[i] = (byte)ret[1].intValue();
        	bl[i] = (byte)ret[2].intValue();
		}


		// Only maxr+1 entries are used, and the last argument marks index 0 as transparent, so
		// pixels outside the disc show whatever lies beneath.
		IndexColorModel model = new IndexColorModel(8,
            maxr+1, rd, gr, bl, 0);

        return applet.createImage(
            new MemoryImageSource(
            	PS, PS, model, data, 0, PS));
	}

	/** complicated pixel color calculations go here */
	private Integer[] getHueRGB(float hsb[], float brightness) {
		Integer ret[] = new Integer[3];
		Color tc;

		// Above 0.9 the pixel turns pure white for the shine spot; below that, the hue and
		// saturation of the requested colour are kept.
		if (brightness>.9f)	tc = Color.white;
		else		tc = Color.getHSBColor(hsb[0],hsb[1],brightness);

		ret[0] = new Integer(tc.getRed());
		ret[1] = new Integer(tc.getGreen());
		ret[2] = new Integer(tc.getBlue());
		return ret;
	}

	private Integer[] getPureHueRGB(float hsb[], float brightness) {
		Integer ret[] = new Integer[3];
		Color tc;

		tc = Color.getHSBColor(hsb[0],hsb[1],brightness);
		ret[0] = new Integer(tc.getRed());
		ret[1] = new Integer(tc.getGreen());
		ret[2] = new Integer(tc.getBlue());
		return ret;
	}

	/**
	 * Piecewise linear and continuous: [0,0.1] scales to [0,0.3], (0.1,0.9] maps onto (0.3,0.9],
	 * and higher values pass through. For example, 0.5 becomes 0.4*6/8+0.3 = 0.6.
	 */
	private static float adjustSpread(float brightness) {
		if (brightness>.9f)					return brightness;
		else if (brightness>.1f)			return (brightness-.1f)*6/(10-2) + 3/10.f;
		else						return brightness*3;
	}

    /** Creates a sphere image of the given color */
	public Image createSphereImage(int red, int green, int blue) {
		return buildModel(red, green, blue);
	}

	private Image buildPolyModel(int red, int green, int blue) {
		float hsb[] = Color.RGBtoHSB(red, green, blue, null);
		byte rd[] = new byte[256];
		rd[0] = (byte)bgGrey;
		byte gr[] = new byte[256];
		gr[0] = (byte)bgGrey;
		byte bl[] = new byte[256];
		bl[0] = (byte)bgGrey;

		// create color model with three colors for each hue
		// dark shade
		Integer ret[] = getPureHueRGB(hsb, .4f);
		rd[1] = (byte)ret[0].intValue();
		gr[1] = (byte)ret[1].intValue();
		bl[1] = (byte)ret[2].intValue();
		// pure hue
		ret = getPureHueRGB(hsb, 1.0f);
		rd[2] = (byte)ret[0].intValue();
		gr[2] = (byte)ret[1].intValue();
		bl[2] = (byte)ret[2].intValue();
		// darker
		ret = getPureHueRGB(hsb, Math.min(hsb[2], .8f));
		rd[3] = (byte)ret[0].intValue();
		gr[3] = (byte)ret[1].intValue();
		bl[3] = (byte)ret[2].intValue();

 		IndexColorModel model = new IndexColorModel(
			8, 3+1, rd, gr, bl, 0);

		return applet.createImage(
			new MemoryImageSource(
			PS, PS, model, polyData, 0, PS));
	}

	/** Creates a regular polygon image used as a point leader. */
	public Image createNPolyImage(
	int red, int green, int blue, int n) {
		Image img = applet.createImage(PS,PS);
		Graphics g = img.getGraphics();
		// for n greater than 4, normalize the mag
		int mag = PS;
		// Triangles and squares use the full 14-pixel edge, and other n lose one pixel per extra
		// side; for example, n=5 gives mag 14*10/14 = 10 and offset (14-10)/2 = 2.
		if ((n==3) || (n==4)) {
		}
		else {
			mag = (int) (PS*(normalizeMag(n)));
		}
		int of = (PS-mag)/2;
		doNDim(g, of, 0, mag, red, green, blue, n);
		g.dispose();
		return img;
	}

    /// scale factor for the polygon size, shrinking as n grows
    private double normalizeMag(int n) {
        return (double) (PS-n+1) / PS;
    }

	/// create draw n-sided, regular polygon
	private void doNDim(Graphics g, int xo, int yo, int mag,
	int red, int green, int blue, int n) { // n from 3 to 7
		// Turn per edge in degrees, indexed by n. Entries 0–2 are never used for real shapes, and
		// an n above 7 indexes past the array.
		double deg[] = {	0.0, 0.0, 0.0, 120.0, 90.0, 72.0, 60.0, 50.0 };
		int x[] = new int[10];
		int y[] = new int[10];

		float hsb[] = new float[3];

		int xoo;
		xoo = (int) (4.0 * normalizeMag(n));
		int angInc = (int) deg[n];

		int pax=0, pay=0;	/// polygon average x, y values
		double fxe, fye;	/// floating point x, y edge values
		double ang = 0.0;	/// edge direction in degrees
		double dx, dy, rad;
		g.setColor(Color.white);
		g.fillRect(0, 0, PS, PS);
		// Turtle walk: start at (xo,yo), step mag pixels along ang, then turn by angInc; after n
		// steps the last vertex lands near the first.
		fxe = (double)xo;
		fye = (double)yo;
		x[0] = xo;		///	0
		y[0] = yo;
		pax=pax+(int)fxe;
		pay=pay+(int)fye;
		for (int i=0; i<n; i++) {
			rad = Math.PI/180.0 * ang;
			dx = mag * Math.cos(rad);
			dy = mag * Math.sin(rad);
			fxe += dx;
			fye += dy;
			ang += angInc;

			x[i+1] = (int)fxe;
			y[i+1] = (int)fye;
			pax=pax+(int)fxe;
			pay=pay+(int)fye;
		}

		/// outline
		hsb = Color.RGBtoHSB(red, green, blue, hsb);
		Color tc = Color.getHSBColor(
			hsb[0], hsb[1], 1.0f);
		g.setColor(tc);
		g.fillPolygon(x, y, n+1);
		pax=pax/(n+1);
		pay=pay/(n+1);

		/// smaller fill
		fxe = (double)xo;
		fye = (double)yo;
		ang = 0.0;
		int count = 0;
		x[count] = pax;		/// 0
		y[count] = pay;
		count++;
		for (int i=0; i<n; i++) {
			rad = Math.PI/180.0 * ang;
			dx = mag * Math.cos(rad);
			dy = mag * Math.sin(rad);
			fxe += dx;
			fye += dy;
			ang += angInc;
			// Keeps the first n-n/2+1 edge vertices; for example, n=4 keeps i=0..2, so with the
			// centre point the dark fan covers about half the shape.
			if (i<=(n-n/2)) {
			x[count] = (int)fxe;
			y[count] = (int)fye;
			count++;
			}
		}
		hsb = Color.RGBtoHSB(red, green, blue, hsb);
		tc = Color.getHSBColor(hsb[0], hsb[1], .4f);
		g.setColor(tc);
		g.fillPolygon(x, y, count);

		/// very small fill
		fxe = (double)xo+xoo;
		// The inner polygon starts inset by xoo and uses edges shortened by 2*xoo. For n of 5 or
		// more, its y inset is scaled by 1/normalizeMag.
		if (n<5)	fye = (double)yo+1;
		else		fye = (double)yo+(1.0/normalizeMag(n)*xoo-1.0);
		ang = 0.0;
		x[0] = (int)fxe;
		y[0] = (int)fye;
		for (int i=0; i<n; i++) {
			rad = Math.PI/180.0 * ang;
			dx = ((double)mag-xoo-xoo) * Math.cos(rad);
			dy = ((double)mag-xoo-xoo) * Math.sin(rad);
			fxe += dx;
			fye += dy;
			ang += angInc;
			x[i+1] = (int)fxe;
			y[i+1] = (int)fye;
		}
		hsb = Color.RGBtoHSB(red, green, blue, hsb);
		tc = Color.getHSBColor(hsb[0], hsb[1],
		Math.min(hsb[2], .7f) );
		g.setColor(tc);
		g.fillPolygon(x, y, n+1);
	}

}
