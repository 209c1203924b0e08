package xygraph;

import java.io.DataInputStream;
import java.io.StringBufferInputStream;
import java.util.StringTokenizer;

public class UserGraphPoints
{
   Information liveinfo;
   XYGraph xygraph;
   String line;

	public UserGraphPoints(XYGraph xyd,Information lii) 
	{
      xygraph=xyd;
      liveinfo=lii;
		this.parseDatatype();  
	}

	public void setLine(String il) {
		line=il;
	}
/**
 * Parses the raw text of the information object line by line according to the
 * syntax defined in this function. Any problems are reported on standard output.
 */
   public void parseDatatype() 
	{

		String token=null;
		// set when a sub-parser has already read the next line into 'line'
		boolean done=false;
		try
		{
	      StringBufferInputStream is=new StringBufferInputStream(liveinfo.getRaw());
			DataInputStream dis = new DataInputStream(is);
			while(done || (line=dis.readLine())!=null)
			{
				if(line==null)break;
				StringTokenizer tok=new StringTokenizer(line);
				// an empty line is skipped
				if(!tok.hasMoreTokens()){done=false;continue;}
				// get the first token of this line
				token=tok.nextToken();
				   int n=0;
				   if ( token.equalsIgnoreCase("dataset"))
                {
						token=tok.nextToken();
                  Integer intObj = new Integer(token);
                  n=intObj.intValue();
                  this.parseGraphPoints(dis,n,false);
                  done=true;
                } 
				   else if ( token.equalsIgnoreCase("graphmode"))
                {
						token=tok.nextToken();
						if ( token.equalsIgnoreCase("bar") )
                     xygraph.dataset.mode=2;
                  else if ( token.equalsIgnoreCase("stackbar") )
                     xygraph.dataset.mode=3;
                  else if ( token.equalsIgnoreCase("pie") )
                     xygraph.dataset.mode=4;
                  else
                     xygraph.dataset.mode=1;
                  done=false;
                } 
					 else if ( token.equalsIgnoreCase("cleardataset"))
					 {
					 	xygraph.dataset.pointSet.removeAllElements();
					 	done=false;
					 }
					 else if ( DSStyleDetect(xygraph,dis,line,token,this))
					 	done=true;
					 else if ( AxisDetect(xygraph,dis,line,token,this))
					 	done=true;
				 else if (token.equalsIgnoreCase("end"))
					break;
				 else
					done=false;
			}
			return;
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

	public void parseGraphPoints(DataInputStream dis,int n,boolean hl)
	{


		try 
		{
			double x=0,y=0;


			while((line=dis.readLine())!=null)
			{
				StringTokenizer st=new StringTokenizer(line);
				if(!st.hasMoreTokens())continue;

				x=Double.valueOf(st.nextToken()).doubleValue();
				y=Double.valueOf(st.nextToken()).doubleValue();

				if(hl)
				{
					double h=Double.valueOf(st.nextToken()).doubleValue();
					double l=Double.valueOf(st.nextToken()).doubleValue();
				}


				XYPoint p;

				if(!hl)p=new XYPoint(x,y);
				else p=new HiLowPoint(x,y);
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

    public static String parseLabel(StringTokenizer tok)
	{
		String elabel;

		elabel=new String();
		if (tok.hasMoreTokens())
			elabel+=tok.nextToken();
		while (tok.hasMoreTokens()) 
		{
			elabel+=" ";
			elabel+=tok.nextToken();
		}
		return elabel;
	} 

   boolean DSStyleDetect(XYGraph zgraph,DataInputStream dis,String line_,String token,UserGraphPoints free)
   {
	   if ( !token.equalsIgnoreCase("datastyle"))return false;
         StringTokenizer tok=new StringTokenizer(line_);
			token=tok.nextToken();
      try{
			token=tok.nextToken();
         Integer intObj2 = new Integer(token);
         int ti=intObj2.intValue();
         zgraph.dataset.initDataStyle(ti);
         ti--;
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
                  zgraph.dataset.setPStyle(ti,0);
					else if ( token.equalsIgnoreCase("star") )
                  zgraph.dataset.setPStyle(ti,2);
					else if ( token.equalsIgnoreCase("rectangle") )
                  zgraph.dataset.setPStyle(ti,3);
					else if ( token.equalsIgnoreCase("plus") )
                  zgraph.dataset.setPStyle(ti,4);
					else if ( token.equalsIgnoreCase("image") )
					   {
					   zgraph.dataset.setPStyle(ti,5);
					   token=tok2.nextToken();
                  zgraph.dataset.setPImage(ti,token);
					   }
					else if ( token.equalsIgnoreCase("sphere") )
                  zgraph.dataset.setPStyle(ti,6);
					else if ( token.equalsIgnoreCase("triangle") )
                  zgraph.dataset.setPStyle(ti,7);
					else if ( token.equalsIgnoreCase("square") )
                  zgraph.dataset.setPStyle(ti,8);
					else if ( token.equalsIgnoreCase("octogon") )
                  zgraph.dataset.setPStyle(ti,9);
					else if ( token.equalsIgnoreCase("pentagon") )
                  zgraph.dataset.setPStyle(ti,9);
					else if ( token.equalsIgnoreCase("septagon") )
                  zgraph.dataset.setPStyle(ti,11);
					else if ( token.equalsIgnoreCase("circle") )
                  zgraph.dataset.setPStyle(ti,1);
				   else if ( token.equalsIgnoreCase("default") )
                  zgraph.dataset.setPStyle(ti,1);
					else
						{
						System.out.println("Syntax error on:"+token+"\n in:"+line_);
						continue;
						}
					token=tok2.nextToken();
                  zgraph.dataset.setPSize(ti,Integer.valueOf(token));
					}
					else if ( token.equalsIgnoreCase("line"))
					{
					token=tok2.nextToken();
					if ( token.equalsIgnoreCase("true") )
					   {
						zgraph.dataset.setLStyle(ti,1);
						token=tok2.nextToken();
                  zgraph.dataset.setLSize(ti,Integer.valueOf(token));
					   }
					else if ( token.equalsIgnoreCase("false") )
                  zgraph.dataset.setLStyle(ti,0);
					else
						{
						System.out.println("Syntax error on:"+token+"\n in:"+line_);
						continue;
						}
					}
					else if ( token.equalsIgnoreCase("pointcolor"))
						{
						token=tok2.nextToken();
                  zgraph.dataset.setPColor(ti,zgraph.colors.get(token));
					   }
					else if ( token.equalsIgnoreCase("linecolor"))
						{
						token=tok2.nextToken();
                  zgraph.dataset.setLColor(ti,zgraph.colors.get(token));
					   }
					else if ( token.equalsIgnoreCase("setname"))
						{
						zgraph.dataset.setName(ti,parseLabel(tok2));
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
			free.setLine(line_);
         return true;
		}

    boolean AxisDetect(XYGraph zxygraph,DataInputStream dis,String line_,String token,UserGraphPoints free)
	{
	   if ( !token.equalsIgnoreCase("axis"))return false;
	   Axis tax;
      StringTokenizer tok=new StringTokenizer(line_);
			token=tok.nextToken();
		try{
			token=tok.nextToken();
			if ( token.equalsIgnoreCase("x"))
			  tax=zxygraph.xAxis;
			else if (token.equalsIgnoreCase("y"))
			  tax=zxygraph.yAxis;
			else
			  throw new Exception("Axis Name not found:");
			token=tok.nextToken();
			int ti=Integer.valueOf(token).intValue();

			while((line_=dis.readLine())!=null)
			{
				StringTokenizer tok2=new StringTokenizer(line_);
				if(!tok2.hasMoreTokens())continue;
				token=tok2.nextToken();
				if ( token.equalsIgnoreCase("deactivatelabels"))
				   tax.deactivateLabels();
				else if ( token.equalsIgnoreCase("clearlabels"))
				   tax.clearLabels();
				else if ( token.equalsIgnoreCase("addLabel"))
				   tax.addLabel(UserGraphPoints.parseLabel(tok2));
				else if ( token.equalsIgnoreCase("axisLabel"))
				   tax.axisLabel=UserGraphPoints.parseLabel(tok2);
				else 
				   break;
			}
			}
		catch(Exception e2)
		{
			System.out.println("Syntax error on:"+token+"\n in:"+line_+" Exception:"+e2);
		   System.out.flush();
		}
			free.setLine(line_);
         return true;
	}


}
