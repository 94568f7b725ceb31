package council.belfast.app.fragments;

import android.support.v4.app.FragmentActivity;

// Holds the task detail screen for its data loader
class TaskDetailHelper {
    final FragmentActivity activity;
    final TaskDetailFragment fragment;

    TaskDetailHelper(FragmentActivity activity, TaskDetailFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }
}
