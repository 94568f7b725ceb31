/*
 * Wraps one string value; an absent parameter is a null wrapper.
 */
package council.belfast.app.pojos;

import java.io.Serializable;

/** One client parameter value. */
public class CLIENT_PARAM implements Serializable {
    private String VALUE;

    public String getVALUE() { return VALUE; }
}
