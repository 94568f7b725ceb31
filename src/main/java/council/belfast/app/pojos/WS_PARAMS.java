/*
 * Write-only request body for a web-service call: access key, app version, client id, device
 * detail, service name and tap history.
 */
package council.belfast.app.pojos;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/** Request parameters of a web-service call, serialised by Gson. */
public class WS_PARAMS implements Serializable {
    private String P_ACCESS_KEY;
    /**
     * A boxed Double, so it stays null until set, unlike P_CLIENT_ID, which is a primitive int and
     * defaults to 0.
     */
    private Double P_APP_VERSION;
    private int P_CLIENT_ID;
    private String P_DEVICE_DETAIL;
    private String P_WS_NAME;
    /**
     * Each entry is a map of string keys to string values; the list itself stays null until set.
     */
    private List<HashMap<String, String>> P_TAP_HISTORY;

    public void setP_ACCESS_KEY(String P_ACCESS_KEY) { this.P_ACCESS_KEY = P_ACCESS_KEY; }
    public void setP_APP_VERSION(Double P_APP_VERSION) { this.P_APP_VERSION = P_APP_VERSION; }
    public void setP_CLIENT_ID(int P_CLIENT_ID) { this.P_CLIENT_ID = P_CLIENT_ID; }
    public void setP_DEVICE_DETAIL(String P_DEVICE_DETAIL) { this.P_DEVICE_DETAIL = P_DEVICE_DETAIL; }
    public void setP_WS_NAME(String P_WS_NAME) { this.P_WS_NAME = P_WS_NAME; }
    public void setP_TAP_HISTORY(List<HashMap<String, String>> P_TAP_HISTORY) { this.P_TAP_HISTORY = P_TAP_HISTORY; }
}
