/*
 * Robolectric tests press each DebugActivity button and check its effect elsewhere: the book
 * list's layout and ad, the PurchaseManager and ProgressStore flags, posted notifications, the
 * BWLOG log tag, and the folder and file pickers. setUp turns the ToggleHolder toggle on, launches
 * the list and builds DebugActivity from the Intent recorded when its debug menu item is clicked.
 * The picker tests first make a small tree in external storage. They then steer the picker dialog
 * by row text, its back key and its buttons, and read the outcome from toasts and the file system.
 */
package com.garritro.egyptianChronicles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garritro.egyptianChronicles.activities.BookListActivity;
import com.garritro.egyptianChronicles.activities.DebugActivity;

import app.util.FileUtil;
import app.util.ToggleHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest {
    private ActivityController<BookListActivity> list;
    private DebugActivity debug;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.freshStart();
        // Turned on before the list is launched, so the list that offers the debug menu item
        // starts with the toggle on.
        ToggleHolder.getToggle().setEnabled(true);
        list = AppTestSupport.launchBookList();
        shadowOf(list.get()).clickMenuItem(R.id.action_debug);
        // Robolectric records the debug Intent rather than starting it, so the activity is built
        // from it by hand.
        Intent intent = shadowOf(list.get()).getNextStartedActivity();
        debug = Robolectric.buildActivity(DebugActivity.class, intent).setup().get();
    }

    private void click(int id) {
        debug.findViewById(id).performClick();
        AppTestSupport.idleUntil(() -> true);
    }

    /**
     * The three views of the ad-free pack can disagree, so each is checked: the purchase in
     * PurchaseManager, the flag kept in ProgressStore, and whether the list, still alive behind
     * the debug screen, shows its ad container.
     */
    private void assertAdFreePack(boolean purchased, boolean stored, int adVisibility) {
        assertEquals(purchased, PurchaseManager.isPurchased("ad_free_pack"));
        assertEquals(stored, ProgressStore.isAdFreePackPurchased());
        assertEquals(adVisibility, list.get().findViewById(R.id.ad_container).getVisibility());
    }

    /** Folders Alpha (holding Inner) and beta and the file notes.txt in the storage root. */
    private static String makeStorage() throws IOException {
        File storage = Environment.getExternalStorageDirectory();
        // mkdirs and createNewFile give false when the entry already exists, so these asserts need
        // a storage root that starts empty.
        assertTrue(new File(storage, "Alpha/Inner").mkdirs() && new File(storage, "beta").mkdirs());
        assertTrue(new File(storage, "notes.txt").createNewFile());
        return FileUtil.getExternalStorageRoot();
    }

    private AlertDialog openPicker(int buttonId) {
        click(buttonId);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static List<String> rows(AlertDialog picker) {
        Adapter adapter = picker.getListView().getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).toString());
        }
        return names;
    }

    private static void tap(AlertDialog picker, String name) {
        ListView listView = picker.getListView();
        // indexOf gives -1 for an unknown name, and the assert then names it in its message. The
        // position is used both for the child view and for the item id.
        int position = rows(picker).indexOf(name);
        assertTrue(name, position >= 0);
        listView.performItemClick(listView.getChildAt(position), position, listView.getAdapter().getItemId(position));
        AppTestSupport.idleUntil(() -> true);
    }

    private static void pressBack(AlertDialog picker) {
        // Only a key-down is sent; the file-picker test shows that this alone moves the picker up
        // a level, or closes it at the root.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppTestSupport.idleUntil(() -> true);
    }

    private static void newFolder(ViewGroup pickerTitle, String name) {
        // The picker's custom title holds the path text at child 0 and the new-folder control at
        // child 1.
        pickerTitle.getChildAt(1).performClick();
        AlertDialog nameDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(nameDialog).getView()).setText(name);
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(() -> true);
    }

    @Test
    public void tabletModeButtonsChooseTheListLayout() {
        assertNull(list.get().findViewById(R.id.book_container));
        click(R.id.debug_set_tablet_mode_button);
        // Tablet mode is kept between launches: the list launched after the set button has the
        // book container, and the one launched after the unset button does not.
        assertNotNull(AppTestSupport.launchBookList().get().findViewById(R.id.book_container));
        click(R.id.debug_unset_use_tablet_mode_button);
        assertNull(AppTestSupport.launchBookList().get().findViewById(R.id.book_container));
    }

    @Test
    public void theNotificationOpensTheBookList() {
        click(R.id.debug_make_notification_button);
        NotificationManager manager = (NotificationManager) debug.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("Some really important stuff!!!", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("This is some text to show", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent gives the Intent wrapped in the content PendingIntent, so this checks
        // where tapping the notification leads.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(BookListActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void adFreePackButtonsSwitchThePurchaseTheStoreAndTheAd() {
        assertAdFreePack(false, false, View.VISIBLE);
        click(R.id.debug_mark_ad_free_pack_purchased_button);
        assertAdFreePack(true, true, View.GONE);
        // Enable-ads and disable-ads change only the purchase and the ad, never the stored flag.
        // After this step the pack is unbought yet still stored as bought; after disable-ads
        // below, it is bought while stored as not bought.
        click(R.id.debug_enable_ads_button);
        assertAdFreePack(false, true, View.VISIBLE);
        click(R.id.debug_mark_ad_free_pack_purchased_button);
        // Marking the pack bought and then not bought sets both the purchase and the stored flag
        // back to false.
        click(R.id.debug_mark_ad_free_pack_not_purchased_button);
        assertAdFreePack(false, false, View.VISIBLE);
        click(R.id.debug_disable_ads_button);
        assertAdFreePack(true, false, View.GONE);
    }

    @Test
    public void plaguesBookButtonsSwitchThePurchaseAndTheStore() {
        click(R.id.debug_mark_plagues_book_purchased_button);
        assertTrue(PurchaseManager.isPurchased("plagues_book"));
        assertTrue(ProgressStore.isPlaguesBookPurchased());
        click(R.id.debug_mark_plagues_book_not_purchased_button);
        assertFalse(PurchaseManager.isPurchased("plagues_book"));
        assertFalse(ProgressStore.isPlaguesBookPurchased());
    }

    @Test
    public void loggingButtonsSwitchTheLog() {
        click(R.id.debug_disable_logging_button);
        // Cleared after the disable click, so entries written before logging was off don't count.
        ShadowLog.clear();
        click(R.id.debug_mark_plagues_book_purchased_button);
        assertTrue(ShadowLog.getLogsForTag("BWLOG").isEmpty());

        click(R.id.debug_enable_logging_button);
        click(R.id.debug_mark_plagues_book_not_purchased_button);
        assertTrue(ShadowLog.getLogsForTag("BWLOG").stream()
                .anyMatch(item -> item.msg.startsWith("PurchaseManager: markAsNotPurchased - BEGIN")));
    }

    @Test
    public void folderPickerEntersLeavesAndChoosesFolders() throws IOException {
        String root = makeStorage();
        String rootName = new File(root).getName();
        AlertDialog picker = openPicker(R.id.debug_choose_folder_button);
        List<String> top = rows(picker);
        // The first row is the way up, even at the storage root; only folders follow, so notes.txt
        // is absent from the folder picker.
        assertTrue(top.get(0).startsWith("Up to "));
        assertEquals(Arrays.asList("Alpha", "beta"), top.subList(1, top.size()));

        tap(picker, "Alpha");
        assertEquals(Arrays.asList("Up to " + rootName, "Inner"), rows(picker));
        tap(picker, "Inner");
        assertEquals(Arrays.asList("Up to Alpha"), rows(picker));
        tap(picker, "Up to Alpha");
        assertEquals(Arrays.asList("Up to " + rootName, "Inner"), rows(picker));

        // The positive button chooses the folder now shown, which is Alpha after climbing back
        // from Inner.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(() -> true);
        assertEquals("Chosen directory: " + root + "/Alpha", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newFolderIsMadeAndEnteredUnlessItExists() throws IOException {
        String root = makeStorage();
        AlertDialog picker = openPicker(R.id.debug_choose_folder_create_button);
        ViewGroup title = (ViewGroup) shadowOf(picker).getCustomTitleView();

        newFolder(title, "Alpha");
        // A name that already exists is refused with a toast, and nothing is entered.
        assertEquals("Failed to create 'Alpha' folder", ShadowToast.getTextOfLatestToast());
        newFolder(title, "Fresh");
        assertTrue(new File(root, "Fresh").isDirectory());
        // A new folder is made and entered at once: the title shows its path and, since the folder
        // is empty, it lists only the way up.
        assertEquals(root + "/Fresh", ((TextView) title.getChildAt(0)).getText().toString());
        assertEquals(Arrays.asList("Up to " + new File(root).getName()), rows(picker));
    }

    @Test
    public void filePickerReportsATappedFileAndBackClimbsToTheRootThenCloses() throws IOException {
        String root = makeStorage();
        AlertDialog picker = openPicker(R.id.debug_choose_file_button);
        assertTrue(rows(picker).contains("notes.txt"));
        tap(picker, "Alpha");
        // Back in a subfolder climbs one level and keeps the picker open; at the root it closes
        // the picker.
        pressBack(picker);
        assertTrue(rows(picker).contains("notes.txt"));
        assertTrue(picker.isShowing());
        pressBack(picker);
        assertFalse(picker.isShowing());

        picker = openPicker(R.id.debug_choose_file_button);
        // Tapping a file chooses it at once, reporting its path and closing the picker without a
        // button.
        tap(picker, "notes.txt");
        assertEquals("Chosen file: " + root + "/notes.txt", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isShowing());
    }
}
