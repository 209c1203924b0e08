package examples;

import uk.ac.ralvinex.ccg.stats.summary.Stats_n;

/** Makes a Stats_n with n=3 and prints its count. */
public class SummaryExample {
    public static void main(String[] args) {
        Stats_n stats = new Stats_n() { };
        stats.n = 3;
        System.out.println(stats.toString1());
    }
}
