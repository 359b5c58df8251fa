/*
 * Drives the SMS mode through the grid under Robolectric and reads what the shadow SmsManager last
 * sent. Most tests follow the same steps: choose an item, fill the command dialog's rows, check
 * the text in the confirm dialog and press OK. The PIN and gateway number come from the two
 * settings screens, which are opened as the next started activity and saved through their own
 * fields.
 */
package com.mellatix.mobilerecharge.rechpartner;

import static com.mellatix.mobilerecharge.rechpartner.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import java.security.Permission;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {

    @Before
    public void forgetSentMessages() {
        // Lets sent() give null unless the current test really sends a message.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
    }

    private static TextSmsParams sent() {
        // Only the last message is kept, so each check has to follow its own send.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** Presses OK in the command dialog, checks the confirm dialog shows the command, presses its OK. */
    private static void confirm(String command) {
        // Pressing OK in the command dialog should open the confirm dialog, which then becomes
        // dialog().
        press(R.id.BTN_OK);
        assertEquals("Confirm Details", text(dialog(), R.id.textViewtitle1));
        assertEquals(command, text(dialog(), R.id.textViewmsg1));
        press(R.id.BTN_OK1);
    }

    /** Confirms the command and checks that the gateway got it by SMS. */
    private static void send(String command) {
        confirm(command);
        assertEquals(command, sent().getText());
    }

    private static void save(Activity settings, String value) {
        ((EditText) settings.findViewById(R.id.editTextsetting)).setText(value);
        settings.findViewById(R.id.btnsave).performClick();
        // Save is expected to close the settings screen once the value is stored.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void launcherOpensTheGridOfEachModeWithItsTitleBar() {
        HomeScreenActivity home = openGrid(R.id.btnsms);
        // SMS mode shows 15 items, ending with the two settings screens and Exit.
        assertEquals(15, items(home).size());
        assertEquals(Arrays.asList("Settings", "Gateway Settings", "Exit"), items(home).subList(12, 15));
        View title = home.getWindow().findViewById(android.R.id.title);
        // The window's title bar is checked for a GradientDrawable background.
        assertTrue(((View) title.getParent()).getBackground() instanceof GradientDrawable);

        home = openGrid(R.id.btngtalk);
        // GTalk mode shows 14 items, with GTalk Setting in place of both settings screens.
        assertEquals(14, items(home).size());
        assertEquals(Arrays.asList("GTalk Setting", "Exit"), items(home).subList(12, 14));
    }

    @Test
    public void rechargeSendsProviderAmountAndNumberToTheGateway() {
        HomeScreenActivity home = openGrid(R.id.btnsms);
        choose(home, "Recharge");
        // The provider spinner is the second child of the first row, after its label.
        Spinner providers = (Spinner) ((TableRow) dialog().findViewById(R.id.tableRow1)).getChildAt(1);
        // Picked by its index in the activity's own provider array, so the test follows any change
        // in the order.
        providers.setSelection(Arrays.asList(HomeScreenActivity.mobileProviderArray).indexOf("Reliance"));
        type(R.id.tableRow2, "9876543210");
        type(R.id.tableRow3, "100");
        // For Reliance, 100 and the number, the command is expected as code, amount and number
        // separated by spaces.
        send("rg 100 9876543210");
        // The default gateway number, since nothing has been saved.
        assertEquals("9000000000", sent().getDestinationAddress());
    }

    @Test
    public void checkChildBalanceSendsTheUserId() {
        choose(openGrid(R.id.btnsms), "Check Child Balance");
        type(R.id.tableRow1, "ret42");
        send("ldl ret42");
    }

    @Test
    public void pinFromSettingsSignsTransferAndAddRetailer() {
        HomeScreenActivity home = openGrid(R.id.btnsms);
        choose(home, "Balance Transfer");
        // Without a PIN the message dialog shows the hint instead of a command, and nothing is
        // sent.
        assertEquals("Please set Pin in Settings.", text(dialog(), R.id.textViewmsg1));
        assertNull(sent());

        choose(home, "Settings");
        save(next(home), "4321");
        choose(home, "Balance Transfer");
        type(R.id.tableRow1, "ret42");
        type(R.id.tableRow2, "500");
        // Fields are joined with dots, with the PIN last.
        send("tr.ret42.500.4321");

        choose(home, "Add Retailer");
        type(R.id.tableRow1, "Ravi");
        type(R.id.tableRow2, "Ravi Stores");
        type(R.id.tableRow3, "9812345678");
        send("R.Ravi.Ravi Stores.9812345678.4321");
    }

    @Test
    public void gatewayNumberFromGatewaySettingsReceivesTheNextCommand() {
        HomeScreenActivity home = openGrid(R.id.btnsms);
        choose(home, "Gateway Settings");
        save(next(home), "9123456780");
        choose(home, "Check Balance");
        // Check Balance needs no input, so it goes straight to the confirm dialog with the command
        // "bal".
        assertEquals("bal", text(dialog(), R.id.textViewmsg1));
        press(R.id.BTN_OK1);
        assertEquals("9123456780", sent().getDestinationAddress());
        assertEquals("bal", sent().getText());
    }

    @Test
    public void emptyMessageOrShortGatewayNumberSendsNothing() {
        HomeScreenActivity home = openGrid(R.id.btnsms);
        choose(home, "Get Code");
        // A message of only a space should pass the command dialog but be refused when sending.
        type(R.id.tableRow1, " ");
        confirm(" ");
        assertEquals("Please enter valid Mobile No. or Message.", text(dialog(), R.id.textViewmsg1));

        choose(home, "Gateway Settings");
        // A five-digit gateway number is refused the same way, and sent() stays null for the whole
        // test.
        save(next(home), "12345");
        choose(home, "Check Balance");
        press(R.id.BTN_OK1);
        assertEquals("Please enter valid Mobile No. or Message.", text(dialog(), R.id.textViewmsg1));
        assertNull(sent());
    }

    @Test
    public void exitEndsTheAppAndHomeGoesBackToTheFirstScreenInSmsMode() {
        HomeScreenActivity home = openGrid(R.id.btngtalk);
        choose(home, "Exit");
        // Cancel in the exit dialog should set SMS mode and go back to the launcher screen.
        press(R.id.BTN_CANCEL1);
        assertEquals(1, AppUtils.COMM_MODE);
        assertTrue(next(home) instanceof MobileRechargeActivity);

        choose(home, "Exit");
        Dialog exit = dialog();
        SecurityManager before = System.getSecurityManager();
        // Lets every permission through but turns System.exit into an exception, so the test can
        // see the exit code without the JVM stopping.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            exit.findViewById(R.id.BTN_OK1).performClick();
            fail("the process was not ended");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Put back even if the assertions fail, so later tests run without this manager.
            System.setSecurityManager(before);
        }
        assertTrue(home.isFinishing());
        // Before exiting, the app is expected to finish the grid and start the home screen.
        assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void removeElementsLeavesTheOthers() {
        String[] input = {"a", "b", "c"};
        assertArrayEquals(new String[] {"a", "c"}, HomeScreenActivity.removeElements(input, "b"));
        // The input array must stay unchanged, since the method returns a new array.
        assertArrayEquals(new String[] {"a", "b", "c"}, input);
    }
}
