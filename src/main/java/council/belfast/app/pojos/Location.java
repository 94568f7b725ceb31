package council.belfast.app.pojos;

import java.io.Serializable;

/** A location in a ward. */
public class Location implements Serializable {
    private String LOCATION;

    public String getLOCATION() { return LOCATION; }
}
