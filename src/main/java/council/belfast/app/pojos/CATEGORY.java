/*
 * One form category; only its code can be read back.
 */
package council.belfast.app.pojos;

import java.io.Serializable;

/** A form category. */
public class CATEGORY implements Serializable {
    private String C_CODE;
    private String C_NAME;

    public String getC_CODE() { return C_CODE; }
}
