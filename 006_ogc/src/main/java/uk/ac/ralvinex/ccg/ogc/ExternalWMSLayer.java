package uk.ac.ralvinex.ccg.ogc;

/**
 * Describes one named layer (map) of an external WMS server, as listed in its capabilities
 * document.
 */
public class ExternalWMSLayer {

    private String name;
    private String title;
    private double maxx, maxy, minx, miny;
    private String layerAbstract;
    private double legendHeight, legendWidth;
    private String legendFormat, legendURL;

    /**
     * @param name  layer name used in GetMap requests
     * @param title human readable title
     * the four doubles are the layer's LatLonBoundingBox
     */
    public ExternalWMSLayer(String name, String title, double maxx, double maxy, double minx, double miny) {
        this.name = name;
        this.title = title;
        this.maxx = maxx;
        this.maxy = maxy;
        this.minx = minx;
        this.miny = miny;
    }

    public void setLayerAbstract(String layerAbstract) {
        this.layerAbstract = layerAbstract;
    }

    public void setLayerLegend(double height, double width, String format, String url) {
        legendHeight = height;
        legendWidth = width;
        legendFormat = format;
        legendURL = url;
    }

    public String toString() {
        return "Layer " + name + " [" + title + "] bbox " + minx + "," + miny + "," + maxx + "," + maxy
            + " abstract: " + layerAbstract
            + " legend: " + legendWidth + "x" + legendHeight + " " + legendFormat + " " + legendURL;
    }
}
