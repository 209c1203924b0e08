/*
 * Builds a horizontal stacked-bar age-gender pyramid with JFreeChart from a set of females and a
 * set of males, with every person counted at the given time. Counts are grouped by age in a
 * TreeMap and then added from oldest to youngest, with females positive and males negated so their
 * bars extend left of zero.
 */
package uk.ac.ralvinex.ccg.andyt.projects.genesis.society.demography;

import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeMap;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;

import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Time;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.persons.Person;

public class Demographics {

    /**
     * An age-gender pyramid of the living _Females and _Males at _Time: females to the right,
     * males to the left, the oldest at the top.
     */
    public JFreeChart _AgeGenderPlot(HashSet _Females, HashSet _Males, Time _Time) {
        TreeMap _Counts = new TreeMap();
        // Index 0 is female and 1 is male, matching the count slots.
        HashSet[] _Population = {_Females, _Males};
        for (int gender = 0; gender < 2; gender++) {
            Iterator _Iterator = _Population[gender].iterator();
            while (_Iterator.hasNext()) {
                Person _Person = (Person) _Iterator.next();
                // No one is skipped, so every person in the sets is counted.
                Integer _Age = _Person.get_AgeInYears_int(_Time);
                // The first person at an age creates a zeroed {females, males} pair.
                int[] count = (int[]) _Counts.computeIfAbsent(_Age, k -> new int[2]);
                count[gender]++;
            }
        }
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        // The oldest age comes first, so it is drawn at the top.
        Iterator _Iterator = _Counts.descendingKeySet().iterator();
        while (_Iterator.hasNext()) {
            Integer _Age = (Integer) _Iterator.next();
            int[] count = (int[]) _Counts.get(_Age);
            dataset.addValue(count[0], "Female", _Age);
            // The negation places the males on the left. For example, 4 males at age 50 become -4.
            dataset.addValue(-count[1], "Male", _Age);
        }
        return ChartFactory.createStackedBarChart("Age Gender Year " + _Time._Year + " Day " + _Time._Day,
                "Age", "Population (males negative)", dataset, PlotOrientation.HORIZONTAL, true, false, false);
    }
}
