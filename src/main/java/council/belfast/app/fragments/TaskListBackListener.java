/*
 * Undoes the most recent fragment back-stack transaction of the task list's activity whenever the
 * attached view is clicked.
 */
package council.belfast.app.fragments;

import android.view.View;

class TaskListBackListener implements View.OnClickListener {
    final TaskListFragment fragment;

    TaskListBackListener(TaskListFragment tasklistfragment) {
        fragment = tasklistfragment;
    }

    @Override
    public void onClick(View view) {
        fragment.activity.getSupportFragmentManager().popBackStack();
    }
}
