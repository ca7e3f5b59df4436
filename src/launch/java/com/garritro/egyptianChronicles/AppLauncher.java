package com.garritro.egyptianChronicles;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.BillingServiceStandIn;
import com.garritro.egyptianChronicles.activities.BookListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        Application application = RuntimeEnvironment.getApplication();
        Map<String, String> catalogue = new HashMap<>();
        catalogue.put("ad_free_pack", "$0.99");
        catalogue.put("plagues_book", "$1.99");
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "BillingService"),
                new BillingServiceStandIn(application, catalogue));

        BookListActivity activity = Robolectric.buildActivity(BookListActivity.class).setup().get();
        ListView list = activity.findViewById(android.R.id.list);
        for (int wait = 0; wait < 200 && list.getAdapter().getCount() == 0; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File picture = new File("target/book-list.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ListAdapter adapter = list.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            System.out.println(((TextView) adapter.getView(position, null, list)).getText());
        }
        System.out.println("Screen saved to " + picture.getAbsolutePath());
    }
}
