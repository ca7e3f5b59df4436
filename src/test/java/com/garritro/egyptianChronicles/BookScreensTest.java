/*
 * Robolectric tests drive the book list and the book reader the way a user would, then check the
 * text, visibility and saved progress that result. setUp resets the app with
 * AppTestSupport.freshStart and launches a fresh BookListActivity. Robolectric only records
 * started activities, so openBook taps a row, takes the recorded Intent and builds BookActivity
 * from it by hand. ProgressStore, PurchaseManager and the static lists in BookRepository are
 * shared by every activity in a test. That sharing is how a second reader sees the first one's
 * place, and it is why a test that edits book data puts it back.
 */
package com.garritro.egyptianChronicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import com.garritro.egyptianChronicles.activities.BookActivity;
import com.garritro.egyptianChronicles.activities.BookListActivity;
import com.garritro.egyptianChronicles.activities.DebugActivity;
import com.garritro.egyptianChronicles.data.BookRepository;
import com.garritro.egyptianChronicles.fragments.BookFragment;
import com.garritro.egyptianChronicles.fragments.NoSelectedEntryFragment;
import com.garritro.egyptianChronicles.models.EventAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Listing TaskNavUtils as a shadow makes every NavUtils.navigateUpTo call in these tests run its
 * body, which the home-button check depends on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BookScreensTest.TaskNavUtils.class)
public class BookScreensTest {
    /**
     * Robolectric has no task stack for Activity.navigateUpTo to act on: do what a device does
     * for an activity whose parent is not below it, start the parent and finish.
     */
    @Implements(NavUtils.class)
    public static class TaskNavUtils {
        @Implementation
        protected static void navigateUpTo(Activity activity, Intent upIntent) {
            // The up test asserts both the started parent Intent and the finishing flag, so both
            // steps are needed.
            activity.startActivity(upIntent);
            activity.finish();
        }
    }

    /**
     * Progress key of book 0, "The River Crossing"; ProgressStore.getLastPage and the mailed bug
     * report both use it.
     */
    private static final String RIVER = "book_river_crossing";

    private ActivityController<BookListActivity> list;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStart();
        list = AppTestSupport.launchBookList();
    }

    private void tapBook(int position) {
        ListView listView = list.get().findViewById(android.R.id.list);
        // Passes the row's child view, its position and the adapter's item id, as a real tap
        // would. The child lookup needs every row to be laid out, which holds for the two-book
        // list.
        listView.performItemClick(listView.getChildAt(position), position, listView.getAdapter().getItemId(position));
        AppTestSupport.idleUntil(() -> true);
    }

    private BookActivity openBook(int position) {
        tapBook(position);
        // getNextStartedActivity removes the Intent it returns, so each openBook must tap again
        // rather than reuse an Intent already read.
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        return Robolectric.buildActivity(BookActivity.class, intent).setup().get();
    }

    private static String text(BookActivity book, int id) {
        return ((TextView) book.findViewById(id)).getText().toString();
    }

    private static void click(BookActivity book, int id) {
        book.findViewById(id).performClick();
    }

    @Test
    public void listShowsEveryBookByTitle() {
        ListView listView = list.get().findViewById(android.R.id.list);
        // Row 0 is the river book and row 1 the market book; the other tests rely on this order
        // when they pass a position to tapBook or openBook.
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("The River Crossing", ((TextView) listView.getChildAt(0)).getText().toString());
        assertEquals("The Quiet Market", ((TextView) listView.getChildAt(1)).getText().toString());
    }

    @Test
    public void tappingABookOpensItAndUpOrBackLeadToTheList() {
        tapBook(1);
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(BookActivity.class.getName(), intent.getComponent().getClassName());
        // Row 1 sends book_id 1; -1 is only the fallback that would show the extra is missing.
        assertEquals(1L, intent.getLongExtra("book_id", -1));

        BookActivity book = openBook(0);
        assertEquals("The River Crossing", text(book, R.id.book_title));
        assertTrue(text(book, R.id.book_event_text).startsWith("Dawn breaks over a wide, slow river."));
        assertEquals("Take the ferry", text(book, R.id.book_action1));
        assertEquals(View.VISIBLE, book.findViewById(R.id.book_action2).getVisibility());
        // The third action of the opening event is the product action, which stays hidden until
        // plagues_book is bought, as aProductActionShowsOnlyOncePurchased checks.
        assertEquals(View.GONE, book.findViewById(R.id.book_action3).getVisibility());

        // The home item goes through navigateUpTo and so through TaskNavUtils, which starts the
        // list and finishes the reader.
        shadowOf(book).clickMenuItem(android.R.id.home);
        AppTestSupport.idleUntil(() -> true);
        assertEquals(BookListActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        assertTrue(book.isFinishing());

        BookActivity other = openBook(1);
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(BookListActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void actionsMoveThroughTheBookAndThePlaceIsKept() {
        BookActivity book = openBook(0);
        // On the opening event there is no earlier event to return to, so the back action is
        // hidden.
        assertEquals(View.GONE, book.findViewById(R.id.book_action_back).getVisibility());
        click(book, R.id.book_action2);
        assertTrue(text(book, R.id.book_event_text).startsWith("The bridge creaks"));
        assertEquals(View.VISIBLE, book.findViewById(R.id.book_action_back).getVisibility());
        // Moving saves the new event id at once; "bridge" is the id of the event reached by the
        // second action.
        assertEquals("bridge", ProgressStore.getLastPage(RIVER));
        assertEquals(View.VISIBLE, book.findViewById(R.id.small_book_title).getVisibility());

        // A second reader on the same book opens at the saved event, not at the opening one; the
        // test then carries on with the first reader.
        BookActivity again = openBook(0);
        assertTrue(text(again, R.id.book_event_text).startsWith("The bridge creaks"));

        click(book, R.id.book_action_back);
        assertTrue(text(book, R.id.book_event_text).startsWith("Dawn breaks"));
        assertEquals(View.GONE, book.findViewById(R.id.book_action_back).getVisibility());
        // Going back stores the opening event's id, "introduction", again, so the saved place
        // follows every move, backward ones included.
        assertEquals("introduction", ProgressStore.getLastPage(RIVER));

        // "Take the ferry" leads to an ending: the end marker shows and the whole actions panel is
        // hidden.
        click(book, R.id.book_action1);
        assertEquals(View.VISIBLE, book.findViewById(R.id.book_the_end).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.book_actions_panel).getVisibility());
        // Start over returns to the opening event and clears the history, so both start-over and
        // back are hidden again.
        click(book, R.id.book_action_start_over);
        assertTrue(text(book, R.id.book_event_text).startsWith("Dawn breaks"));
        assertEquals(View.GONE, book.findViewById(R.id.book_action_start_over).getVisibility());
        assertEquals(View.GONE, book.findViewById(R.id.book_action_back).getVisibility());

        click(book, R.id.book_action2);
        // The menu's start-over only asks first; the reader stays on the bridge until the positive
        // button is pressed.
        shadowOf(book).clickMenuItem(R.id.action_start_over);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(text(book, R.id.book_event_text).startsWith("The bridge creaks"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(() -> true);
        assertTrue(text(book, R.id.book_event_text).startsWith("Dawn breaks"));
        assertEquals("introduction", ProgressStore.getLastPage(RIVER));
    }

    @Test
    public void aBookOpenedBeforeTheBooksAreLoadedShowsOnceTheyAre() throws Exception {
        // Setting these statics through reflection puts BookRepository back in its not-yet-loaded
        // state with no books, as if the reader were opened before loading ended.
        AppTestSupport.setStatic(BookRepository.class, "booksLoaded", false);
        AppTestSupport.setStatic(BookRepository.class, "books", new ArrayList<>());
        Intent intent = new Intent(list.get(), BookActivity.class).putExtra("book_id", 0L);
        BookActivity book = Robolectric.buildActivity(BookActivity.class, intent).setup().get();
        // Waits until the reader fills in its event text, which only happens once the books are
        // available.
        AppTestSupport.idleUntil(() -> text(book, R.id.book_event_text).length() > 0);

        assertEquals("The River Crossing", text(book, R.id.book_title));
        assertTrue(text(book, R.id.book_event_text).startsWith("Dawn breaks"));
        click(book, R.id.book_action2);
        // Back after a late load still returns to the opening event, so the history also works on
        // this path.
        click(book, R.id.book_action_back);
        assertTrue(text(book, R.id.book_event_text).startsWith("Dawn breaks"));
    }

    @Test
    public void anActionToAnUnknownEventKeepsTheReaderOnTheSameEvent() {
        // The list returned here is edited in place and the reader is expected to see the edit, so
        // it must be the list the reader uses. The finally block puts the original action back
        // because the book data is shared with later tests.
        List<EventAction> actions = BookRepository.getBook(0).getDefaultEvent().getActions();
        EventAction bridge = actions.get(1);
        // Keeps the id and button text but points the action at "nowhere", an event id the book
        // lacks.
        actions.set(1, new EventAction(bridge.getActionId(), bridge.getButtonText(), "nowhere", ""));
        try {
            BookActivity book = openBook(0);
            click(book, R.id.book_action2);
            assertTrue(text(book, R.id.book_event_text).startsWith("Dawn breaks"));
            assertEquals(View.GONE, book.findViewById(R.id.book_action_back).getVisibility());
            // The failed move neither adds to the history nor changes the saved place.
            assertEquals("introduction", ProgressStore.getLastPage(RIVER));
        } finally {
            actions.set(1, bridge);
        }
    }

    @Test
    public void reportingAnIssueMailsTheBookAndEvent() {
        BookActivity book = openBook(0);
        click(book, R.id.book_action2);
        shadowOf(book).clickMenuItem(R.id.action_report_bug);

        // The report goes through a chooser wrapping an ACTION_SENDTO Intent; the message fields
        // sit in that Intent's URI and are decoded before being searched.
        Intent chooser = shadowOf(book).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        String body = Uri.decode(mail.getData().toString());
        assertTrue(body.contains("Book ID: " + RIVER));
        assertTrue(body.contains("Event ID: bridge"));
    }

    @Test
    public void aProductActionShowsOnlyOncePurchased() {
        assertEquals(View.GONE, openBook(0).findViewById(R.id.book_action3).getVisibility());

        // A new reader is built after the purchase is marked; the reader built above, before the
        // purchase, had the action hidden.
        PurchaseManager.markAsPurchased("plagues_book", true);
        BookActivity book = openBook(0);
        Button action = book.findViewById(R.id.book_action3);
        assertEquals(View.VISIBLE, action.getVisibility());
        action.performClick();
        assertTrue(text(book, R.id.book_event_text).startsWith("The traveller leads you"));
    }

    @Test
    public void tabletModeInLandscapeShowsListAndDetailSideBySide() {
        list.pause().stop().destroy();
        ActivityController<DebugActivity> debug = Robolectric.buildActivity(DebugActivity.class).setup();
        // The debug screen's button turns tablet mode on, and the list launched afterwards picks
        // it up.
        debug.get().findViewById(R.id.debug_set_tablet_mode_button).performClick();
        RuntimeEnvironment.setQualifiers("land");
        list = AppTestSupport.launchBookList();
        BookListActivity activity = list.get();

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.book_container) instanceof NoSelectedEntryFragment);
        tapBook(1);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.book_container) instanceof BookFragment);
        // In two-pane mode a tap swaps a BookFragment in place and starts no BookActivity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("The Quiet Market", ((TextView) activity.findViewById(R.id.book_title)).getText().toString());

        // The qualifiers change as well, so resources read after the configuration change match
        // portrait.
        RuntimeEnvironment.setQualifiers("port");
        Configuration portrait = new Configuration(activity.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        list.configurationChange(portrait);
        AppTestSupport.idleUntil(() -> true);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.findViewById(R.id.book_list_container).getLayoutParams().width);
        assertEquals(0, activity.findViewById(R.id.book_container).getLayoutParams().width);
        // After turning to portrait, the list takes the full width, the detail pane is squeezed to
        // zero width and its fragment is removed.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentById(R.id.book_container));
    }

    @Test
    public void anUnknownBookShowsAnErrorWithoutCrashing() {
        Intent intent = new Intent(list.get(), BookActivity.class).putExtra("book_id", 99L);
        BookActivity book = Robolectric.buildActivity(BookActivity.class, intent).setup().get();
        // Book id 99 is not among the two books; the reader reports it with a toast and stays open
        // instead of crashing or closing.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("loadBookAndEvent Error"));
        assertFalse(book.isFinishing());
    }
}
