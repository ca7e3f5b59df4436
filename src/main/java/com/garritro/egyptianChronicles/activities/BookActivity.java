/*
 * Single-book screen, used when the list is not in dual-pane mode. It hosts a BookFragment for the
 * book_id extra, offers the shop from the action bar, and sends both Up and Back to the book list
 * through NavUtils. Ads come from AdSupportActivity through createAdIfNecessary.
 */
package com.garritro.egyptianChronicles.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.app.NavUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.garritro.egyptianChronicles.R;
import com.garritro.egyptianChronicles.fragments.BookFragment;

/**
 * An activity representing a single Book detail screen.
 */
public class BookActivity extends AdSupportActivity {
    public BookActivity() {
        super(BookActivity.class.getSimpleName());

    }

    private void openShop() {
        Intent intent = new Intent(this, ShopActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logDebug("BEGIN onCreate!!!");
        setContentView(R.layout.activity_book);

        // Show the Up button in the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity.
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        if (savedInstanceState == null) {
            // Create the detail fragment and add it to the activity
            // using a fragment transaction.
            Bundle arguments = new Bundle();
            // A missing extra gives book id 0, and BookFragment receives that value.
            arguments.putLong("book_id",
                    getIntent().getLongExtra("book_id", 0L));
            Fragment fragment = new BookFragment();
            fragment.setArguments(arguments);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.book_container, fragment);
            transaction.commit();
            // Runs only on a fresh create; after a restore, neither the fragment add nor this call
            // is repeated.
            createAdIfNecessary();
        }
        logDebug("END onCreate!!!");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_shared_actions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts, since held-key repeats have a count above 0.
        // NavUtils.navigateUpTo returns to the book list and finishes this activity, and
        // super.onKeyDown still runs afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK) &&
                (event.getRepeatCount() == 0)) {
            NavUtils.navigateUpTo(this, new Intent(this, BookListActivity.class));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The shop item is checked first, and unmatched ids fall through to the base class.
        if (id == R.id.action_shop) {
            openShop();
            return true;
        }
        if (id == android.R.id.home) {
            // This ID represents the Home or Up button; navigate up to the book list.
            NavUtils.navigateUpTo(this, new Intent(this, BookListActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
