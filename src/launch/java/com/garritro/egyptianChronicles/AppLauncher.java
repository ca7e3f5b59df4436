/*
 * Starts the app the way a device would and reports what the first screen shows, asserting
 * nothing. AppTestSupport registers the billing service before launch and waits until the book
 * list has filled, so the saved picture and the printed titles both come from loaded books.
 */
package com.garritro.egyptianChronicles;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.garritro.egyptianChronicles.activities.BookListActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric, as a device would launch it: registers the billing
 * stand-in, launches BookListActivity, saves a picture of the screen to target/book-list.png and
 * prints the titles that the list shows. Not a test: run it with
 * mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void launch() throws Exception {
        // Registration has to come before launch, because the activity binds to billing while it
        // starts.
        AppTestSupport.registerBilling(new BillingServiceStandIn(RuntimeEnvironment.getApplication(), AppTestSupport.CATALOGUE));
        BookListActivity activity = AppTestSupport.launchBookList().get();
        ListView list = activity.findViewById(android.R.id.list);

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if the width or
        // height is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File picture = new File("target/book-list.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ListAdapter adapter = list.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            // A null convertView makes BookAdapter build a fresh row, which is a TextView holding
            // the book's title, so the cast holds.
            System.out.println(((TextView) adapter.getView(position, null, list)).getText());
        }
        System.out.println("Screen saved to " + picture.getAbsolutePath());
    }
}
