/*
 * Read-only client settings loaded from the bundle's client file. The zip version is a string that
 * AppPrefs.syncClientData parses as an integer to decide whether a downloaded bundle is newer, and
 * the status lifecycles hold the allowed status transitions.
 */
package council.belfast.app.pojos;

import java.io.Serializable;
import java.util.List;

/** Client settings from the bundle's CLIENT file. */
public class CLIENT implements Serializable {
    private String CLIENT_ID;
    private String CLIENT_NAME;
    private String ACCESS_KEY;
    private String APP_VERSION;
    private String ZIP_VERSION;
    private String USAGE_COLLECTION;
    private List<STATUS_LIFECYCLE> STATUS_LIFECYCLES;

    public String getCLIENT_ID() { return CLIENT_ID; }
    public String getCLIENT_NAME() { return CLIENT_NAME; }
    public String getACCESS_KEY() { return ACCESS_KEY; }
    public String getAPP_VERSION() { return APP_VERSION; }
    public String getZIP_VERSION() { return ZIP_VERSION; }
    public String getUSAGE_COLLECTION() { return USAGE_COLLECTION; }
    public List<STATUS_LIFECYCLE> getSTATUS_LIFECYCLES() { return STATUS_LIFECYCLES; }
}
