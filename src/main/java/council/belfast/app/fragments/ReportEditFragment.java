package council.belfast.app.fragments;

// The open tasks of one report
public class ReportEditFragment extends TaskListFragment {

    public void setReportId(int id) {
        setPosition(id);
    }
}
