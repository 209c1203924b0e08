/*
 * Turns a grid into a grey image file in two passes over the cells. The first pass finds the
 * smallest and largest values, and the second maps each value linearly onto 0 to 255.
 */
package uk.ac.ralvinex.ccg.andyt.grids.exchange;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import uk.ac.ralvinex.ccg.andyt.grids.core.Grid2DSquareCellDouble;

public class ImageExporter {

    /**
     * Writes the grid as a grey image of the given type (row 0 at the top): the smallest value
     * black, the largest white. Missing parent folders of _File are made.
     */
    public void toGreyScaleImage(Grid2DSquareCellDouble _Grid2DSquareCellDouble,
            File _File, String _Type, boolean _HandleOutOfMemoryError) {
        int _NRows = (int) _Grid2DSquareCellDouble.get_NRows(_HandleOutOfMemoryError);
        int _NCols = (int) _Grid2DSquareCellDouble.get_NCols(_HandleOutOfMemoryError);
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        for (int row = 0; row < _NRows; row++) {
            for (int col = 0; col < _NCols; col++) {
                double value = _Grid2DSquareCellDouble.getCell(row, col, _HandleOutOfMemoryError);
                min = Math.min(min, value);
                max = Math.max(max, value);
            }
        }
        // Width is the column count and height is the row count, so pixel (col, row) shows cell
        // (row, col). A grid with no rows or columns fails here, because BufferedImage needs a
        // positive width and height.
        BufferedImage _BufferedImage = new BufferedImage(_NCols, _NRows, BufferedImage.TYPE_BYTE_GRAY);
        for (int row = 0; row < _NRows; row++) {
            for (int col = 0; col < _NCols; col++) {
                double value = _Grid2DSquareCellDouble.getCell(row, col, _HandleOutOfMemoryError);
                // For example, with min 2 and max 6, the value 5 gives round(255*3/4) = 191. When
                // all cells are equal, max equals min, so every pixel is 0 and there is no
                // division by zero.
                int grey = max > min ? (int) Math.round(255d * (value - min) / (max - min)) : 0;
                // setRGB takes a packed RGB value, so the same grey level goes into the red, green
                // and blue bytes.
                _BufferedImage.setRGB(col, row, (grey << 16) | (grey << 8) | grey);
            }
        }
        // getAbsoluteFile is needed because a bare file name has no parent, while its absolute
        // form sits under the working directory.
        File _Directory = _File.getAbsoluteFile().getParentFile();
        if (!_Directory.exists()) {
            _Directory.mkdirs();
        }
        try {
            ImageIO.write(_BufferedImage, _Type, _File);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
