package com.lanvitra.main.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.lanvitra.main.R;

import java.util.Timer;

/**
 * The dialog appears only if the work outlasts showDelay (1500 ms by default). It is then hidden
 * after hideDelay (5000 ms) even if stop is never called.
 */
public class DelayedProgressDialog {


    private Timer timer;


    private ProgressDialog progressDialog;
    private long showDelay = 1500;
    long hideDelay = 5000;
    Handler handler = new DelayedProgressHandler(this);

    private Context context;

    /**
     * Creates the controller and its progress dialog for the given context.
     */
    public DelayedProgressDialog(Context context) {
        this.context = context;
        this.createDialog();
    }

    /**
     * Creates the progress dialog.
     */
    private void createDialog() {
        progressDialog = new ProgressDialog(context, R.style.progressdialogTheme);
        progressDialog.setCancelable(false);

    }

    final void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    final void showDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Start the The Progress Dialog.
     */

    public void start() {
        this.timer = new Timer();
        // The timer thread cannot touch the UI, so the task posts to handler, which is bound to
        // the thread that built this object.
        timer.schedule(new DelayedShowTask(this), this.showDelay);
    }

    /**
     * Set the hide delay to stop the progress dialog if still running.
     *
     * @param milliseconds the time in milliseconds to stop anyway
     */

    public void setHideDelay(long milliseconds) {
        // Read by the show task when it runs, so changes made after that have no effect on the
        // current run.
        this.hideDelay = milliseconds;

    }

    public void setMessage(String text) {
        // Replaces the dialog with a differently themed one. Call it before start so that stop
        // dismisses the dialog that is actually shown.
        progressDialog = new ProgressDialog(context, R.style.progressdialogThemeRegister);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(text);
    }

    /**
     * Stop the Progress Dialog
     */
    public void stop() {
        if (this.timer != null) {
            // Cancelling before showDelay elapses prevents the show.
            this.timer.cancel();
        }
        this.dismissDialog();
    }

    /**
     * Set the show delay.
     *
     * @param milliseconds the time in milliseconds before showing the progress dialog
     */
    public void setShowDelay(long milliseconds) {
        // Affects only later calls to start.
        this.showDelay = milliseconds;
    }
}
