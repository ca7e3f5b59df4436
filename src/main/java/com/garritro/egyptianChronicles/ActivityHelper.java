/*
 * Wraps user-facing helpers around an attached Activity: toasts, error messages, and a status-bar
 * notification that opens the book list. It also exposes a tablet-mode check read from
 * ProgressStore. The activity field starts null, so attachActivity must run before any method that
 * shows something.
 */
package com.garritro.egyptianChronicles;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.util.TaggedLogger;

import com.garritro.egyptianChronicles.activities.BookListActivity;

public class ActivityHelper {
    private Activity activity = null;

    /**
     * The logger argument is accepted but not stored.
     */
    public ActivityHelper(TaggedLogger logger) {

    }

    /**
     * True only when the stored tablet-mode flag is set, so ProgressStore must already be
     * initialized.
     */
    public boolean isTabletMode() {
        if (ProgressStore.isTabletModeEnabled())
            return true;
        return false;
    }

    /**
     * Always returns false, so callers treat every menu item as unhandled here.
     */
    public boolean handleMenuItem(MenuItem item) {
        return false;
    }

    public void showNotification(String title, String text) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setContentTitle(title);
        builder.setContentText(text);

        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(activity, BookListActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
        // replaces its extras rather than creating another.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(activity, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // mId allows you to update the notification later on
        int mId = 12345;

        mNotificationManager.notify(mId, builder.build());
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public void showError(String message) {
        showToast(message);
    }

    public void showToast(String message) {
        Toast.makeText(this.activity, message, Toast.LENGTH_SHORT).show();
    }
}
