/*
 * Settings read from the bundle's settings file: the form ids block and the main-screen tabs,
 * either null when absent.
 */
package council.belfast.app.pojos;

import council.belfast.app.tabs.Tab;

import java.io.Serializable;
import java.util.List;

/** App settings: forms id and tabs. */
public class APP_SETTINGS implements Serializable {
    private APP_FORMS FORMS;
    private List<Tab> TABS;

    public APP_FORMS getForms() { return FORMS; }
    public List<Tab> getTabs() { return TABS; }
}
