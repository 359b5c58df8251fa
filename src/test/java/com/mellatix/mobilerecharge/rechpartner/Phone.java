/*
 * Helpers that act as the user of the phone. openGrid starts the manifest's launcher activity,
 * presses a mode button and starts the activity that the button asked for. Most other helpers work
 * on the latest dialog shown, so they have to be called in the order the dialogs appear.
 */
package com.mellatix.mobilerecharge.rechpartner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TableRow;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The phone's part, for the tests and the start: opens the app from its launcher, looks and presses. */
final class Phone {

    /** Opens the manifest's launcher, picks the mode with its button and returns the grid it opens. */
    static HomeScreenActivity openGrid(int modeButton) {
        Context context = RuntimeEnvironment.getApplication();
        // Resolves the launcher activity from the manifest instead of naming the class, so the
        // test goes through the same entry point as the phone.
        Activity first = start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        first.findViewById(modeButton).performClick();
        return (HomeScreenActivity) next(first);
    }

    /** Starts the activity that the given one asked for last. */
    static Activity next(Activity from) {
        // The shadow hands over the intent that was started last and consumes it; if nothing was
        // started it gives null and start throws.
        return start(shadowOf(from).getNextStartedActivity());
    }

    static Activity start(Intent intent) {
        try {
            // The class comes from the intent's component and must be an Activity, otherwise
            // asSubclass throws.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() takes the activity through create, start and resume and makes it visible, so
            // its views and dialogs can be used at once.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static List<String> items(HomeScreenActivity home) {
        GridView grid = home.findViewById(R.id.gridView1);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            items.add((String) grid.getAdapter().getItem(i));
        return items;
    }

    static void choose(HomeScreenActivity home, String item) {
        GridView grid = home.findViewById(R.id.gridView1);
        // The position is the item's index in the adapter; a name that is not in the grid gives
        // -1.
        grid.performItemClick(null, items(home).indexOf(item), 0);
    }

    static Dialog dialog() {
        // Always the most recently shown dialog, even if an older one is still open.
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the field of a row of the command dialog. */
    static void type(int row, String text) {
        ((TextView) ((TableRow) dialog().findViewById(row)).getChildAt(1)).setText(text);
    }

    static void press(int button) {
        dialog().findViewById(button).performClick();
    }

    static String text(Dialog dialog, int view) {
        return ((TextView) dialog.findViewById(view)).getText().toString();
    }

    /** Lets the main thread run what other threads send it, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Tries up to 500 times with 20 ms pauses, so about 10 seconds, and idles the main looper
        // each time so posted work runs.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition never held within that time.
        assertTrue(condition.getAsBoolean());
    }
}
