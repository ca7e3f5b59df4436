/*
 * Base class for the app's fragments. Each instance builds a TaggedLogger tagged with the runtime
 * subclass name, plus an ActivityHelper that shares that logger. The helper is bound to the host
 * activity in onAttach and is offered every options menu item before the Fragment default. The
 * protected log and showError methods forward to the logger and helper, so subclasses hold
 * neither.
 */
package com.garritro.egyptianChronicles.fragments;

import android.content.Context;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.garritro.egyptianChronicles.ActivityHelper;

import app.util.TaggedLogger;

public class BaseFragment extends Fragment {
    private TaggedLogger logger = null;
    private ActivityHelper helper = null;

    public BaseFragment() {
        // getClass() gives the concrete subclass, so a BookFragment logs under the tag
        // BookFragment.
        this.logger = new TaggedLogger(getClass().getSimpleName());
        this.helper = new ActivityHelper(this.logger);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity returns null before attach, so binding waits until this callback.
        this.helper.attachActivity(getActivity());
    }

    protected void logBeginWithInfo(String name, String message) {
        logger.logBeginWithInfo(name, message);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The helper gets first pick of every menu item. Subclasses fall through to it via
        // super.onOptionsItemSelected.
        if (this.helper.handleMenuItem(item)) {
            return true;
        }

        // allow parent to handle this
        return super.onOptionsItemSelected(item);
    }

    protected void logEnd(String message) {
        logger.logEnd(message);
    }
    protected void logException(Exception ex) {
        logger.logException(ex);
    }
    protected void logInfo(String message) {
        logger.logInfo(message);
    }
    protected void logWarning(String message) {
        logger.logWarning(message);
    }
    protected void showError(String message) {
        this.helper.showError(message);
    }

}
