package council.belfast.app.pojos;

import java.io.Serializable;

/** A ward member and how to contact them. */
public class MEMBER implements Serializable {
    private String NAME;
    private String CONTACT;

    public String getNAME() { return NAME; }
    public String getCONTACT() { return CONTACT; }
}
