package uk.ac.ralvinex.ccg.cluster;

import java.awt.FileDialog;
import java.io.File;
import java.io.FilenameFilter;

/**
 * Filename filter for a file dialog: it shows the files with the given extension.
 */
public class FileFil implements FilenameFilter {
  String extension;
  
  /**
   * @param fileDialog the dialog this filter is set on
   * @param extension the extension shown, for example ".dat"
   */
  public FileFil(FileDialog fileDialog, String extension) {
    this.extension = extension.toLowerCase();
  }
  
  public boolean accept(File dir, String name) {
    return name.toLowerCase().endsWith(extension);
  }
}
