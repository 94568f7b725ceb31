/*
 * Loads, off the main thread, everything a task detail screen needs and writes it straight into
 * the fields of the given fragment. onPreExecute shows a progress dialog with the fragment's
 * updating text. doInBackground reads the task's details from the database when a task id is set,
 * then the lookup values, app settings and stored form tree, and picks the update category from
 * that tree. onPostExecute dismisses the dialog. The fragment's activity and text messages must be
 * set before execute, since both onPreExecute and the background work read them.
 */
package council.belfast.app.fragments;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import council.belfast.app.db.DatabaseHelper;
import council.belfast.app.pojos.ROOT_COMPONENT;
import council.belfast.app.utils.AppPrefs;
import council.belfast.app.utils.ObjectStore;

class LoadDataTask extends AsyncTask<Void, Void, Void> {
    ProgressDialog progressDialog;
    final TaskDetailFragment fragment;

    /**
     * Keeps the fragment so that results can be stored on it, because the task itself returns
     * nothing.
     */
    LoadDataTask(TaskDetailFragment taskdetailfragment) {
        fragment = taskdetailfragment;
    }

    protected Void loadData(Void... params) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(fragment.activity);
        fragment.reportLoader = new ReportLoader(fragment.activity);
        SQLiteDatabase sqlitedatabase = databaseHelper.openDatabase();
        // With no task id, the details field keeps whatever value it already had.
        if (fragment.taskId != null) {
            fragment.taskDetails = databaseHelper.getTaskDetails(sqlitedatabase, fragment.taskId);
        }
        sqlitedatabase.close();
        fragment.lookupValues = AppPrefs.getLookupValues(fragment.activity);
        fragment.appSettings = AppPrefs.getAppSettings(fragment.activity);
        fragment.taskDetailHelper = new TaskDetailHelper(fragment.activity, fragment);
        // The form tree is read from the object store under a suffix built from "_" and the mobile
        // worker forms value, so appSettings must be loaded on the line above first.
        fragment.rootComponent = (ROOT_COMPONENT) ObjectStore.readObject(ROOT_COMPONENT.class.getSimpleName(), fragment.activity, "_" + fragment.appSettings.getForms().getMOBILE_WORKER_FORMS());
        // Pick the category used for task updates
        if (fragment.rootComponent.getFORMS() != null && fragment.rootComponent.getFORMS().getCATEGORIES() != null) {
            int i = 0;
            // Stops at the first category whose code matches MW_TASK_UPDATE, ignoring case; if
            // none matches, updateCategory keeps its previous value.
            do {
                if (i >= fragment.rootComponent.getFORMS().getCATEGORIES().size()) {
                    break;
                }
                if (fragment.rootComponent.getFORMS().getCATEGORIES().get(i).getC_CODE().equalsIgnoreCase("MW_TASK_UPDATE")) {
                    fragment.updateCategory = fragment.rootComponent.getFORMS().getCATEGORIES().get(i);
                    break;
                }
                i++;
            } while (true);
        }
        return null;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadData(params);
    }

    /**
     * Checks first, so it does nothing when the dialog was never created or is no longer showing.
     */
    protected void dismissProgress(Void result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        dismissProgress(result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(fragment.activity, "", fragment.textMessages.getACTIVITY_UPDATING());
    }
}
