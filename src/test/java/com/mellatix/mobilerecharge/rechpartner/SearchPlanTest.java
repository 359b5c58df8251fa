/*
 * Tests Search Plan against a local PlansServer that answers from stubs/plans.txt. Each search
 * opens a fresh grid, types a number into the plan dialog and presses either the track or the
 * plans button. The answer comes back off the main thread, so the tests wait with await before
 * they check the dialog or the toast.
 */
package com.mellatix.mobilerecharge.rechpartner;

import static com.mellatix.mobilerecharge.rechpartner.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import stubs.PlansServer;

@RunWith(RobolectricTestRunner.class)
public class SearchPlanTest {

    /**
     * Started once for the class and shared by every test.
     */
    private static PlansServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlansServer("stubs/plans.txt");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Opens Search Plan, types the number and presses the button; returns the plan dialog. */
    private static Dialog search(String mobile, int button) {
        // Set on each search, since the static can be changed elsewhere.
        AppUtils.PLAN_SERVER = server.url();
        choose(openGrid(R.id.btnsms), "Search Plan");
        Dialog planDialog = dialog();
        ((EditText) planDialog.findViewById(R.id.editText1mobno)).setText(mobile);
        planDialog.findViewById(button).performClick();
        return planDialog;
    }

    private static String firstRowAmount(Dialog planList) {
        ListView rows = planList.findViewById(R.id.ListViewplan);
        // Builds the first row through the adapter without laying out the list, so its amount can
        // be read directly.
        View row = rows.getAdapter().getView(0, null, rows);
        return ((TextView) row.findViewById(R.id.tvalue)).getText().toString();
    }

    @Test
    public void trackShowsOperatorAndCircleOrNotAvailable() throws Exception {
        Dialog planDialog = search("9810012345", R.id.BTN_OK1track);
        // Waits for the circle to appear, which happens only once the lookup has answered.
        await(() -> text(planDialog, R.id.textViewopget).contains("Circle"));
        assertTrue(text(planDialog, R.id.textViewopget).contains("Operator = AIRTEL"));
        assertTrue(text(planDialog, R.id.textViewopget).contains("Circle = Delhi NCR"));

        // A number whose prefix the data file does not list should give N/A and a toast.
        Dialog unknown = search("7000012345", R.id.BTN_OK1track);
        await(() -> text(unknown, R.id.textViewopget).contains("Circle"));
        assertTrue(text(unknown, R.id.textViewopget).contains("Operator = N/A"));
        assertEquals("Sorry!!!\nOperator not available for this Mobile No.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void plansShowTheTabsOfTheOperatorAndSwitchRows() throws Exception {
        search("9810012345", R.id.BTN_OK1plans);
        await(() -> dialog().findViewById(R.id.ListViewplan) != null);
        Dialog planList = dialog();
        assertEquals("Delhi NCR", text(planList, R.id.textopcir));
        // Every tab of the operator is expected to be visible.
        for (int tab : new int[] {R.id.texttop, R.id.texttopup, R.id.text2g, R.id.text3g, R.id.textmpp})
            assertEquals(View.VISIBLE, planList.findViewById(tab).getVisibility());
        ListView rows = planList.findViewById(R.id.ListViewplan);
        assertEquals(1, rows.getAdapter().getCount());
        // The first tab should list one plan, whose amount comes from the data file.
        assertEquals("10", firstRowAmount(planList));

        // Each tab click replaces the rows, so the first row's amount changes with the tab.
        planList.findViewById(R.id.texttopup).performClick();
        assertEquals("100", firstRowAmount(planList));
        planList.findViewById(R.id.text2g).performClick();
        assertEquals("98", firstRowAmount(planList));
        planList.findViewById(R.id.textmpp).performClick();
        assertEquals("30", firstRowAmount(planList));
    }

    @Test
    public void operatorWithoutPlansGivesTheToast() throws Exception {
        // This number's operator has no plan lines in the data file.
        search("9868012345", R.id.BTN_OK1plans);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Sorry!!!\nTariff Plans not available for this Operator.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void numberThatIsNotTenDigitsAsksNothing() {
        Dialog planDialog = search("981001234", R.id.BTN_OK1plans);
        // A nine-digit number is refused before any request, and the plan dialog stays open as the
        // latest one.
        assertEquals("Please enter 10 digit Mobile No.", ShadowToast.getTextOfLatestToast());
        assertSame(planDialog, dialog());
        assertTrue(planDialog.isShowing());
    }

    @Test
    public void noNetworkGivesTheErrorDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the app sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        choose(openGrid(R.id.btnsms), "Search Plan");
        // The error dialog should appear as soon as the item is chosen, before any plan dialog.
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error!", shadowOf(error).getTitle());
        assertEquals("Intenet connection is not available.", shadowOf(error).getMessage());
    }
}
