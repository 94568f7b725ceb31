package council.belfast.app.pojos;

import java.io.Serializable;

/** Lookup values of the client. */
public class LookupValues implements Serializable {
    private LOV_VALUES LOV_VALUES;

    public LOV_VALUES getLOV_VALUES() { return LOV_VALUES; }
}
