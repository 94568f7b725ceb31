package council.belfast.app.pojos;

import java.io.Serializable;

/** Root of the forms file. */
public class ROOT_COMPONENT implements Serializable {
    private FORMS FORMS;

    public FORMS getFORMS() { return FORMS; }
}
