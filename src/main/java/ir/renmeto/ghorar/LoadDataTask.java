/*
 * Loads the list of babs from the database off the main thread and shows it in the main activity's
 * list. onPreExecute hides the content and shows an indeterminate progress dialog. doInBackground
 * fills activity.babs. onPostExecute builds a BabAdapter, shows the content again and dismisses
 * the dialog. The progressDialog field carries the dialog from the first step to the last, so
 * onPreExecute must have run before onPostExecute.
 */
package ir.renmeto.ghorar;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import ir.renmeto.ghorar.adapter.BabAdapter;
import ir.renmeto.ghorar.adapter.PersianTextUtils;

class LoadDataTask extends AsyncTask<Void, Void, Void> {
    /** The activity. */
    final MainActivity activity;

    /** The progress dialog. */
    ProgressDialog progressDialog;

    /**
     * Instantiates a new load data task.
     *
     * @param activity the activity
     */
    LoadDataTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Only database work runs on the worker thread; every view change happens in the pre and
        // post steps on the UI thread.
        activity.db.open();
        activity.babs = activity.db.getBabs();
        activity.db.close();
        
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        activity.contentLayout.setVisibility(View.VISIBLE);
        activity.adapter = new BabAdapter(activity, activity.babs, activity.babs);
        activity.listView.setAdapter(activity.adapter);
        progressDialog.dismiss();
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        // In faMode the title and message pass through PersianTextUtils.normalize before they are
        // shown; otherwise the raw strings are used.
        if (activity.faMode) {
            progressDialog = ProgressDialog.show(activity, PersianTextUtils.normalize(activity.getString(R.string.loading_title)),
            		PersianTextUtils.normalize(activity.getString(R.string.loading)), true);
        } else {
            progressDialog = ProgressDialog.show(activity, activity.getString(R.string.loading_title), activity.getString(R.string.loading), true);
        }
        activity.contentLayout.setVisibility(View.GONE);
        super.onPreExecute();
    }
}
