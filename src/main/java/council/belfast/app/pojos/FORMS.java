/*
 * The list of form categories in the forms file, reached through ROOT_COMPONENT.
 */
package council.belfast.app.pojos;

import java.io.Serializable;
import java.util.List;

/** The form categories. */
public class FORMS implements Serializable {
    private List<CATEGORY> CATEGORIES;

    public List<CATEGORY> getCATEGORIES() { return CATEGORIES; }
}
