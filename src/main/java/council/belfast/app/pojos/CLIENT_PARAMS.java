/*
 * Read-only colour and theme parameters loaded from the current language folder by
 * AppPrefs.getClientParams. Each is a CLIENT_PARAM wrapper, so both the wrapper and its VALUE may
 * be null and need checking before use.
 */
package council.belfast.app.pojos;

import java.io.Serializable;

/** Colour parameters of a language folder. */
public class CLIENT_PARAMS implements Serializable {
    private CLIENT_PARAM FONT_COLOUR;
    private CLIENT_PARAM BACKGROUND_COLOUR;
    private CLIENT_PARAM IOS_APP_THEME;
    private CLIENT_PARAM TAB_SELECT_BACKGROUND;
    private CLIENT_PARAM TAB_SELECT_FONT;
    private CLIENT_PARAM TITLE_FONT_COLOR;
    private CLIENT_PARAM APPLY_BRAND_COLOUR;

    public CLIENT_PARAM getFONT_COLOUR() { return FONT_COLOUR; }
    public CLIENT_PARAM getBACKGROUND_COLOUR() { return BACKGROUND_COLOUR; }
    public CLIENT_PARAM getIOS_APP_THEME() { return IOS_APP_THEME; }
    public CLIENT_PARAM getTAB_SELECT_BACKGROUND() { return TAB_SELECT_BACKGROUND; }
    public CLIENT_PARAM getTAB_SELECT_FONT() { return TAB_SELECT_FONT; }
    public CLIENT_PARAM getTITLE_FONT_COLOR() { return TITLE_FONT_COLOR; }
    public CLIENT_PARAM getAPPLY_BRAND_COLOUR() { return APPLY_BRAND_COLOUR; }
}
