/*
 * A ward as stored in the wards file: id and name plus its locations and members, either list null
 * when absent; WardLocationFragment finds a ward by comparing this id string.
 */
package council.belfast.app.pojos;

import java.io.Serializable;
import java.util.List;

/** A ward with its locations and members. */
public class WARD implements Serializable {
    private String WARD_ID;
    private String WARD_NAME;
    private List<Location> LOCATIONS;
    private List<MEMBER> MEMBERS;

    public String getWARD_ID() { return WARD_ID; }
    public String getWARD_NAME() { return WARD_NAME; }
    public List<Location> getLOCATIONS() { return LOCATIONS; }
    public List<MEMBER> getMEMBERS() { return MEMBERS; }
}
