/*
 * Draws a legend box for a Dataset's styles within the rectangle given to setSize, and paint uses
 * the horizontal grid layout. In point mode each entry shows a line sample and a point marker; in
 * other modes it shows a colour box. The style name follows either form. Marker pixel positions
 * pass through the axes' mapPh before dataset.drawPoint. The horizontal layout rewrites y and
 * height to fit the rows it drew.
 */
package xygraph;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class Legend {
	public static final int LWIDTH	= 40;
	public static final int LHEIGHT	= 20;
	public static final int MINTEXT	= 50;
	int x, y, width, height;
	Dataset dataset;
	
	public Legend(Dataset ds) {
		dataset = ds;
	}
	
	public void setSize(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public void paint(Graphics g) {
		drawLegend(g);
	}

	/** a square area array of 'DSStyles' displayed at the bottom of the applet */
	public void drawLegendHorizontal(Graphics g, boolean drawit) {
		XYPoint lp = new XYPoint(0., 0.);
		int textWidth=0;
		int columns=0;	// on a row
		int column=0;	// vertical columns
		int row=0;	// this many rows below the first
		int lineWidth = LWIDTH;
		
		String s = "Helvetica";
		Font f = new Font(s, Font.PLAIN, 10);
		g.setFont(f);
		FontMetrics fm = g.getFontMetrics();
		int fontHeight = fm.getHeight();
		
		for (int i=0; i<dataset.pointSet.size(); i++) {
			// left text
			s = dataset.dsStyleAt(i).name;
			textWidth = Math.max(
				textWidth, fm.stringWidth(s));
		}
		
		// A column holds the widest name, the 40-pixel sample and 10 pixels of padding. For
		// example, width 410 and a widest name of 50 give 400/100 = 4 columns, then each is set to
		// 400/4-5 = 95. If not even one column fits, the method returns without drawing.
		int columnWidth  = textWidth + lineWidth + 10;
		columns = ((width-2*5) / columnWidth);
		if (columns==0) return;
		columnWidth = (width-2*5)/columns - 5;
		fontHeight += 5;
		
		for (int j=0; j<dataset.pointSet.size(); j++) {
			DSStyle ds = dataset.dsStyleAt(j);

			// left x of symbol line
			int leftx = x + 5 + column*(columnWidth);
			// ys is the text baseline; the sample line and marker sit half a row above it.
			int ys = y + 5 + (row+1)*fontHeight;	// text position
			// middle y of symbol line
			int midy = ys - fontHeight/2;
			
			if (dataset.mode == Dataset.POINT_MODE) {
				// line sample
				if (ds.lstyle!=DSStyle.LSNONE && drawit) {
					dataset.drawLine(g, ds, leftx + LWIDTH-1, midy, leftx, midy);
				}
				// point marker
				if (ds.pstyle!=DSStyle.PSNONE && drawit) {
					lp.size = ds.psize;
					lp.x = dataset.graph.xAxis.mapPh(leftx + LWIDTH/2);
					lp.y = dataset.graph.yAxis.mapPh(midy);
					g.setColor(ds.pcolor);
					dataset.drawPoint(g, ds, lp);
				}
			}
			else { // color box
				g.setColor(ds.pcolor);
				g.fillRect(leftx + 5, ys-fontHeight+2+3,
				LWIDTH - 10, fontHeight-6);
			}
			// text
			if (drawit) {
				g.setColor(Color.black);
				g.setFont(f);
				g.drawString(ds.name, leftx + LWIDTH + 5, ys);
			}
			
			++column;
			// Entries fill rows left to right and wrap after columns entries.
			if (column==columns) {
				++row;
				column = 0;
			}
		}

		// The box shrinks to the rows used plus margins, and y moves down so the bottom stays near
		// the old area's bottom. These field values carry into later calls.
		int adjust = (row+1) * fontHeight +10;
		y += (height - adjust - 5);
		height = adjust + 10;
		if (drawit)
			g.drawRect(x,y,columns*columnWidth,height-16);
	}

	public void drawLegend(Graphics g) {
		drawLegendHorizontal(g, true);
	}

	/** a vertical array of 'DSStyles' displayed to the right of the graph */
	public void drawLegendVertical(Graphics g) {
		XYPoint lp = new XYPoint(0., 0.);
		int textWidth=0, rightEnd=0;
		double gap;
		int lineWidth = LWIDTH;
		int rowHeight = LHEIGHT;
		
		// Rows spread evenly over the height minus one row; for example, height 220 with 4 styles
		// gives 50 pixels between rows.
		gap = (double) (height - rowHeight) / dataset.pointSet.size();
		
		Font f = new Font("Helvetica", Font.PLAIN, 10);
		g.setFont(f);
		FontMetrics fm = g.getFontMetrics();
		
		for (int i=0; i<dataset.pointSet.size(); i++) {
			DSStyle ds = dataset.dsStyleAt(i);
			// left x of symbol line
			int sleft = x + 10;
			// left y of text line
			int ym = y + 15 + (int)(i*gap);
			// right end of symbol line
			rightEnd = Math.min(x + lineWidth, x+width-MINTEXT);
			
			// rightEnd ends the sample at x+40, but stops sooner so that at least MINTEXT pixels
			// remain for the name in a narrow box.
			if (ds.lstyle!=DSStyle.LSNONE)
				dataset.drawLine(g, ds, sleft, ym, rightEnd, ym);
				
			if (ds.pstyle!=DSStyle.PSNONE) {
				lp.size = ds.psize;
				lp.x = dataset.graph.xAxis.mapPh(sleft +
				(rightEnd - sleft) / 2);
				lp.y = dataset.graph.yAxis.mapPh(ym);
				g.setColor(ds.pcolor);
				dataset.drawPoint(g, ds, lp);
			}
			g.setColor(Color.black);
			g.setFont(f);
			g.drawString(ds.name, rightEnd + 5, ym + 5);
			textWidth = Math.max(textWidth, fm.stringWidth(ds.name));  
		}

		// The border fits the sample plus the widest name, but is never wider than the box.
		g.drawRect(x, y,
		Math.min(rightEnd - x + 5 + textWidth + 1, width - 1), height - 5); 
	}
}
