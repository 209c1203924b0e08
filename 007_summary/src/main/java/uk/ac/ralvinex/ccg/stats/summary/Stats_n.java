/*
 * Abstract base class that holds an element count n and gives it a text form.
 */
package uk.ac.ralvinex.ccg.stats.summary;

public abstract class Stats_n {

    /**
     * Number of elements
     */
    public int n;

    public String toString1() {
        StringBuilder r;
        r = new StringBuilder();
        // A count of 5 yields n=5.
        r.append("n=");
        r.append(n);
        return r.toString();
    }
  
}
