package uk.ac.ralvinex.ccg.widgets;

import java.awt.Canvas;

/**
 * A progress bar component. Cluster only declares a field of this type, so it adds nothing to Canvas.
 */
public class ProgressBar extends Canvas {
}
