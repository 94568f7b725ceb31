package council.belfast.app.pojos;

import java.io.Serializable;

/** Form ids of the app settings. */
public class APP_FORMS implements Serializable {
    private String MOBILE_WORKER_FORMS;

    public String getMOBILE_WORKER_FORMS() { return MOBILE_WORKER_FORMS; }
}
