/*
 * Gives every activity a TaggedLogger built from the tag its subclass passes in, plus an
 * ActivityHelper that shares that logger. Logging, notifications, toasts, tablet-mode checks and
 * menu handling are all delegated to these two objects.
 */
package com.garritro.egyptianChronicles.activities;

import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.util.TaggedLogger;

import com.garritro.egyptianChronicles.ActivityHelper;

public class BaseActivity extends AppCompatActivity {
    private TaggedLogger logger = null;
    private ActivityHelper messenger = null;

    public BaseActivity(String loggerTag) {
        logger = new TaggedLogger(loggerTag);
        messenger = new ActivityHelper(logger);
        // The helper is attached during construction, before the activity's onCreate has run.
        messenger.attachActivity(this);        
    }

    protected boolean isTabletMode() {
        return messenger.isTabletMode();
    }
    
    protected void logException(Exception exception) {
        logger.logException(exception);        
    }
    
    protected void logDebug(String message) {
        // Debug messages are written at info level through logInfo.
        logger.logInfo(message);
    }

    protected void logWarning(String message) {
        logger.logWarning(message);
    }
    
    protected void showNotification(String text, String message) {
        messenger.showNotification(text, message);
    }
    
    protected void showToast(String text) {
        messenger.showToast(text);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	// The helper gets the first chance at every menu item, and only items it does not handle
    	// reach AppCompatActivity.
    	if (messenger.handleMenuItem(item)) {
    		return true;
    	}
    	
        return super.onOptionsItemSelected(item);
    }
}
