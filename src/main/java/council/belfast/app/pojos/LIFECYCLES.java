/*
 * One transition rule: from a single status code, the list of status codes it may move to.
 */
package council.belfast.app.pojos;

import java.io.Serializable;
import java.util.List;

/** The statuses reachable from one status. */
public class LIFECYCLES implements Serializable {
    private String FROM_STATUS;
    private List<String> TO_STATUS;

    public String getFROM_STATUS() { return FROM_STATUS; }
    public List<String> getTO_STATUS() { return TO_STATUS; }
}
