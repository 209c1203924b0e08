/*
 * Checks that toString1 of a Stats_n whose n is 3 gives n=3.
 */
package uk.ac.ralvinex.ccg.stats.summary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Stats_nTest {
    @Test
    public void countAsText() {
        Stats_n s = new Stats_n() { };
        s.n = 3;
        assertEquals("n=3", s.toString1());
    }
}
