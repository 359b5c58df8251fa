/*
 * Drives the GTalk mode against a local TalkServer that knows two accounts. Before each test a
 * second client logs in as the gateway and collects every chat message it gets. The tests then
 * check what happens through the grid: a saved account sends commands as chat, bad input or a bad
 * login sends nothing, and a reply from the gateway shows up and can be stored as an SMS.
 */
package com.mellatix.mobilerecharge.rechpartner;

import static com.mellatix.mobilerecharge.rechpartner.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import java.util.Map;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowToast;
import stubs.TalkServer;

@RunWith(RobolectricTestRunner.class)
public class GTalkTest {

    private static final String RETAILER = "retailer@gmail.com";
    private static final String GATEWAY = "gateway@gmail.com";
    /**
     * Shared by all tests in the class; it is started once and stopped after the last test.
     */
    private static TalkServer server;
    private XMPPConnection gateway;
    private PacketCollector received;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new TalkServer(5222, Map.of(RETAILER, "secret", GATEWAY, "gw-pass"));
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void gatewayLogsIn() throws Exception {
        // Reset before every test, since one test points it at an address where nothing listens
        // and the static field would keep that value.
        AppUtils.GTALK_HOST = "127.0.0.1";
        gateway = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 5222, "gmail.com"));
        gateway.connect();
        gateway.login(GATEWAY, "gw-pass");
        // Collects only chat messages that reach the gateway from now on, so each test sees just
        // its own messages.
        received = gateway.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
    }

    @After
    public void gatewayLogsOut() {
        gateway.disconnect();
    }

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Fills in GTalk Setting and presses Save. */
    private static void setAccount(HomeScreenActivity home, String user, String password, String recipient) {
        // Each field lookup calls dialog() again, so all of them act on the GTalk settings dialog,
        // which is the latest one shown.
        choose(home, "GTalk Setting");
        ((EditText) dialog().findViewById(R.id.gtalkuserid)).setText(user);
        ((EditText) dialog().findViewById(R.id.gtalkpassword)).setText(password);
        ((EditText) dialog().findViewById(R.id.gtalkrecipientuserid)).setText(recipient);
        press(R.id.btngtalksave);
    }

    private static void checkBalance(HomeScreenActivity home) {
        choose(home, "Check Balance");
        press(R.id.BTN_OK1);
    }

    @Test
    public void savedAccountLogsInAndCommandsGoAsChatToTheRecipient() {
        HomeScreenActivity home = openGrid(R.id.btngtalk);
        setAccount(home, RETAILER, "secret", GATEWAY);
        // The account is expected to be saved under "gtalkuser" and "gtalkrecipient" once Save is
        // pressed.
        assertEquals(RETAILER, preferences().getString("gtalkuser", ""));
        assertEquals(GATEWAY, preferences().getString("gtalkrecipient", ""));
        checkBalance(home);
        // Waits up to 5 seconds and gives null if nothing arrives, which makes the next line fail.
        Message message = (Message) received.nextResult(5000);
        assertEquals("bal", message.getBody());
        // The sender is a full address with a resource after "/", so only the part before it is
        // compared.
        assertTrue(message.getFrom().startsWith(RETAILER + "/"));

        // A new grid with no GTalk Setting step must log in again from the saved preferences.
        HomeScreenActivity again = openGrid(R.id.btngtalk);
        checkBalance(again);
        assertEquals("bal", ((Message) received.nextResult(5000)).getBody());
    }

    @Test
    public void wrongPasswordLeavesNoConnectionAndSendsNothing() {
        HomeScreenActivity home = openGrid(R.id.btngtalk);
        setAccount(home, RETAILER, "wrong", GATEWAY);
        checkBalance(home);
        assertEquals("Error in sending request.", ShadowToast.getTextOfLatestToast());
        // A short wait is enough here because nothing should ever arrive; null means no message.
        assertNull(received.nextResult(500));
    }

    @Test
    public void invalidAccountIsRefusedWithItsMessage() {
        HomeScreenActivity home = openGrid(R.id.btngtalk);
        setAccount(home, "retailer@example.com", "secret", GATEWAY);
        assertEquals("Please enter valid UserId.", ShadowToast.getTextOfLatestToast());
        press(R.id.btngtalkcancel);
        setAccount(home, RETAILER, "", GATEWAY);
        assertEquals("Please enter valid Password.", ShadowToast.getTextOfLatestToast());
        press(R.id.btngtalkcancel);
        setAccount(home, RETAILER, "secret", "gateway");
        assertEquals("Please enter valid Recipient UserId.", ShadowToast.getTextOfLatestToast());
        // None of the three refused saves may write the account.
        assertFalse(preferences().contains("gtalkuser"));
    }

    @Test
    public void unreachableServerAtStartAndOnSaveLeavesTheGridWorking() {
        // Stored beforehand so the grid tries to log in as soon as it opens, while the host is
        // unreachable.
        preferences().edit().putString("gtalkuser", RETAILER).putString("gtalkpass", "secret").commit();
        AppUtils.GTALK_HOST = "127.0.0.2"; // this machine, where nothing listens on 5222
        HomeScreenActivity home = openGrid(R.id.btngtalk);
        setAccount(home, RETAILER, "secret", GATEWAY);
        checkBalance(home);
        assertEquals("Error in sending request.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void messageFromTheRecipientShowsAndIsStoredInTheInbox() throws Exception {
        HomeScreenActivity home = openGrid(R.id.btngtalk);
        setAccount(home, RETAILER, "secret", GATEWAY);
        // Addressed to the retailer's account and sent from the gateway's connection, so it should
        // arrive as a message from the recipient.
        Message reply = new Message(RETAILER, Message.Type.chat);
        reply.setBody("Balance 500");
        gateway.sendPacket(reply);
        // The message arrives on a network thread, so the dialog appears only after the main
        // looper runs what that thread posted.
        await(() -> dialog().findViewById(R.id.checkBox1g) != null);
        Dialog shown = dialog();
        assertEquals(GATEWAY, text(shown, R.id.textViewtitle1g));
        assertEquals("Balance 500", text(shown, R.id.textViewmsg1g));
        ((CheckBox) shown.findViewById(R.id.checkBox1g)).setChecked(true);
        press(R.id.BTN_OK1g);
        // With the box ticked, OK is expected to write the message into the SMS inbox, with the
        // sender as address and the text as body.
        InsertStatement stored = shadowOf(home.getContentResolver()).getInsertStatements().get(0);
        assertEquals("content://sms/inbox", stored.getUri().toString());
        assertEquals(GATEWAY, stored.getContentValues().getAsString("address"));
        assertEquals("Balance 500", stored.getContentValues().getAsString("body"));
    }
}
