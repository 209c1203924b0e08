package uk.ac.ralvinex.ccg.ogc;

/**
 * An output format named in a capabilities document, with its map format token from
 * OGCConstants.MAP_FORMATS (0, "none", when the MIME type is not among them).
 */
public class WMSFormat {

    private String mimeType;
    private int token = 0;

    public WMSFormat(String mimeType) {
        this.mimeType = mimeType;
        for (int i = 1; i < OGCConstants.MAP_FORMATS.length; i++)
            if (OGCConstants.MAP_FORMATS[i].equalsIgnoreCase(mimeType.trim())) {
                token = i;
                break;
            }
    }

    public String toString() {
        return mimeType + " (" + OGCConstants.MAP_FORMAT_DESCRIPTION[token] + ", token " + token + ")";
    }
}
