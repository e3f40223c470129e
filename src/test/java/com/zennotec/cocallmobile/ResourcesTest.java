/*
 * Inflates every app layout, found by reflection on R.layout, inside a created MainAty. Also opens
 * each asset file the app reads, failing on any that is missing or empty.
 */
package com.zennotec.cocallmobile;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zennotec.cocallmobile.ui.activity.MainAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;

/** Every layout of the app inflates with the views and types it declares; the assets the code opens exist. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        // The activity is only created, not resumed; it supplies a themed context for inflation.
        Activity activity = Robolectric.buildActivity(MainAty.class).create().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        int n = 0;
        for (Field f : R.layout.class.getFields()) {
            // Layouts with these prefixes come from the support and material libraries, not from
            // the app.
            if (f.getName().startsWith("abc_") || f.getName().startsWith("design_")
                    || f.getName().startsWith("notification_") || f.getName().startsWith("mtrl_")
                    || f.getName().startsWith("select_dialog_") || f.getName().startsWith("support_")) {
                continue;
            }
            try {
                // A throwaway parent with attachToRoot false lets layout params resolve without
                // adding the view to it.
                assertNotNull(inflater.inflate(f.getInt(null), new FrameLayout(activity), false));
            } catch (RuntimeException e) {
                // Wraps the failure so that the message names the layout that broke.
                throw new AssertionError("layout " + f.getName(), e);
            }
            n++;
        }
        // Guards against the loop quietly finding too few layouts; a count of 100 or fewer fails.
        assertTrue(n > 100);
    }

    @Test
    public void assetsTheCodeOpensExist() throws Exception {
        Activity activity = Robolectric.buildActivity(MainAty.class).create().get();
        for (String asset : new String[] {"widgets/widgets-config.properties", "webapps/webapps-config.properties",
                "webapps/platform-config.properties", "webapps/views/error/error.html", "html/error.html"}) {
            InputStream in = activity.getAssets().open(asset);
            // read() returns -1 at end of stream, so an empty asset fails as well.
            assertTrue(asset, in.read() >= 0);
            in.close();
        }
    }
}
