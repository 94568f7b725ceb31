/*
 * Read-only description of one main-screen tab: id, name, type, colours and icon location, all
 * strings. WardLocationFragment uses HEADER_FONT_IMAGE_COLOR for its title when that value is
 * non-empty, otherwise the application's default header colour.
 */
package council.belfast.app.tabs;

import java.io.Serializable;

/** A tab of the main screen. */
public class Tab implements Serializable {
    private String TAB_ID;
    private String TAB_NAME;
    private String TAB_TYPE;
    private String TAB_ARRAY_COLOR;
    private String TAB_BG_COLOR;
    private String HEADER_FONT_IMAGE_COLOR;
    private String ICON_URL;

    public String getTAB_ID() { return TAB_ID; }
    public String getTAB_NAME() { return TAB_NAME; }
    public String getTAB_TYPE() { return TAB_TYPE; }
    public String getTAB_ARRAY_COLOR() { return TAB_ARRAY_COLOR; }
    public String getTAB_BG_COLOR() { return TAB_BG_COLOR; }
    public String getHEADER_FONT_IMAGE_COLOR() { return HEADER_FONT_IMAGE_COLOR; }
    public String getICON_URL() { return ICON_URL; }
}
