package council.belfast.app.pojos;

import java.io.Serializable;

/** A report status or priority with its colour. */
public class STATUS implements Serializable {
    private String CODE;
    private String VALUE;
    private String COLOR_CODE;

    public String getCODE() { return CODE; }
    public String getVALUE() { return VALUE; }
    public String getCOLOR_CODE() { return COLOR_CODE; }
}
