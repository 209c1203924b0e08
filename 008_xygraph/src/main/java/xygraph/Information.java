/*
 * Holds one block of text in raw, taken from a given string, from an applet parameter, or from a
 * file fetched relative to a base URL. A missing parameter, or any URL, open or read failure,
 * leaves raw as "" after printing a short message. The no-argument constructor leaves raw null.
 */
package xygraph;

import java.applet.Applet;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class Information {
	public String raw;

	public Information() {	
	}
	
	public Information(String text) {
		raw = text;	
	}
	
	public Information(Applet applet, String paramname) {
		raw = applet.getParameter(paramname);
		if (raw == null) raw = "";
	}

	public Information(URL base, String filename) {
		URL u;
		InputStream in;

		raw = "";

		try {
			u = new URL(base, filename);
		}
		catch (Exception e) {
			raw = "";
			System.out.println("URL failed");
			return;
		}

		try {
			URLConnection c = u.openConnection();
			c.setDoInput(true);
			// With caching off, each construction fetches the current file contents.
			c.setUseCaches(false);
			in = c.getInputStream();
		}
		catch (FileNotFoundException fe) {
			raw = "";
			System.out.println("FileNotFound on openStream");
			return;
		}
		catch (Exception e) {
			raw = "";
			System.out.println("Exception on openStream");
			return;
		}

		try (DataInputStream din = new DataInputStream(in)) {
			String line;
       		while ((line = din.readLine()) != null) {
        		// Every line gets a trailing newline, so non-empty text ends with \n.
        		raw = raw + line + "\n";
			}
		}
		catch (Exception e) {
			raw = "";
			System.out.println("Exception on Information readLine");
			return;
		}
	}

	public String getRaw() {
		return raw;	
	}
	
	public void printRaw() {
		System.out.println(raw);	
	}
}
