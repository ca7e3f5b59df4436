/*
 * The list-screen counterpart of BaseFragment. This ListFragment builds a TaggedLogger named after
 * the runtime subclass and an ActivityHelper, binds the helper to the activity on attach, and lets
 * the helper claim menu items first. Only logBegin, logEnd and logInfo are exposed to subclasses.
 */
package com.garritro.egyptianChronicles.fragments;

import android.content.Context;
import android.view.MenuItem;

import androidx.fragment.app.ListFragment;

import com.garritro.egyptianChronicles.ActivityHelper;

import app.util.TaggedLogger;

public class BaseListFragment extends ListFragment {
    private TaggedLogger logger = null;
    private ActivityHelper helper = null;

    public BaseListFragment() {
        this.logger = new TaggedLogger(getClass().getSimpleName());
        this.helper = new ActivityHelper(this.logger);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.helper.attachActivity(getActivity());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // A true result here keeps the item from reaching the ListFragment handler.
        if (this.helper.handleMenuItem(item)) {
            return true;
        }

        // allow parent to handle this
        return super.onOptionsItemSelected(item);
    }

    protected void logBegin(String message) {
        logger.logBegin(message);
    }
    protected void logEnd(String message) {
        logger.logEnd(message);
    }
    protected void logInfo(String message) {
        logger.logInfo(message);
    }
}
