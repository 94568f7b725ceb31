package council.belfast.app.pojos;

import java.io.Serializable;
import java.util.List;

/** Root of the wards file. */
public class WARDS implements Serializable {
    private List<WARD> WARDS;

    public List<WARD> getWARDS() { return WARDS; }
}
