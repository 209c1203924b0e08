/*
 * Static helpers for a population movement map. One adds a value to the cell of each person who
 * has a heading, summing on top of what the grid already holds, so repeated calls build a
 * composite map. The other writes a grid as a greyscale image through the ImageExporter, using the
 * environment's out-of-memory flag.
 */
package uk.ac.ralvinex.ccg.andyt.projects.genesis.society.demography;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;

import uk.ac.ralvinex.ccg.andyt.grids.core.Grid2DSquareCellDouble;
import uk.ac.ralvinex.ccg.andyt.grids.exchange.ImageExporter;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.environment.Environment;
import uk.ac.ralvinex.ccg.andyt.projects.genesis.society.persons.Person;

public class Mapping {

    /** Adds _Value to the cell of every female and male that is on the way somewhere. */
    public static void _AddTo_Population_Movement_Composite_Map(
            Grid2DSquareCellDouble _Population_Movement_Composite_Map,
            HashSet _Females, HashSet _Males, double _Value,
            boolean _HandleOutOfMemoryError) {
        // Both sets are walked by the same loop.
        HashSet[] _People = {_Females, _Males};
        for (int i = 0; i < 2; i++) {
            Iterator _Iterator = _People[i].iterator();
            while (_Iterator.hasNext()) {
                Person _Person = (Person) _Iterator.next();
                // People with no heading add nothing.
                if (_Person._Location_Heading != null) {
                    long row = _Person._Location._Row;
                    long col = _Person._Location._Col;
                    // Reads the cell, adds to it and writes it back, so people sharing a cell
                    // accumulate. For example, two people with _Value 1 raise the cell by 2.
                    _Population_Movement_Composite_Map.setCell(row, col,
                            _Population_Movement_Composite_Map.getCell(row, col, _HandleOutOfMemoryError)
                            + _Value, _HandleOutOfMemoryError);
                }
            }
        }
    }

    public static void _OutputMap(Grid2DSquareCellDouble _Map, File _File,
            String _Type, ImageExporter _ImageExporter, Environment _Environment) {
        _ImageExporter.toGreyScaleImage(_Map, _File, _Type, _Environment._HandleOutOfMemoryError);
    }
}
