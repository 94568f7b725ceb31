/*
 * A task status from the lookup lists; its code and final flag are strings rather than numbers,
 * and the display value has no getter.
 */
package council.belfast.app.pojos;

import java.io.Serializable;

/** A task status; IS_FINAL "1" marks a final one. */
public class TASK_STATU implements Serializable {
    private String CODE;
    private String VALUE;
    private String IS_FINAL;
    private String INDICATOR_ICON;

    public String getCODE() { return CODE; }
    public String getIS_FINAL() { return IS_FINAL; }
    public String getINDICATOR_ICON() { return INDICATOR_ICON; }
}
