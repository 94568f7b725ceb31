/*
 * Lookup lists: task statuses with final flags and icons, report statuses and priorities;
 * priorities reuse the STATUS shape of code, value and colour.
 */
package council.belfast.app.pojos;

import java.io.Serializable;
import java.util.List;

/** Task statuses, report statuses and priorities. */
public class LOV_VALUES implements Serializable {
    private List<TASK_STATU> TASK_STATUS;
    private List<STATUS> STATUS;
    private List<STATUS> PRIORITY;

    public List<TASK_STATU> getTASK_STATUS() { return TASK_STATUS; }
    public List<STATUS> getSTATUS() { return STATUS; }
    public List<STATUS> getPRIORITY() { return PRIORITY; }
}
