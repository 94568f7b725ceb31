/*
 * Groups the transition rules of one lifecycle id and type; each LIFECYCLES entry maps a
 * from-status to its allowed to-statuses.
 */
package council.belfast.app.pojos;

import java.io.Serializable;
import java.util.List;

/** Status transitions of one lifecycle and report type. */
public class STATUS_LIFECYCLE implements Serializable {
    private String TYPE;
    private String LIFECYCLE_ID;
    private List<LIFECYCLES> LIFECYCLES;

    public String getTYPE() { return TYPE; }
    public String getLIFECYCLE_ID() { return LIFECYCLE_ID; }
    public List<LIFECYCLES> getLIFECYCLES() { return LIFECYCLES; }
}
