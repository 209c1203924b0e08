/*
 * Reads a plain-text graph description from an Information object's raw text and applies it to an
 * XYGraph: data points, graph mode, per-dataset styles and axis labels. parseDatatype drives a
 * line loop and hands blocks to parseGraphPoints, DSStyleDetect and AxisDetect. Each of these
 * reads further lines from the shared stream until it meets a line it does not recognise, and
 * leaves that line in the line field. The outer loop then handles that line instead of reading a
 * new one. Errors are printed to standard output rather than thrown.
 */
package xygraph;

import java.io.DataInputStream;
import java.io.StringBufferInputStream;
import java.util.StringTokenizer;

public class UserGraphPoints
{
   /**
    * Source of the raw text parsed in the constructor.
    */
   Information liveinfo;
   XYGraph xygraph;
   /**
    * Holds the current line, shared between the outer loop and the sub-parsers so that a line read
    * ahead by a sub-parser is not lost.
    */
   String line;

	public UserGraphPoints(XYGraph graph,Information info) 
	{
      xygraph=graph;
      liveinfo=info;
		// Parsing runs at once, so the graph must already have its dataset, axes and colors built.
		this.parseDatatype();  
	}

	public void setLine(String line) {
		this.line=line;
	}
/**
 * Parses the raw text of the information object line by line according to the
 * syntax defined in this function. Any problems are reported on standard output.
 */
   public void parseDatatype() 
	{

		String token=null;
		// set when a sub-parser has already read the next line into 'line'
		boolean lineRead=false;
		try
		{
	      StringBufferInputStream is=new StringBufferInputStream(liveinfo.getRaw());
			DataInputStream dis = new DataInputStream(is);
			// When lineRead is true the condition short-circuits and the line left by a sub-parser
			// is processed without calling readLine.
			while(lineRead || (line=dis.readLine())!=null)
			{
				// Needed because a sub-parser may hit the end of the stream, leaving line null
				// while lineRead is still true.
				if(line==null)break;
				StringTokenizer tok=new StringTokenizer(line);
				// an empty line is skipped
				if(!tok.hasMoreTokens()){lineRead=false;continue;}
				// get the first token of this line
				token=tok.nextToken();
				   // A single try wraps the whole loop, so any uncaught error, such as "dataset
				   // abc" or a bare "graphmode", ends parsing of everything that follows.
				   int n=0;
				   if ( token.equalsIgnoreCase("dataset"))
                {
						token=tok.nextToken();
                  // The dataset number is 1-based; parseGraphPoints stores into index n-1.
                  n=Integer.parseInt(token);
                  this.parseGraphPoints(dis,n,false);
                  // parseGraphPoints stops on the first non-numeric line and leaves it in line, so
                  // that line is processed next. For example, after "dataset 1", "1 2", "3 4",
                  // "graphmode bar", two points go to index 0 and then bar mode is set.
                  lineRead=true;
                } 
				   else if ( token.equalsIgnoreCase("graphmode"))
                {
						token=tok.nextToken();
						// Any word other than bar, stackbar or pie selects point mode.
						if ( token.equalsIgnoreCase("bar") )
                     xygraph.dataset.mode=Dataset.BAR_MODE;
                  else if ( token.equalsIgnoreCase("stackbar") )
                     xygraph.dataset.mode=Dataset.STACKBAR_MODE;
                  else if ( token.equalsIgnoreCase("pie") )
                     xygraph.dataset.mode=Dataset.PIE_MODE;
                  else
                     xygraph.dataset.mode=Dataset.POINT_MODE;
                  lineRead=false;
                } 
					 else if ( token.equalsIgnoreCase("cleardataset"))
					 {
					 	// Removes every dataset's points, not only one set.
					 	xygraph.dataset.pointSet.removeAllElements();
					 	lineRead=false;
					 }
					 else if ( DSStyleDetect(xygraph,dis,line,token,this))
					 	lineRead=true;
					 else if ( AxisDetect(xygraph,dis,line,token,this))
					 	lineRead=true;
				 else if (token.equalsIgnoreCase("end"))
					break;
				 else
					lineRead=false;
			}
		}
		catch(NumberFormatException e)
		{
			System.out.println("Syntax error on:"+token+"\n in:"+line+" Exception:"+e);
		}
		catch(Exception e)
		{
			System.out.println("Syntax error on:"+token+"\n in:"+line+" Exception:"+e);
         e.printStackTrace();
		}
	}

/**
 * Reads x and y value lines from the stream and adds them as XYPoints to dataset n.
 * Empty lines are skipped. Stops at the end of the stream or at the first line that
 * is not a number pair; that line is left in 'line'.
 */

	public void parseGraphPoints(DataInputStream dis,int n,boolean hiLow)
	{


		try 
		{
			// Reads straight into the line field, so the line that ends the loop stays visible to
			// parseDatatype.
			double x=0,y=0;


			while((line=dis.readLine())!=null)
			{
				StringTokenizer st=new StringTokenizer(line);
				if(!st.hasMoreTokens())continue;

				// A non-numeric first token throws NumberFormatException, which ends the block
				// silently. A line with only one number throws a different exception, which is
				// printed instead.
				x=Double.parseDouble(st.nextToken());
				y=Double.parseDouble(st.nextToken());

				if(hiLow)
				{
					double h=Double.parseDouble(st.nextToken());
					double l=Double.parseDouble(st.nextToken());
				}


				XYPoint p;

				if(!hiLow)p=new XYPoint(x,y);
				else p=new HiLowPoint(x,y);
				// n is 1-based, so "dataset 2" fills index 1.
				xygraph.dataset.addElement(p,n-1);
				


			}
		} 
		catch(NumberFormatException e1)
		{
			return;
		}
		catch(Exception e1) 
		{
			System.out.println("Exception 2:"+e1);
         e1.printStackTrace();
		}
	}

    /**
     * Joins the remaining tokens with single spaces. For example, "My   Data" gives "My Data", and
     * no tokens give an empty string.
     */
    public static String parseLabel(StringTokenizer tok)
	{
		String label = "";

		if (tok.hasMoreTokens())
			label+=tok.nextToken();
		while (tok.hasMoreTokens()) 
		{
			label+=" ";
			label+=tok.nextToken();
		}
		return label;
	} 

   /**
    * Returns false unless the token is "datastyle". Otherwise it consumes style lines up to the
    * first unknown keyword and always returns true, even after an error, so the caller treats the
    * line handed back through setLine as already read.
    */
   boolean DSStyleDetect(XYGraph graph,DataInputStream dis,String line_,String token,UserGraphPoints parser)
   {
	   if ( !token.equalsIgnoreCase("datastyle"))return false;
         StringTokenizer tok=new StringTokenizer(line_);
			// Skips the "datastyle" keyword itself.
			token=tok.nextToken();
      try{
			token=tok.nextToken();
         int dataSetNum=Integer.parseInt(token);
         // initDataStyle takes the 1-based number; the decrement that follows makes it 0-based for
         // every setter below.
         graph.dataset.initDataStyle(dataSetNum);
         dataSetNum--;
		{
			while((line_=dis.readLine())!=null)
				{
				StringTokenizer tok2=new StringTokenizer(line_);
				if(!tok2.hasMoreTokens())continue;
				token=tok2.nextToken();
				if ( token.equalsIgnoreCase("point"))
					{
					token=tok2.nextToken();
					if ( token.equalsIgnoreCase("none") )
                  graph.dataset.setPStyle(dataSetNum,DSStyle.PSNONE);
					else if ( token.equalsIgnoreCase("star") )
                  graph.dataset.setPStyle(dataSetNum,DSStyle.PSSTAR);
					else if ( token.equalsIgnoreCase("rectangle") )
                  graph.dataset.setPStyle(dataSetNum,DSStyle.PSRECT);
					else if ( token.equalsIgnoreCase("plus") )
                  graph.dataset.setPStyle(dataSetNum,DSStyle.PSPLUS);
					else if ( token.equalsIgnoreCase("image") )
					   {
					   graph.dataset.setPStyle(dataSetNum,DSStyle.PSIMAGE);
					   token=tok2.nextToken();
                  graph.dataset.setPImage(dataSetNum,token);
					   }
					else if ( token.equalsIgnoreCase("sphere") )
                  graph.dataset.setPStyle(dataSetNum,DSStyle.PSSPHERE);
					else if ( token.equalsIgnoreCase("triangle") )
                  graph.dataset.setPStyle(dataSetNum,DSStyle.PS3GON);
					else if ( token.equalsIgnoreCase("square") )
                  graph.dataset.setPStyle(dataSetNum,DSStyle.PS4GON);
					else if ( token.equalsIgnoreCase("octogon") )
                  graph.dataset.setPStyle(dataSetNum,DSStyle.PS5GON);
					else if ( token.equalsIgnoreCase("pentagon") )
                  graph.dataset.setPStyle(dataSetNum,DSStyle.PS5GON);
					else if ( token.equalsIgnoreCase("septagon") )
                  graph.dataset.setPStyle(dataSetNum,DSStyle.PS7GON);
					else if ( token.equalsIgnoreCase("circle") )
                  graph.dataset.setPStyle(dataSetNum,DSStyle.PSDEFAULT);
				   else if ( token.equalsIgnoreCase("default") )
                  graph.dataset.setPStyle(dataSetNum,DSStyle.PSDEFAULT);
					else
						{
						// An unknown point style skips the rest of this line, including the size
						// token, and goes on to the next line.
						System.out.println("Syntax error on:"+token+"\n in:"+line_);
						continue;
						}
					// Every recognised point style must be followed by a size, for example "point
					// star 5".
					token=tok2.nextToken();
                  graph.dataset.setPSize(dataSetNum,Integer.parseInt(token));
					}
					else if ( token.equalsIgnoreCase("line"))
					{
					token=tok2.nextToken();
					if ( token.equalsIgnoreCase("true") )
					   {
						graph.dataset.setLStyle(dataSetNum,DSStyle.LSONE);
						token=tok2.nextToken();
                  // A "line true" entry needs a width token; "line false" takes none.
                  graph.dataset.setLSize(dataSetNum,Integer.parseInt(token));
					   }
					else if ( token.equalsIgnoreCase("false") )
                  graph.dataset.setLStyle(dataSetNum,DSStyle.LSNONE);
					else
						{
						System.out.println("Syntax error on:"+token+"\n in:"+line_);
						continue;
						}
					}
					else if ( token.equalsIgnoreCase("pointcolor"))
						{
						token=tok2.nextToken();
                  // The colour word is looked up in the graph's XYColor table.
                  graph.dataset.setPColor(dataSetNum,graph.colors.get(token));
					   }
					else if ( token.equalsIgnoreCase("linecolor"))
						{
						token=tok2.nextToken();
                  graph.dataset.setLColor(dataSetNum,graph.colors.get(token));
					   }
					else if ( token.equalsIgnoreCase("setname"))
						{
						graph.dataset.setName(dataSetNum,parseLabel(tok2));
					   }
					else break;
				}
		}
			}
		catch(Exception e2)
		{
			System.out.println("Syntax error on:"+token+"\n in:"+line_+" Exception:"+e2);
         e2.printStackTrace();
		}
			// Whatever line_ holds when the loop ends or an exception is caught is written back to
			// the parser's line field.
			parser.setLine(line_);
         return true;
		}

    /**
     * Handles an "axis x N" or "axis y N" header, then applies label commands to that axis until
     * the first unknown keyword.
     */
    boolean AxisDetect(XYGraph graph,DataInputStream dis,String line_,String token,UserGraphPoints parser)
	{
	   if ( !token.equalsIgnoreCase("axis"))return false;
	   Axis axis;
      StringTokenizer tok=new StringTokenizer(line_);
			token=tok.nextToken();
		try{
			token=tok.nextToken();
			if ( token.equalsIgnoreCase("x"))
			  axis=graph.xAxis;
			else if (token.equalsIgnoreCase("y"))
			  axis=graph.yAxis;
			else
			  throw new Exception("Axis Name not found:");
			token=tok.nextToken();
			// The third token must parse as an integer, or the block ends with a printed error.
			int axisNum=Integer.parseInt(token);

			while((line_=dis.readLine())!=null)
			{
				StringTokenizer tok2=new StringTokenizer(line_);
				if(!tok2.hasMoreTokens())continue;
				token=tok2.nextToken();
				if ( token.equalsIgnoreCase("deactivatelabels"))
				   axis.deactivateLabels();
				else if ( token.equalsIgnoreCase("clearlabels"))
				   axis.clearLabels();
				else if ( token.equalsIgnoreCase("addLabel"))
				   axis.addLabel(UserGraphPoints.parseLabel(tok2));
				else if ( token.equalsIgnoreCase("axisLabel"))
				   axis.axisLabel=UserGraphPoints.parseLabel(tok2);
				else 
				   break;
			}
			}
		catch(Exception e2)
		{
			System.out.println("Syntax error on:"+token+"\n in:"+line_+" Exception:"+e2);
		   System.out.flush();
		}
			// Like DSStyleDetect, returns the look-ahead line through setLine and reports true
			// once the keyword has matched.
			parser.setLine(line_);
         return true;
	}


}
