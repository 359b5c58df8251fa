/*
 * Shows the home grid of a recharge app and turns each tapped item into a short text command, sent
 * either as an SMS to a gateway number or as an XMPP chat message, depending on the static
 * AppUtils.COMM_MODE. onCreate picks the labels and icons for the mode, may log into XMPP with
 * saved credentials, and routes taps: named items open settings, plan search or exit, and the rest
 * go through getDialog, a form from getMyDialog, getCommandString, createConfirmDialog and
 * doRequest. Form widgets live in shared fields that getCommandString reads, so a form must exist
 * before its command is built.
 */
package com.mellatix.mobilerecharge.rechpartner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreenActivity extends Activity  {
    /**
     * Left empty so the back key does nothing on this screen; leaving goes through the Exit item's
     * dialog, which offers Exit or Home.
     */
    @Override
    public void onBackPressed() {
     } 

   	/**
   	 * Built while the activity is constructed on the main thread, so Runnables posted from the
   	 * XMPP listener run on the main thread, where dialogs can be shown.
   	 */
   	private Handler mHandler = new Handler();
   

	/**
	 * The activity itself, set in onCreate; inner classes and the worker threads' handlers use it
	 * as the Context for dialogs, toasts and the content resolver.
	 */
	private Context cont;
	/**
	 * Font loaded from assets in onCreate and applied to dialog buttons, labels and inputs; it
	 * stays null until then.
	 */
	private Typeface tf;
	/**
	 * Icons for the SMS menu, paired by position with defaultMenuItemsSMS; both hold 15 entries,
	 * so adding or moving an item means editing both arrays at the same place.
	 */
	static final Integer[] mThumbIds = {
		R.drawable.recharge,
		R.drawable.dth,
		R.drawable.specialrecharge,
		R.drawable.balanceinquiry,
		R.drawable.balanceinquiry,
		R.drawable.paymenttransfer,
		R.drawable.paymentrevart,
		R.drawable.lasttentransaction,
		R.drawable.createuser,
		R.drawable.rechargeinquiry,
		R.drawable.searchmobileno,
		R.drawable.plan,
		R.drawable.setting,
		R.drawable.settinggatway,
		R.drawable.exit
		
	};

	/**
	 * Icons for the chat-mode menu, paired by position with defaultMenuItemsGTALK (14 entries
	 * each); the first twelve match the SMS menu, so indices 0 to 11 mean the same in both modes.
	 */
	static final Integer[] mThumbIds3 = {
		R.drawable.recharge,
		R.drawable.dth,
		R.drawable.specialrecharge,
		R.drawable.balanceinquiry,
		R.drawable.balanceinquiry,
		R.drawable.paymenttransfer,
		R.drawable.paymentrevart,
		R.drawable.lasttentransaction,
		R.drawable.createuser,
		R.drawable.rechargeinquiry,
		R.drawable.searchmobileno,
		R.drawable.plan,
		R.drawable.gtalk,
		R.drawable.exit
		
	};
	
	/**
	 * Icon set chosen in onCreate for the current mode; static, so every instance shares the last
	 * choice.
	 */
	static Integer[] mThumbIdsfinal={};


	/**
	 * Menu labels in SMS mode. Positions 0 to 10 are the indices getDialog and getCommandString
	 * switch on; the later items are recognised by label text in onItemClick, so renaming one
	 * breaks that match.
	 */
	static final String[] defaultMenuItemsSMS = {
			"Recharge",
			"DTH",
			"Special Recharge",
			"Check Balance",
			"Check Child Balance",
			"Balance Transfer",
			"Balance Revert",
			"Last3 Recharge",
			"Add Retailer",
			"Get Code",			
			"Search Recharge",
			"Search Plan",
			
			
			"Settings",
			"Gateway Settings",
			"Exit"
	};

	/**
	 * Menu labels in chat mode: the same first twelve as the SMS list, then the chat settings item
	 * and Exit.
	 */
	static final String[] defaultMenuItemsGTALK = {
			"Recharge",
			"DTH",
			"Special Recharge",
			"Check Balance",
			"Check Child Balance",
			"Balance Transfer",
			"Balance Revert",
			"Last3 Recharge",
			"Add Retailer",
			"Get Code",			
			"Search Recharge",
			"Search Plan",
			
			
			"GTalk Setting",
			"Exit"
	};
	
	/**
	 * Labels shown in the grid, filled in onCreate and indexed by the tapped position in
	 * onItemClick and getMyDialog; if COMM_MODE is neither 1 nor 3 it stays empty and the grid
	 * shows nothing.
	 */
	static String[] menuItems={};

	/**
	 * Command prefixes indexed by menu position 0 to 10; getCommandString reads them only for
	 * positions 3 to 8 and 10, while positions 0 to 2 take a provider short code and position 9
	 * sends the typed text alone.
	 */
	static final String[] SMScommands = {
		"",//Recharge
		"",//DTH
		"",//Special Recharge
		"bal",//Check Balance
		"ldl",//Child Balance
		"tr",//Bal Transfer
		"tr",//Bal Revert
		"rep",//Last3 Recharge
		"R",//Create Retailer
		"",//Get Code
		"rep",//Search Recharge

	};

	//mobile recharge provider
	static final String[] mobileProviderArray = {
		"Reliance",
		"RelianceJio",
		"Airtel",
		"Idea",
		"Vodafone",
		"Bsnl",
		"Bsnl Recharge",
		"Uninor",
		"Uninor Recharge",
		"MTS",
		"Docomo",
		"Tata Indicom",
		"Aircel",
		"Videocon",
		"MTNL",
		"Loop"
	};

	/**
	 * Codes sent in the recharge command, parallel to mobileProviderArray and
	 * mobileProviderArrayImages; getCommandString picks one by the spinner position, so all three
	 * arrays must keep the same order and length of 16.
	 */
	static final String[] mobileProviderArrayShortCode = {
		"rg",
		"jio",
		"at",
		"id",
		"vd",
		"bs",
		"bsr",
		"un",
		"uns",
		"mt",
		"dc",
		"ti",
		"ar",
		"vn",
		"mn",
		"lp"
	};


	/**
	 * Spinner icons in the same order as mobileProviderArray; getSpinner hands both to
	 * CustomAdapter together.
	 */
	static final Integer[] mobileProviderArrayImages = {
		R.drawable.reliance_rgh,
		R.drawable.jio,
		R.drawable.airtel_rgh,
		R.drawable.idea_logo,
		R.drawable.vodafon_rgh,
		R.drawable.bsnl_rgh,
		R.drawable.bsnl_rgh,
		R.drawable.uninor,
		R.drawable.uninor,
		R.drawable.mts_india,
		R.drawable.tatadocomo_rgh,
		R.drawable.tataindicom_logo ,
		R.drawable.aircel_rgh,
		R.drawable.videocon_logo,
		R.drawable.mtnl_logo,
		R.drawable.loop_logo
	};

	//special recharge providers
	static final String[] stvProviders = {		
		"Docomo",
		"MTNL",
		"Videocon",
		"RelianceJio"
	};
	/**
	 * Codes for the special recharge spinner, parallel by index to stvProviders and
	 * stvProvidersImages.
	 */
	static final String[] stvProvidersShortCode = {		
		"dcs",
		"mns",
		"vns",
		"jio"
	};

	static final Integer[] stvProvidersImages = {		
		R.drawable.tatadocomo_rgh,
		R.drawable.mtnl_logo,		   
		R.drawable.videocon_logo,
		R.drawable.jio
	};

	//DTH recharge providers
	static final String[] dthProviders = {		
		"Airtel DTH",
		"Dish TV",
		"Videocon D2H",
		"Big TV",
		"Sun TV",
		"Tata Sky"
	};

	/**
	 * DTH codes, parallel by index to dthProviders and dthProvidersImages.
	 */
	static final String[] dthProvidersShortCode = {		
		"atd",
		"dt",
		"vt",
		"bt",
		"sd",
		"ts"
	};

	static final Integer[] dthProvidersImages = {		
		R.drawable.airtel_dth,
		R.drawable.dishtv_dth,		   
		R.drawable.videocon_dth,
		R.drawable.bigtv_dth,
		R.drawable.sun_dth,
		R.drawable.tatasky_dth
	};

	/**
	 * Position of the last tapped grid item, or -1 before any tap. getDialog, getMyDialog and
	 * getCommandString all read it, so it must be set before a form or command is built; being
	 * static, it is shared across instances.
	 */
	private static int selectedMenuIndex=-1;
	/**
	 * The form dialog currently open; getMyDialog's button handlers dismiss this field rather than
	 * their local dialog, so every caller must store getMyDialog's result here.
	 */
	private Dialog myDialog;
	/**
	 * Spinner of the most recent form that had one; getCommandString reads its position for any
	 * menu index but uses it only for positions 0 to 2, and it keeps pointing at the old spinner
	 * after forms without one.
	 */
	private Spinner commonSpinner;
	/**
	 * Inputs of the current form, replaced by getEditText1, getEditText2 and getEditText3 whenever
	 * a form is built and read by getCommandString when OK is pressed.
	 */
	private EditText editText1;
	private EditText editText2;
	private EditText editText3;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.homegrid);
		cont=this;


		// Reaches the window's standard title view and its parent bar to restyle them; this needs
		// a theme with a title bar, since a missing android.R.id.title gives null and the
		// getParent call then throws.
		View title = getWindow().findViewById(android.R.id.title);

		View titleBar = (View) title.getParent();

		titleBar.setBackgroundResource(R.drawable.gradient_titlebar);

		ViewGroup vg = (ViewGroup)titleBar;

		// The cast expects the bar's first child to be the title TextView, which is then centred
		// both ways.
		TextView txt=(TextView)vg.getChildAt(0);
		txt.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);

        GridView gv = (GridView) findViewById(R.id.gridView1);
        // Chat credentials saved by gtalkMethod's Save button; both are empty strings when nothing
        // has been saved.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String usernm = sharedPrefs.getString("gtalkuser", "");
        String passwo = sharedPrefs.getString("gtalkpass", "");


        // Logs in at start only when the saved user id is longer than 10 characters and the
        // password longer than 2; with nothing saved both are empty and no connection is made.
        if(usernm.length()>10 && passwo.length()>2)
        {
            // Create a connection
            String host=AppUtils.GTALK_HOST;
		    String port="5222";
		    String service="gmail.com";
            
       
	        // The host comes from AppUtils.GTALK_HOST, the port string is parsed to an int, and
	        // the service name is passed as the XMPP domain.
	        ConnectionConfiguration connConfig = new ConnectionConfiguration(host, Integer.parseInt(port), service);
	        XMPPConnection connection = new XMPPConnection(connConfig);

	        try {	     
	        	// A failed connect is only logged and clears any stored connection; control still
	        	// falls through to the login attempt below.
	        	connection.connect();
	            Log.i("XMPPClient", "[SettingsDialog] Connected to " + connection.getHost());
	        } catch (XMPPException ex) {
	            Log.e("XMPPClient", "[SettingsDialog] Failed to connect to " + connection.getHost());
	            Log.e("XMPPClient", ex.toString());
	            setConnection(null);
	        }
	        try {
	            // On success setConnection stores this connection and registers the chat listener;
	            // the catch covers both XMPPException and IllegalStateException and clears the
	            // connection in either case.
	            connection.login(usernm, passwo);
	            Log.i("XMPPClient", "Logged in as " + connection.getUser());
	            // Set the status to available
	            Presence presence = new Presence(Presence.Type.available);
	            connection.sendPacket(presence);
	            setConnection(connection);
	        } catch (XMPPException | IllegalStateException ex) {
	            Log.e("XMPPClient", "[SettingsDialog] Failed to log in as " + usernm);
	            Log.e("XMPPClient", ex.toString());
	            setConnection(null);
	        }  

        }


        // Mode 1 (SMS) and mode 3 (chat) choose their label and icon arrays; both copy the gateway
        // number and PIN from preferences into AppUtils, where getCommandString and doRequest read
        // them.
        if(AppUtils.COMM_MODE==1)
        {
            menuItems=defaultMenuItemsSMS;
            mThumbIdsfinal=mThumbIds;
            // The round trip through AppUtils.arrayToString and split on commas yields a new
            // array; a label containing a comma would become two grid items and shift every later
            // index.
            String tmpmenu=AppUtils.arrayToString(menuItems);
            menuItems=tmpmenu.split(",");
            // The gateway number falls back to the given default when unset; the PIN falls back to
            // empty, which pinChecking treats as not set.
            AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefs.getString("gatewaynumber", "9000000000");
            AppUtils.RECHARGE_REQUEST_PIN = sharedPrefs.getString("pin", "");
        }
        else if(AppUtils.COMM_MODE==3)
        {
            menuItems=defaultMenuItemsGTALK;
            mThumbIdsfinal=mThumbIds3;
            String tmpmenu=AppUtils.arrayToString(menuItems);
            menuItems=tmpmenu.split(",");
            AppUtils.RECHARGE_REQUEST_MOBILENO = sharedPrefs.getString("gatewaynumber", "9000000000");
            AppUtils.RECHARGE_REQUEST_PIN = sharedPrefs.getString("pin", "");

        }
        Log.i("GTNO","::"+AppUtils.RECHARGE_REQUEST_MOBILENO);

		String fontName = getResources().getString(R.string.current_font);

		// The asset file name comes from a string resource; createFromAsset throws when the asset
		// does not exist, so the name must match a file in assets.
		tf = Typeface.createFromAsset(getApplicationContext().getAssets(),fontName);

		// The adapter receives menuItems and mThumbIdsfinal, which line up by position.
		MenuArrayAdapter maa = new MenuArrayAdapter(getApplicationContext(),menuItems,mThumbIdsfinal,"");
		gv.setAdapter(maa);
		maa.notifyDataSetChanged();

		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Stored before dispatch so getDialog, getMyDialog and getCommandString know which
				// item the later steps belong to.
				selectedMenuIndex = position;				
				String selectedMenu=menuItems[position];
				
				// Named items are matched by label, ignoring case; every other label, including
				// Check Balance and Last3 Recharge, goes to getDialog, which switches on the
				// index.
				if(selectedMenu.equalsIgnoreCase("Exit"))
				{
				  exitMethod();
				} 
				else if(selectedMenu.equalsIgnoreCase("Search Plan"))
				{
				  searchPlanMethod();
				}
				else if(selectedMenu.equalsIgnoreCase("GTalk Setting"))
				{
				  gtalkMethod();
				}
				else if(selectedMenu.equalsIgnoreCase("Settings"))
				{
				  Intent settingsIntent = new Intent(HomeScreenActivity.this,SettingsActivity.class);
		          startActivity(settingsIntent);
				}
				else if(selectedMenu.equalsIgnoreCase("Gateway Settings"))
				{
				  Intent gatewayIntent = new Intent(HomeScreenActivity.this,GatewaySettingsActivity.class);
		          startActivity(gatewayIntent);
                }
				else {					
			      getDialog();
                }
			}
		});

	}

	
	
	/**
	 * Opens the plan search dialog only when a network is connected or connecting, otherwise shows
	 * an error alert. The dialog offers an operator and circle lookup for a number, a plan
	 * listing, and a close button.
	 */
	protected void searchPlanMethod() {

		
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		
		if (netInfo != null && netInfo.isConnectedOrConnecting())
		{		
		  
			final Dialog searchDialog = new Dialog(this);
			
			searchDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	
			final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View searchView = inflater.inflate(R.layout.plandialog,null);
	
			searchDialog.setContentView(searchView);
			// The search dialog fills the whole window.
			searchDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			searchDialog.show();
	
			final TextView textViewopget=(TextView)searchView.findViewById(R.id.textViewopget);
			final EditText editText1mobno=(EditText)searchView.findViewById(R.id.editText1mobno);
			final Button BTN_OK1track =(Button)searchView.findViewById(R.id.BTN_OK1track);
			final Button BTN_OK1plans =(Button)searchView.findViewById(R.id.BTN_OK1plans);
			final Button BTN_OK1close =(Button)searchView.findViewById(R.id.BTN_OK1close);
		
			textViewopget.setText("");
			
			BTN_OK1track.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					textViewopget.setText("");
					String mobop=editText1mobno.getText().toString().trim();
					
					// Only the length is checked: exactly 10 characters after trimming; digits are
					// not enforced here.
					if(mobop.length()!=10)
					{
						Toast.makeText(HomeScreenActivity.this, "Please enter 10 digit Mobile No.", Toast.LENGTH_LONG).show();
					}
					else 
					{
					    // The result is written into textViewopget later by getOperatorName's
					    // handler; the search dialog stays open meanwhile.
					    getOperatorName(mobop,textViewopget);
					}
				}
			});
	
			BTN_OK1plans.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					String mobop=editText1mobno.getText().toString().trim();
					
					if(mobop.length()!=10)
					{
						Toast.makeText(HomeScreenActivity.this, "Please enter 10 digit Mobile No.", Toast.LENGTH_LONG).show();
					}
					else 
					{	
						// Dismissed before the lookup starts, because getOperatorPlan opens its
						// own plan dialog when the result arrives.
						searchDialog.dismiss();
						
						getOperatorPlan(mobop);
					}
				}
			});
	
		
			BTN_OK1close.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v)
				{
					searchDialog.dismiss();
				}
			});
		
		}else
		{

			final AlertDialog internet=new AlertDialog.Builder(cont).create();
			internet.setTitle("Error!");
			internet.setMessage("Intenet connection is not available.");
			internet.setButton("OK", new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface arg0, int arg1)
				{
					internet.dismiss();
				}
			});
			internet.show();
		}		  	
	}
	


	/**
	 * Returns true when the PIN is null or empty, after showing an info dialog, and getDialog
	 * aborts on true; a non-empty PIN returns false and shows nothing.
	 */
	private boolean pinChecking() {
		
		boolean check=false;
		
		if(AppUtils.RECHARGE_REQUEST_PIN==null || AppUtils.RECHARGE_REQUEST_PIN.equals(""))
		{
			check=true;
			getInfoDialog("Please set Pin in Settings.");
		}
		return check;
	}



	/**
	 * Shows a non-cancelable full-screen form prefilled with the saved chat user id, password and
	 * recipient. Save validates the input, stores it in default preferences and reconnects through
	 * setConnection; Cancel closes without changes.
	 */
	protected void gtalkMethod()
	{				
		final Dialog gtalkDialog = new Dialog(this);
		
		gtalkDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		gtalkDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View gtalkView = inflater.inflate(R.layout.gtalk,null);

		gtalkDialog.setContentView(gtalkView);
		gtalkDialog.setCancelable(false);
		gtalkDialog.getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		gtalkDialog.show();

		final EditText gtalkuserid=(EditText)gtalkView.findViewById(R.id.gtalkuserid);
		final EditText gtalkpassword=(EditText)gtalkView.findViewById(R.id.gtalkpassword);
		final EditText gtalkrecipientuserid=(EditText)gtalkView.findViewById(R.id.gtalkrecipientuserid);
		final Button btngtalksave =(Button)gtalkView.findViewById(R.id.btngtalksave);
		final Button btngtalkcancel =(Button)gtalkView.findViewById(R.id.btngtalkcancel);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String usernm = sharedPrefs.getString("gtalkuser", "");
        String passwo = sharedPrefs.getString("gtalkpass", "");
        // The recipient falls back to a placeholder address when none is saved, so the field is
        // never blank on first use.
        String recusnm = sharedPrefs.getString("gtalkrecipient", "recipient@example.com");

        gtalkuserid.setText(usernm);
        gtalkpassword.setText(passwo);
        gtalkrecipientuserid.setText(recusnm);

		btngtalkcancel.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				gtalkDialog.dismiss();
			}
		});

		btngtalksave.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{

	            // Create a connection
	            String host=AppUtils.GTALK_HOST;
			    String port="5222";
			    String service="gmail.com";

			    String user=gtalkuserid.getText().toString().trim();
			    String pass=gtalkpassword.getText().toString().trim();
			    String recuser=gtalkrecipientuserid.getText().toString().trim();

			    // Checks run in order: user id, password, recipient. Only the first failure is
			    // reported by a toast and the dialog stays open; the user id and recipient must
			    // contain "@gmail.com" and the password must be non-empty.
			    if(user.length()>0 && user.contains("@gmail.com"))
			    {
			        if(pass.length()>0)
			        {
			            if(recuser.length()>0 && recuser.contains("@gmail.com"))
			            {
			                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(HomeScreenActivity.this);

			                SharedPreferences.Editor editor = sharedPrefs.edit();

			                editor.putString("gtalkuser", user);
			                editor.putString("gtalkpass", pass);
			                editor.putString("gtalkrecipient", recuser);

			                // commit writes synchronously, so onCreate, getDialog and doRequest
			                // see the new values at once.
			                editor.commit();

			                // Same connect and login steps as onCreate but with the typed values;
			                // setConnection disconnects any earlier connection that this one
			                // replaces.
			                ConnectionConfiguration connConfig = new ConnectionConfiguration(host, Integer.parseInt(port), service);
				            XMPPConnection connection = new XMPPConnection(connConfig);

				            try {
				            	connection.connect();
				                Log.i("XMPPClient", "[SettingsDialog] Connected to " + connection.getHost());
				            } catch (XMPPException ex) {
				                Log.e("XMPPClient", "[SettingsDialog] Failed to connect to " + connection.getHost());
				                Log.e("XMPPClient", ex.toString());
				                setConnection(null);
				            }
				            try {

				                connection.login(user, pass);
				                Log.i("XMPPClient", "Logged in as " + connection.getUser());
				                // Set the status to available
				                Presence presence = new Presence(Presence.Type.available);
				                connection.sendPacket(presence);
				                setConnection(connection);
				            } catch (XMPPException | IllegalStateException ex) {
				                Log.e("XMPPClient", "[SettingsDialog] Failed to log in as " + user);
				                Log.e("XMPPClient", ex.toString());
				                setConnection(null);
				            }

				            // Closed after the login attempt whether it succeeded or not; a
				            // failure is only logged.
				            gtalkDialog.dismiss();
			            }else
			            {
			                Toast.makeText(HomeScreenActivity.this, "Please enter valid Recipient UserId.", Toast.LENGTH_LONG).show();
			            }

                    }else
			        {
			            Toast.makeText(HomeScreenActivity.this, "Please enter valid Password.", Toast.LENGTH_LONG).show();
			        }
			    }else {
			        Toast.makeText(HomeScreenActivity.this, "Please enter valid UserId.", Toast.LENGTH_LONG).show();
                }



			}
		});
		  
	}

    /**
     * The live chat connection, or null when no login succeeded; doRequest sends on it in mode 3.
     */
    private XMPPConnection connection;
    /**
     * Swaps the active connection. A different previous one is disconnected first, while passing
     * the same instance again keeps it connected. A non-null connection gets a chat message
     * listener; null just clears the field. Example: onDestroy calls setConnection(null), which
     * disconnects the current one and leaves the field null.
     */
    public void setConnection(XMPPConnection connection) {
        if (this.connection != null && this.connection != connection)
            this.connection.disconnect();
        this.connection = connection;
        if (connection != null) {
            // Add a packet listener to get messages sent to us
            PacketFilter filter = new MessageTypeFilter(Message.Type.chat);
            connection.addPacketListener(new PacketListener() {

                @Override
                public void processPacket(Packet packet) {
                    Message message = (Message) packet;
                    // Chat packets without a body are ignored.
                    if (message.getBody() != null) {
                        // parseBareAddress drops the resource part of the sender, so user@host/res
                        // becomes user@host.
                        final String fromName = StringUtils.parseBareAddress(message.getFrom());
                        Log.i("XMPPClient", "Got text [" + message.getBody() + "] from [" + fromName + "]");

                        final String messages=message.getBody();
                        // processPacket runs on the connection's reader thread, so the dialog is
                        // built in a Runnable posted to mHandler on the main thread.
                        mHandler.post(new Runnable() {
                            public void run() {

                                final Dialog messageDialog = new Dialog(cont);
                                messageDialog.getWindow();
                                messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                messageDialog.setContentView(R.layout.gtalkdialog);
                                TextView texttitle=(TextView)messageDialog.findViewById(R.id.textViewtitle1g);
                                texttitle.setText(""+fromName);
                                final CheckBox checkBox1g=(CheckBox)messageDialog.findViewById(R.id.checkBox1g);
                                TextView textmsg=(TextView)messageDialog.findViewById(R.id.textViewmsg1g);
                                textmsg.setText(""+messages);
                                // Non-cancelable, so the message stays until OK is pressed.
                                messageDialog.setCancelable(false);

                                final Button buttonOK=(Button)messageDialog.findViewById(R.id.BTN_OK1g);
                                buttonOK.setText("OK");
                                buttonOK.setTypeface(tf);
                                buttonOK.setOnClickListener(new View.OnClickListener() 
                                {
                                    public void onClick(View v)
                                    {
                                        // When the box is ticked, the message is inserted into the
                                        // SMS inbox provider with the sender as the address before
                                        // the dialog closes.
                                        if(checkBox1g.isChecked())
                                        {
                                            ContentValues my_values = new ContentValues();
                                            my_values.put("address", fromName);
                                            my_values.put("body", messages);
                                            cont.getContentResolver().insert(Uri.parse("content://sms/inbox"), my_values);
                                        }
                                        messageDialog.dismiss();

                                    }
                                });
                                messageDialog.show();


                            }
                        });
                    }
                }
            }, filter);
        }
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Disconnects and clears the chat connection so it does not outlive the activity.
		setConnection(null);
	}

	/**
	 * Two-button dialog: Exit finishes, shows the launcher home screen, resets COMM_MODE to 1 and
	 * ends the process; Home resets the mode and opens MobileRechargeActivity without finishing
	 * this one.
	 */
	protected void exitMethod()
	{	
		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		TextView texttitle=(TextView)dialog.findViewById(R.id.textViewtitle1);
		texttitle.setText("Exit/Home");
		TextView textmsg=(TextView)dialog.findViewById(R.id.textViewmsg1);
		textmsg.setText("Selct any option.\n\nPress Exit - If want to exit from application.\nPress Home - If want to go home page.");
		

		final Button buttonOK=(Button)dialog.findViewById(R.id.BTN_OK1);
		buttonOK.setText("Exit");
		buttonOK.setTypeface(tf);
		buttonOK.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				dialog.dismiss();
				finish();

				Intent i = new Intent();
				i.setAction(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				startActivity(i);

				AppUtils.COMM_MODE=1;//Setting the default mode
				System.exit(0);

			}
		});

		final Button buttonCancel=(Button)dialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setText("Home");
		buttonCancel.setTypeface(tf);
		buttonCancel.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				dialog.dismiss();
				AppUtils.COMM_MODE=1;//Setting the default mode
				Intent intent =new Intent(HomeScreenActivity.this,MobileRechargeActivity.class);
				startActivity(intent);

			}
		});
		dialog.show();

	}

	/**
	 * Routes positions 0 to 10 to a form or straight to confirmation. Positions 5, 6 and 8 need a
	 * PIN first; in chat mode a saved recipient of 10 characters or fewer blocks every request.
	 * Any other position falls through the switch and nothing happens.
	 */
	private void getDialog()
	{
		System.out.println("selectedMenuIndex="+selectedMenuIndex+"\nAppUtils.COMM_MODE="+AppUtils.COMM_MODE);
		if(selectedMenuIndex==5 || selectedMenuIndex==6 || selectedMenuIndex==8)
		{
			if(!pinChecking())
			{
			}
			else
			{
				return;
			}
		}

		// The placeholder recipient default is 21 characters long, so it passes this check.
		if(AppUtils.COMM_MODE==3)
		{
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            String recusnm = sharedPrefs.getString("gtalkrecipient", "recipient@example.com");
            System.out.println("rec="+recusnm);
            if(recusnm.length()<=10)
            {
                getInfoDialog("Recipient UserId is not valid.");
                return;
            }
        }

		switch(selectedMenuIndex)
		{
		case 0:
			getMobileDialog();
			break;
		case 1:
			getDTHDialog();
			break;
		case 2:
			getSTVDialog();
			break;
		case 3:
			// Check Balance and Last3 Recharge need no input, so the bare prefix from SMScommands
			// is confirmed at once.
			createConfirmDialog(getCommandString());
			break;	
		case 4:
			getChildBalance();
			break;	
		case 5:
			getPaymentDialog();
			break;	
		case 6:
			getPaymentDialog();
			break;	
		case 7:
			createConfirmDialog(getCommandString());
			break;	
		case 8:
			getCreateRetailerDialog();
			break;	
		case 9:
			getCodeDialog();
			break;				
		case 10:
			getSearchRecharge();
			break;				
		}
	}

	/**
	 * Builds the text command from the selected position and the current form fields, then clears
	 * the fields. A missing widget reads as an empty string and the spinner as position 0. With
	 * PIN 1234: transfer to user u1 of 100 gives tr.u1.100.1234, and revert gives tr.u1.-100.1234.
	 */
	private String getCommandString()
	{
		String command="";
		int spinindex=0;
		String value1="";
		String value2="";
		String value3="";

		// The fields may still hold widgets from an earlier form; they are read as they are.
		if(commonSpinner!=null)
			spinindex=commonSpinner.getSelectedItemPosition();

		if(editText1!=null)
			value1=editText1.getText().toString();
		if(editText2!=null)
			value2=editText2.getText().toString();
		if(editText3!=null)
			value3=editText3.getText().toString();
		
		Log.d("command", ":spinnerSelection>"+spinindex+ " : value1 >"+value1+" :value2>"+value2);
        Log.i("getCommandString()","Selected Menu :: "+selectedMenuIndex);

		if(selectedMenuIndex==3 || selectedMenuIndex==7 )
		{
			command=SMScommands[selectedMenuIndex];
		}
		else if(selectedMenuIndex==4|| selectedMenuIndex==10)
		{
			// Child balance and search append one value after a space, e.g. position 10 with
			// 9123456789 gives rep 9123456789.
			command=SMScommands[selectedMenuIndex]+" "+value1;
		}
        else if(selectedMenuIndex==9)
        {
            // Get Code sends the typed text as the whole command; its form prefills the word code.
            command=value1;
        }else if(selectedMenuIndex==5)
		{
			command=SMScommands[selectedMenuIndex]+"."+value1+"."+value2+"."+ AppUtils.RECHARGE_REQUEST_PIN;
		}else if(selectedMenuIndex==8)
		{
			// Add Retailer joins prefix, name, shop, number and PIN with dots, e.g.
			// R.n1.s1.9123456789.1234.
			command=SMScommands[selectedMenuIndex]+"."+value1+"."+value2+"."+value3+"."+ AppUtils.RECHARGE_REQUEST_PIN;
		}
		else if(selectedMenuIndex==6)
		{
			// Revert differs from transfer only by the minus sign written before the amount.
			command=SMScommands[selectedMenuIndex]+"."+value1+".-"+value2+"."+ AppUtils.RECHARGE_REQUEST_PIN;
		}
		else if(selectedMenuIndex==0)
		{			
			// Provider forms put the amount before the number: recharge at spinner position 2 with
			// number 9123456789 and amount 50 gives at 50 9123456789.
			command=mobileProviderArrayShortCode[spinindex]+" "+value2+" "+value1;				
		}
		else if(selectedMenuIndex==1)
		{			
			command=dthProvidersShortCode[spinindex]+" "+value2+" "+value1;				
		}
		else if(selectedMenuIndex==2)
		{			
			command=stvProvidersShortCode[spinindex]+" "+value2+" "+value1;				
		}

		Log.i("command", ":"+command);

		// Clears the form after reading it, so a second call without new input returns a command
		// with empty values.
		reset();

		return command;
	}

	/**
	 * Returns the spinner to position 0 and empties editText1 and editText2; editText3 keeps its
	 * text until getEditText3 replaces the widget.
	 */
	private void reset() {
		if(commonSpinner!=null)
			commonSpinner.setSelection(0);
		if(editText1!=null)
			editText1.setText("");
		if(editText2!=null)
			editText2.setText("");
	}

	/**
	 * Shows the exact text to be sent in a non-cancelable dialog; OK sends it to
	 * AppUtils.RECHARGE_REQUEST_MOBILENO through doRequest, and Cancel drops it.
	 */
	private void createConfirmDialog(final String message)
	{
		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		TextView texttitle=(TextView)dialog.findViewById(R.id.textViewtitle1);
		texttitle.setText("Confirm Details");
		TextView textmsg=(TextView)dialog.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);

		dialog.setCancelable(false);
		
		final Button buttonOK=(Button)dialog.findViewById(R.id.BTN_OK1);
		buttonOK.setTypeface(tf);
		buttonOK.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				try 
				{						
					// OK is hidden and the Request Send toast shown before doRequest runs; any
					// exception from doRequest is caught here and reported as a send error, and
					// the dialog is dismissed either way.
					buttonOK.setVisibility(View.INVISIBLE);
					Toast.makeText(getApplicationContext(), "Request Send.", Toast.LENGTH_LONG).show();
					doRequest(AppUtils.RECHARGE_REQUEST_MOBILENO,message);
				}
				catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "Error in sending request.", Toast.LENGTH_LONG).show();
				}

				dialog.dismiss();
			}
		});

		final Button buttonCancel=(Button)dialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setTypeface(tf);
		buttonCancel.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{								
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	/**
	 * Non-cancelable message dialog on the customdialog layout; both buttons only dismiss it, and
	 * long text scrolls.
	 */
	private void getInfoDialog(final String message)
	{
		final Dialog dialog = new Dialog(this);
		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.customdialog);
		TextView texttitle=(TextView)dialog.findViewById(R.id.textViewtitle1);
		texttitle.setText("Info");
		TextView textmsg=(TextView)dialog.findViewById(R.id.textViewmsg1);
		textmsg.setText(message);
		textmsg.setMovementMethod(new ScrollingMovementMethod());

		dialog.setCancelable(false);
		
		final Button buttonOK=(Button)dialog.findViewById(R.id.BTN_OK1);
		buttonOK.setTypeface(tf);
		buttonOK.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				dialog.dismiss();
			}
		});

		final Button buttonCancel=(Button)dialog.findViewById(R.id.BTN_CANCEL1);
		buttonCancel.setTypeface(tf);
		buttonCancel.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Recharge form: provider spinner, number and amount, the last two filtered with
	 * InputFilterMinMaxLength(0,10). The widgets go into the shared fields so getCommandString
	 * reads them when getMyDialog's OK is pressed.
	 */
	private void getMobileDialog()
	{
		myDialog=getMyDialog();

		// Rows come from the mydialog layout; each gets a label and then its input, in that order.
		TableRow tableRow1 =(TableRow)myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView("Select Provider "));
		tableRow1.addView(getSpinner(mobileProviderArray,mobileProviderArrayImages));

		editText1=getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,10)});

		TableRow tableRow2 =(TableRow)myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(getTextView("Mobile Number "));
		tableRow2.addView(editText1);

		editText2=getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,10)});

		TableRow tableRow3 =(TableRow)myDialog.findViewById(R.id.tableRow3);
		tableRow3.addView(getTextView("Amount "));
		tableRow3.addView(editText2);

		myDialog.show();

	}

	/**
	 * Same shape as the recharge form, but the subscriber number has no length filter while the
	 * amount keeps the 10 filter.
	 */
	private void getDTHDialog()
	{
		myDialog=getMyDialog();

		TableRow tableRow1 =(TableRow)myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView("Provider "));
		tableRow1.addView(getSpinner(dthProviders,dthProvidersImages));

		editText1=getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);

		TableRow tableRow2 =(TableRow)myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(getTextView("Sr. No "));
		tableRow2.addView(editText1);

		editText2=getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,10)});

		TableRow tableRow3 =(TableRow)myDialog.findViewById(R.id.tableRow3);
		tableRow3.addView(getTextView("Amount "));
		tableRow3.addView(editText2);

		myDialog.show();

	}


	/**
	 * Name and shop name as text, number as digits with a 12 filter; getCommandString joins them
	 * with dots after the R prefix.
	 */
	private void getCreateRetailerDialog()
	{
		myDialog=getMyDialog();
		//Name, shoppename, mobile number
		editText1=getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_TEXT);
		TableRow tableRow1 =(TableRow)myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView("Name "));
		tableRow1.addView(editText1);

		editText2=getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_TEXT);

		TableRow tableRow2 =(TableRow)myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(getTextView("Shop Name "));
		tableRow2.addView(editText2);

		editText3=getEditText3();
		editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText3.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,12)});

		TableRow tableRow3 =(TableRow)myDialog.findViewById(R.id.tableRow3);
		tableRow3.addView(getTextView("Mobile Number "));
		tableRow3.addView(editText3);

		myDialog.show();

	}

	/**
	 * Special recharge form, the same as the recharge form except that the spinner lists
	 * stvProviders.
	 */
	private void getSTVDialog()
	{
		myDialog=getMyDialog();
		TableRow tableRow1 =(TableRow)myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView("Select Provider "));
		tableRow1.addView(getSpinner(stvProviders,stvProvidersImages));

		editText1=getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText1.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,10)});

		TableRow tableRow2 =(TableRow)myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(getTextView("Mobile Number "));
		tableRow2.addView(editText1);

		editText2=getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,10)});

		TableRow tableRow3 =(TableRow)myDialog.findViewById(R.id.tableRow3);
		tableRow3.addView(getTextView("Amount "));
		tableRow3.addView(editText2);

		myDialog.show();

	}
	
	/**
	 * One number field; commonSpinner is not replaced, so it may still point at an older form's
	 * spinner, which position 10 does not use.
	 */
	private void getSearchRecharge()
	{
		myDialog=getMyDialog();
		TableRow tableRow1 =(TableRow)myDialog.findViewById(R.id.tableRow1);

		editText1=getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_NUMBER);		

		tableRow1.addView(getTextView("Mobile No "));
		tableRow1.addView(editText1);

		myDialog.show();

	}

	/**
	 * One text field for the child user id, sent after the ldl prefix.
	 */
	private void getChildBalance()
	{
		myDialog=getMyDialog();

		TableRow tableRow1 =(TableRow)myDialog.findViewById(R.id.tableRow1);

		editText1=getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_TEXT);

		tableRow1.addView(getTextView("User ID "));
		tableRow1.addView(editText1);

		myDialog.show();

	}
	
	/**
	 * One text field prefilled with code; whatever it holds when OK is pressed is the entire
	 * command.
	 */
	private void getCodeDialog()
	{
		myDialog=getMyDialog();
		TableRow tableRow1 =(TableRow)myDialog.findViewById(R.id.tableRow1);

		editText1=getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_TEXT);
		editText1.setText("code");

		tableRow1.addView(getTextView("Enter Code "));
		tableRow1.addView(editText1);

		myDialog.show();

	}

	/**
	 * Shared by transfer and revert; the selected position decides whether getCommandString adds
	 * the minus sign.
	 */
	private void getPaymentDialog()
	{
		myDialog=getMyDialog();

		editText1=getEditText1();
		editText1.setInputType(InputType.TYPE_CLASS_TEXT);
		TableRow tableRow1 =(TableRow)myDialog.findViewById(R.id.tableRow1);
		tableRow1.addView(getTextView("User ID "));
		tableRow1.addView(editText1);


		editText2=getEditText2();
		editText2.setInputType(InputType.TYPE_CLASS_NUMBER);
		editText2.setFilters(new InputFilter[] { new InputFilterMinMaxLength(0,10)});

		TableRow tableRow2 =(TableRow)myDialog.findViewById(R.id.tableRow2);
		tableRow2.addView(getTextView("Amount "));
		tableRow2.addView(editText2);

		myDialog.show();

	}



	/**
	 * Builds the shared form frame without showing it; callers add rows and call show. The title
	 * is the tapped menu label, so selectedMenuIndex must already be set.
	 */
	private Dialog getMyDialog() {

		final Dialog dialog = new Dialog(this);

		dialog.getWindow();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.mydialog);

		TextView text=(TextView)dialog.findViewById(R.id.textViewtitle);
		text.setText(menuItems[selectedMenuIndex]);

		dialog.setCancelable(false);
		
		final Button buttonOK=(Button)dialog.findViewById(R.id.BTN_OK);
		buttonOK.setTypeface(tf);
		buttonOK.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{
				// The command is built first, while the form's widgets are still current;
				// getCommandString then clears them before the form is dismissed.
				createConfirmDialog(getCommandString());
				myDialog.dismiss();

			}
		});

		final Button buttonCancel=(Button)dialog.findViewById(R.id.BTN_CANCEL);
		buttonCancel.setTypeface(tf);
		buttonCancel.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v)
			{				
				myDialog.dismiss();

			}
		});
		return dialog;
	}

	private EditText getEditText1()
	{
		editText1=new EditText(this);
		editText1.setMaxLines(1);
		editText1.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);		
		editText1.setTypeface(tf);

		return editText1;
	}

	/**
	 * Same as getEditText1, for editText2.
	 */
	private EditText getEditText2()
	{
		editText2=new EditText(this);
		editText2.setMaxLines(1);
		editText2.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		editText2.setTypeface(tf);
		return editText2;
	}
	
	/**
	 * Same as getEditText1, for editText3, which only the retailer form uses.
	 */
	private EditText getEditText3()
	{
		editText3=new EditText(this);
		editText3.setMaxLines(1);
		editText3.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
		editText3.setTypeface(tf);
		return editText3;
	}

	/**
	 * Plain 16sp label in the app font for a form row.
	 */
	private TextView getTextView(String text)
	{
		TextView textView=new TextView(this);
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
		textView.setTypeface(tf);
		return textView;
	}

	/**
	 * Creates a new spinner over CustomAdapter with labels and icons in parallel order, and makes
	 * it the spinner getCommandString reads.
	 */
	private Spinner getSpinner(String[] values,Integer[] arrayimages)
	{
		commonSpinner=new Spinner(this);
		CustomAdapter adapter = new CustomAdapter(this, R.layout.spinner,values,arrayimages);
		
		commonSpinner.setAdapter(adapter);
		return commonSpinner;
	}

	/**
	 * Returns a new array without any entry equal to deleteMe, keeping order: {a,b,a} with a gives
	 * {b}. deleteMe must not be null; null entries in input are kept.
	 */
	public static String[] removeElements(String[] input, String deleteMe) {
		List<String> result = new LinkedList<String>();

		for(String item : input)
			if(!deleteMe.equals(item))
				result.add(item);

		return result.toArray(new String[0]);
	}

	
	/**
	 * In mode 1 sends the command by SMS; in mode 3 sends it as a chat message to the saved
	 * recipient over the current connection; any other mode sends nothing. Exceptions propagate to
	 * createConfirmDialog's catch.
	 */
	private void doRequest(String mobileNumber, String message) throws Exception
	{
	    Log.i("doRequest","Message Format :: "+message);
	    Log.i("doRequest","mobile number :: "+mobileNumber);

	    if(AppUtils.COMM_MODE==1)
	    {
	    	Log.i("doRequest","Mode :: SMS");        
			Log.i("doRequest","MobileNo :: "+mobileNumber);

            sendSMS(mobileNumber, message);
	    }else if(AppUtils.COMM_MODE==3) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            String recusnm = sharedPrefs.getString("gtalkrecipient", "recipient@example.com");
            // Same 10-character threshold as getDialog uses.
            if(recusnm.length()>10)
            {
                Log.i("XMPPClient", "Sending text [" + message + "] to [" + recusnm + "]");
                Message msg = new Message(recusnm, Message.Type.chat);
                msg.setBody(message);
                // Uses the field set by setConnection; when no login has succeeded it is null, the
                // call throws, and the caller reports a send error.
                connection.sendPacket(msg);
            }else
            {
                getInfoDialog("Please enter valid Recipient UserId.");
            }

        }
	}

	/**
	 * Sends one text through the default SmsManager with no sent or delivery callbacks, so
	 * delivery is never confirmed; the number needs at least 10 characters and the message
	 * non-blank text, otherwise an info dialog is shown.
	 */
	private void sendSMS(String mobileNumber,String message)
	{
		Log.i("SMS","mobileNumber>"+mobileNumber+" : message>"+message);

		if(mobileNumber.length()>=10 && message.trim().length()>0)
		{                
            SmsManager sms = SmsManager.getDefault();
            sms.sendTextMessage(mobileNumber, null, message, null, null);
        }else
        {
            getInfoDialog("Please enter valid Mobile No. or Message.");
        }
	}




	/**
	 * Operator labels parallel to freemobileShortCode; getOperatorName finds the server's operator
	 * id in that list and shows the label at the same index.
	 */
	static final String[] freechargemobile = {

	    "AIRCEL",
	    "AIRTEL",
	    "BSNL",
	    "TATA DOCOMO GSM",
	    "IDEA",
	    "INDICOM WALKY",
	    "LOOP",
	    "MTNL DELHI",
	    "RELIANCE CDMA",
	    "RELIANCE GSM",
	    "TATA INDICOM",
	    "UNINOR",
	    "VODAFONE",
	    "MTS",
	    "VIDEOCON MOBILE",
	    "VIRGIN CDMA",
	    "VIRGIN GSM",
	    "TATA DOCOMO CDMA",
	    "T24",
	    "MTNL MUMBAI"

	};

	/**
	 * Operator ids as strings, compared case-insensitively with operatorMasterId from the plan
	 * server; the ids have gaps, so the lookup scans rather than indexing.
	 */
	static final String[] freemobileShortCode = {

	    "1",
	    "2",
	    "3",
	    "5",
	    "6",
	    "7",
	    "8",
	    "9",
	    "10",
	    "11",
	    "12",
	    "13",
	    "14",
	    "22",
	    "24",
	    "30",
	    "31",
	    "42",
	    "43",
	    "54"
	};


	/**
	 * Looks up operator and circle for a number on a worker thread and writes the result into
	 * txtoperator on the main thread. A progress dialog shows until the handler runs; every
	 * failure path leaves an empty response and yields the N/A text.
	 */
	protected void getOperatorName(final CharSequence mobno,final TextView txtoperator)
	{
		final ProgressDialog progressDialog=new ProgressDialog(HomeScreenActivity.this);
		progressDialog.setTitle("Sending Request!!!");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		final Thread thread = new Thread()
		{
			final String mobn=mobno.toString();
			// replaceAll acts on the path literal before it is joined to PLAN_SERVER; its
			// replacement text treats $ and backslash specially, so the number must not contain
			// them.
			String urloperator=AppUtils.PLAN_SERVER+"/rest/operators/mapping/V/<mobno>".replaceAll("<mobno>", mobn);
			String response="";
			String circle="";
			String circlename="";

			// Obtained when the thread object is built; run sets what to 2 and the handler acts
			// only on 2.
			final android.os.Message resultMessage=android.os.Message.obtain();
			public void run()
			{
			    try
			    {

			      // Create Request to server and get response

			      resultMessage.what=2;

			      String resp = CustomHttpClient.executeHttpGet(urloperator);

			      JSONObject jo=new JSONObject(resp);


			      JSONArray ja=jo.getJSONArray("prefixData");

			      // When prefixData holds several entries, each overwrites the last, so the final
			      // entry wins; an empty array leaves response empty and leads to the N/A branch.
			      for(int i=0;i<ja.length();i++)
			      {
				     JSONObject ja1=ja.getJSONObject(i);

			         response=ja1.getString("operatorMasterId");
			         circle=ja1.getString("circleMasterId");
			         circlename=ja1.getString("circleName");
			      }

			    Bundle b=new Bundle();
			    b.putString("text",response);
			    resultMessage.setData(b);
			    }
			    catch (MalformedURLException e)
			    {	
			    	 response="";
				     circle="";
				     circlename="";
				     Bundle b=new Bundle();
					 b.putString("text",response);
					 resultMessage.setData(b);
					e.printStackTrace();
				}
				catch (IOException e) {

					 response="";
				     circle="";
				     circlename="";
				     Bundle b=new Bundle();
					 b.putString("text",response);
					 resultMessage.setData(b);
					e.printStackTrace();
				}
			    catch (JSONException e) {

					 response="";
				     circle="";
				     circlename="";
				     Bundle b=new Bundle();
					 b.putString("text",response);
					 resultMessage.setData(b);
					e.printStackTrace();
				}
			    catch (Exception e) {

					 response="";
				     circle="";
				     circlename="";
				     Bundle b=new Bundle();
					 b.putString("text",response);
					 resultMessage.setData(b);
					e.printStackTrace();
				}
			  	  System.out.println(response+"-"+circle);

			    	// Sent on every path, because the handler is the only place the progress
			    	// dialog is dismissed.
			    	resultHandler.sendMessage(resultMessage);
			  }

			// Created in a field initializer, which runs when the thread object is built on the
			// calling main thread, so handleMessage runs there and may touch views.
			private Handler resultHandler= new Handler()
			{

				public void handleMessage(android.os.Message msg)
				{
					super.handleMessage(msg);
					switch(msg.what)
					{
						case 2 :
							if(!response.equalsIgnoreCase(""))
							{
								System.out.println("item selected3434==="+response+"==="+circle);
								int coun=freemobileShortCode.length;

								 String op="N/A";

								// Linear scan; e.g. response 6 matches position 4 and shows
								// freechargemobile[4]. With no match the operator stays N/A while
								// the circle name is still shown.
								for(int i=0;i<coun;i++)
								{
									 String spineritem=freemobileShortCode[i].trim();
									 System.out.println("item==="+spineritem);
									 if(response.equalsIgnoreCase(spineritem))
									 {
										 op=freechargemobile[i];
										 System.out.println("item selected==="+spineritem+"=="+op);
										 break;
									 }
								}

								String txtop="Mobile No = "+mobno+"\n"+"----------------------"+"\n"+"Operator = "+op+"\n"+"----------------------"+"\n"+"Circle = "+circlename;
								txtoperator.setText(""+txtop);

							}
							else
							{
								 String txtop="Mobile No = "+mobno+"\n"+"----------------------"+"\n"+"Operator = N/A"+"\n"+"----------------------"+"\n"+"Circle = N/A";
								 txtoperator.setText(""+txtop);
								Toast.makeText(cont, "Sorry!!!\nOperator not available for this Mobile No.", Toast.LENGTH_LONG).show();
							}

							progressDialog.dismiss();
						break;
					}

				}

			};
		};
		thread.start();
	}



	/**
	 * Resolves operator and circle like getOperatorName, then in the handler fetches the plan
	 * list, sorts rows into five categories and shows them in a tabbed list dialog. Any failure or
	 * empty list ends in a toast.
	 */
	protected void getOperatorPlan(final CharSequence mobno)
	{
		final ProgressDialog progressDialog=new ProgressDialog(HomeScreenActivity.this);
		progressDialog.setTitle("Sending Request!!!");
		progressDialog.setMessage("Please Wait...");
		progressDialog.show();
		final Thread thread = new Thread()
		{
			final String mobn=mobno.toString();
			String urloperator=AppUtils.PLAN_SERVER+"/rest/operators/mapping/V/<mobno>".replaceAll("<mobno>", mobn);
			String response="";
			String circle="";
			String circlename="";

			final android.os.Message resultMessage=android.os.Message.obtain();
			public void run()
			{
			    try
			    {

			      // Create Request to server and get response

			      resultMessage.what=2;

			      String resp = CustomHttpClient.executeHttpGet(urloperator);

			      JSONObject jo=new JSONObject(resp);


			      JSONArray ja=jo.getJSONArray("prefixData");

			      for(int i=0;i<ja.length();i++)
			      {
				     JSONObject ja1=ja.getJSONObject(i);

			         response=ja1.getString("operatorMasterId");
			         circle=ja1.getString("circleMasterId");
			         circlename=ja1.getString("circleName");
			      }

			    Bundle b=new Bundle();
			    b.putString("text",response);
			    resultMessage.setData(b);
			    }
			    catch (MalformedURLException e)
			    {
			    	 response="";
				     circle="";
				     circlename="";
				     Bundle b=new Bundle();
					 b.putString("text",response);
					 resultMessage.setData(b);
					e.printStackTrace();
				}
				catch (IOException e) {

					 response="";
				     circle="";
				     circlename="";
				     Bundle b=new Bundle();
					 b.putString("text",response);
					 resultMessage.setData(b);
					e.printStackTrace();
				}
			    catch (JSONException e) {

					 response="";
				     circle="";
				     circlename="";
				     Bundle b=new Bundle();
					 b.putString("text",response);
					 resultMessage.setData(b);
					e.printStackTrace();
				}
			    catch (Exception e) {

					 response="";
				     circle="";
				     circlename="";
				     Bundle b=new Bundle();
					 b.putString("text",response);
					 resultMessage.setData(b);
					e.printStackTrace();
				}
			  	  System.out.println(response+"-"+circle);

			    	resultHandler.sendMessage(resultMessage);
			  }

			private Handler resultHandler= new Handler()
			{

				public void handleMessage(android.os.Message msg)
				{
					super.handleMessage(msg);
					switch(msg.what)
					{
						case 2 :
							if(!response.equalsIgnoreCase(""))
							{
								System.out.println("item selected3434==="+response);

								// Operator and circle ids fill the plan path; this second request
								// runs inside handleMessage, on the thread that owns
								// resultHandler.
								String urlplan=AppUtils.PLAN_SERVER+"/rest/plans/<opr>/<cir>/Mobile".replaceAll("<opr>",response).replaceAll("<cir>", circle);
								System.out.println("planurl===="+urlplan);

								String[][] plan3darray=new String[0][5];

			        		    List<String> plantypelist= new ArrayList<String>();

			        		    try
			        		    {
						 		      String resp = CustomHttpClient.executeHttpGet(urlplan);

					        		  JSONObject jo1=new JSONObject(resp);

					        		  JSONArray ja=jo1.getJSONArray("ALL_RECHARGE_PLANS");

					        		  // One row per plan with five columns: category, talktime,
					        		  // validity, amount, description.
					        		  plan3darray=new String[ja.length()][5];

						        	  for(int i=0;i<ja.length();i++)
						        	  {
						        		JSONObject jo=(JSONObject)ja.get(i);

						        		String type="";
						        		// Key presence is tested by searching the object's JSON
						        		// text, so a key name inside another value also passes;
						        		// getString then throws JSONException for an absent key,
						        		// which empties the whole list.
						        		if(jo.toString().contains("name"))
						        			type=jo.getString("name").trim();
						        		// Keeps the text after the first slash, so a name of
						        		// Mobile/3G gives category 3G.
						        		if(type.contains("/"))
						        			type=type.substring((type.indexOf("/")+1),type.length());

						        		if(!plantypelist.contains(type))
						        		{
						        			plantypelist.add(type);
						        		}

						        		String talktime="";
						        		if(jo.toString().contains("talktime"))
										  talktime=jo.getString("talktime").trim();

						        		String validity="";
						        		if(jo.toString().contains("validity"))
										  validity=jo.getString("validity").trim();

						        		String value="";
						        		if(jo.toString().contains("amount"))
										  value=jo.getString("amount").trim();

						        		String details="";
						        		if(jo.toString().contains("description"))
										  details=jo.getString("description").trim();

						        		// A description mentioning Full Talktime overrides the
						        		// category, so such plans always land in the Full Talktime
						        		// tab.
						        		if(details.contains("Full Talktime"))
						        		{
						        			if(!plantypelist.contains("Full Talktime"))
							        		{
							        			plantypelist.add("Full Talktime");
							        			plan3darray[i][0]="Full Talktime";
							        		}
						        			else
						        			{
						        				plan3darray[i][0]="Full Talktime";
						        			}
						        		}
						        		else
						        		{
						        			plan3darray[i][0]=type;
						        		}

						        		plan3darray[i][1]=talktime;
						        		plan3darray[i][2]=validity;
						        		plan3darray[i][3]=value;
						        		plan3darray[i][4]=details;


							    	  }

					 			    }
					 			    catch (MalformedURLException e)
					 			    {
					 			    	plan3darray=new String[0][5];

					 					e.printStackTrace();
					 				}
					 				catch (IOException e) {
					 					plan3darray=new String[0][5];
					 					e.printStackTrace();
					 				}
					 			    catch (JSONException e) {
					 			    	plan3darray=new String[0][5];
					 					e.printStackTrace();
					 				}
					 			    catch (Exception e) {
					 			    	plan3darray=new String[0][5];
					 					e.printStackTrace();
					 				}


			        		     System.out.println("plantypelist==="+plantypelist);

			        		     // Only a non-empty list opens the dialog; parse failures reset
			        		     // plan3darray to zero rows and reach the toast below.
			        		     if(plan3darray.length>0)
			        		     {
			        		    	 final Dialog planDialog = new Dialog(cont);

			        		    		planDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			        		    		planDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			        		    		planDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			        		    		final LayoutInflater inflater = (LayoutInflater) cont.getSystemService(LAYOUT_INFLATER_SERVICE);
			        		    		View planView = inflater.inflate(R.layout.planlist,null);

			        		    		planDialog.setContentView(planView);
			        		    		// Sized from the activity's decor view: a 1080 by 1920
			        		    		// view gives a 1026 by 1785 dialog.
			        		    		planDialog.getWindow().setLayout((int)(HomeScreenActivity.this.getWindow().peekDecorView().getWidth()*0.95), (int)(getWindow().peekDecorView().getHeight()*0.93));
			        		    		planDialog.show();

			        		    		final ListView ListViewplan=(ListView)planView.findViewById(R.id.ListViewplan);
			        		    		final TextView textopcir=(TextView)planView.findViewById(R.id.textopcir);
			        		    		final TextView texttop=(TextView)planView.findViewById(R.id.texttop);
			        		    		final TextView texttopup=(TextView)planView.findViewById(R.id.texttopup);
			        		    		final TextView text2g=(TextView)planView.findViewById(R.id.text2g);
			        		    		final TextView text3g=(TextView)planView.findViewById(R.id.text3g);
			        		    		final TextView textmpp=(TextView)planView.findViewById(R.id.textmpp);

			        		    		textopcir.setText(""+circlename);
			        		    		List<String> top=new ArrayList<String>();
			        		    		List<String> topup=new ArrayList<String>();
			        		    		List<String> g2=new ArrayList<String>();
			        		    		List<String> g3=new ArrayList<String>();
			        		    		List<String> mpplan=new ArrayList<String>();

			        		    		String typ="";

			        		    		// A tab label becomes visible for each of the five known
			        		    		// categories in the data; rows of any other category get
			        		    		// no tab and are never shown.
			        		    		for(int i=0;i<plantypelist.size();i++)
			        		    		{

			        		    			typ=plantypelist.get(i);

			        		    			if(typ.equals("Topup"))
			        		    			{
			        		    				texttop.setVisibility(View.VISIBLE);
			        		    			}
				        		    		else if(typ.equals("Full Talktime"))
				        		    		{
				        		    			texttopup.setVisibility(View.VISIBLE);
				        		    		}
				        		    		else if(typ.equals("2G"))
				        		    		{
				        		    			text2g.setVisibility(View.VISIBLE);
				        		    		}
				        		    		else if(typ.equals("3G"))
				        		    		{
				        		    			text3g.setVisibility(View.VISIBLE);
				        		    		}
				        		    		else if(typ.equals("Other"))
				        		    		{
				        		    			textmpp.setVisibility(View.VISIBLE);
				        		    		}
			        		    		}

			        		    		// This pass counts rows per category so each array below
			        		    		// is sized exactly before the copy passes fill it.
			        		    		for(int i=0;i<plan3darray.length;i++)
			        		    		{
			        		    			String tp=plan3darray[i][0];

			        		    			if(tp.equals("Topup"))
			        		    			{
			        		    				top.add(tp);
			        		    			}
				        		    		else if(tp.equals("Full Talktime"))
				        		    		{
				        		    			topup.add(tp);
				        		    		}
				        		    		else if(tp.equals("2G"))
				        		    		{
				        		    			g2.add(tp);
				        		    		}
				        		    		else if(tp.equals("3G"))
				        		    		{
				        		    			g3.add(tp);
				        		    		}
				        		    		else if(tp.equals("Other"))
				        		    		{
				        		    			mpplan.add(tp);
				        		    		}
			        		    		}

			        		    		final String[][] top3darray=new String[top.size()][5];
			        		    		final String[][] topup3darray=new String[topup.size()][5];
			        		    		final String[][] g2darray=new String[g2.size()][5];
			        		    		final String[][] g3darray=new String[g3.size()][5];
			        		    		final String[][] mpplandarray=new String[mpplan.size()][5];

			        		    		int k0=0;
			        		    		int k1=0;
			        		    		int k4=0;
			        		    		int k5=0;
			        		    		int k6=0;
			        		    		// Copy passes keep server order within each category; the
			        		    		// k counters index the destination arrays.
			        		    		for(int j=0;j<plan3darray.length;j++)
		        		    			{
		        		    			   if(plan3darray[j][0].equals("Topup"))
			        		    		   {
        		    						   top3darray[k0][0]=plan3darray[j][0];
        		    						   top3darray[k0][1]=plan3darray[j][1];
        		    						   top3darray[k0][2]=plan3darray[j][2];
        		    						   top3darray[k0][3]=plan3darray[j][3];
        		    						   top3darray[k0][4]=plan3darray[j][4];
        		    						   k0++;
			        		    		   }
		        		    			}
		        		    			for(int j=0;j<plan3darray.length;j++)
		        		    			{
		        		    				if(plan3darray[j][0].equals("Full Talktime"))
			        		    		    {
		        		    					topup3darray[k1][0]=plan3darray[j][0];
		        		    					topup3darray[k1][1]=plan3darray[j][1];
		        		    					topup3darray[k1][2]=plan3darray[j][2];
		        		    					topup3darray[k1][3]=plan3darray[j][3];
		        		    					topup3darray[k1][4]=plan3darray[j][4];
		        		    					k1++;
			        		    		    }
		        		    			}
		        		    			for(int j=0;j<plan3darray.length;j++)
		        		    			{
		        		    				if(plan3darray[j][0].equals("2G"))
			        		    		    {
		        		    					g2darray[k4][0]=plan3darray[j][0];
		        		    					g2darray[k4][1]=plan3darray[j][1];
		        		    					g2darray[k4][2]=plan3darray[j][2];
		        		    					g2darray[k4][3]=plan3darray[j][3];
		        		    					g2darray[k4][4]=plan3darray[j][4];
		        		    					k4++;
			        		    		    }
		        		    			}
		        		    			for(int j=0;j<plan3darray.length;j++)
		        		    			{
		        		    				if(plan3darray[j][0].equals("3G"))
			        		    		    {
		        		    					g3darray[k5][0]=plan3darray[j][0];
		        		    					g3darray[k5][1]=plan3darray[j][1];
		        		    					g3darray[k5][2]=plan3darray[j][2];
		        		    					g3darray[k5][3]=plan3darray[j][3];
		        		    					g3darray[k5][4]=plan3darray[j][4];
		        		    					k5++;
			        		    		    }
		        		    			}
		        		    			for(int j=0;j<plan3darray.length;j++)
		        		    			{
		        		    				if(plan3darray[j][0].equals("Other"))
			        		    		    {
		        		    					if(!plan3darray[j][4].contains("Full Talktime"))
		        		    					{
		        		    					  mpplandarray[k6][0]=plan3darray[j][0];
		        		    					  mpplandarray[k6][1]=plan3darray[j][1];
		        		    					  mpplandarray[k6][2]=plan3darray[j][2];
		        		    					  mpplandarray[k6][3]=plan3darray[j][3];
		        		    					  mpplandarray[k6][4]=plan3darray[j][4];
		        		    					  k6++;
		        		    					}
			        		    		    }
		        		    			}

		        		    			// The first non-empty category in the order Topup, Full
		        		    			// Talktime, 2G, 3G, Other is listed when the dialog opens,
		        		    			// and its tab is highlighted.
		        		    			if(top3darray.length>0)
		        		    			{
		        		    				texttop.setBackgroundColor(Color.LTGRAY);
		        		    				final PlanAdapter adapterplan=new PlanAdapter(cont,top3darray);
		        		    				ListViewplan.setAdapter(adapterplan);
		        		    				adapterplan.notifyDataSetChanged();
		        		    			}
		        		    			else if(topup3darray.length>0)
		        		    			{
		        		    				texttopup.setBackgroundColor(Color.LTGRAY);
		        		    				final PlanAdapter adapterplan=new PlanAdapter(cont,topup3darray);
		        		    				ListViewplan.setAdapter(adapterplan);
		        		    				adapterplan.notifyDataSetChanged();
		        		    			}
		        		    			else if(g2darray.length>0)
		        		    			{
		        		    				text2g.setBackgroundColor(Color.LTGRAY);
		        		    				final PlanAdapter adapterplan=new PlanAdapter(cont,g2darray);
		        		    				ListViewplan.setAdapter(adapterplan);
		        		    				adapterplan.notifyDataSetChanged();
		        		    			}
		        		    			else if(g3darray.length>0)
		        		    			{
		        		    				text3g.setBackgroundColor(Color.LTGRAY);
		        		    				final PlanAdapter adapterplan=new PlanAdapter(cont,g3darray);
		        		    				ListViewplan.setAdapter(adapterplan);
		        		    				adapterplan.notifyDataSetChanged();
		        		    			}
		        		    			else if(mpplandarray.length>0)
		        		    			{
		        		    				textmpp.setBackgroundColor(Color.LTGRAY);
		        		    				final PlanAdapter adapterplan=new PlanAdapter(cont,mpplandarray);
		        		    				ListViewplan.setAdapter(adapterplan);
		        		    				adapterplan.notifyDataSetChanged();
		        		    			}

	        		    			    // Each tab highlights its own label, whitens the others
	        		    			    // and sets a new adapter over its category array; a tab
	        		    			    // can only be tapped when visible.
	        		    			    texttop.setOnClickListener(new OnClickListener()
		            					{
		            						public void onClick(View v)
		            						{
		            							 texttop.setBackgroundColor(Color.LTGRAY);
			        		    				 texttopup.setBackgroundColor(Color.WHITE);
			        		    				 text2g.setBackgroundColor(Color.WHITE);
			        		    				 text3g.setBackgroundColor(Color.WHITE);
			        		    				 textmpp.setBackgroundColor(Color.WHITE);

			        		    				 final PlanAdapter adapterplan=new PlanAdapter(cont,top3darray);
		    		    				         ListViewplan.setAdapter(adapterplan);
		        		    				     adapterplan.notifyDataSetChanged();

		            						}
		            					});
	        		    			    texttopup.setOnClickListener(new OnClickListener()
		            					{
		            						public void onClick(View v)
		            						{
			        		    			    texttop.setBackgroundColor(Color.WHITE);
			        		    			    texttopup.setBackgroundColor(Color.LTGRAY);
			        		    			    text2g.setBackgroundColor(Color.WHITE);
			        		    				text3g.setBackgroundColor(Color.WHITE);
			        		    			    textmpp.setBackgroundColor(Color.WHITE);

			        		    			    final PlanAdapter adapterplan=new PlanAdapter(cont,topup3darray);
		    		    				        ListViewplan.setAdapter(adapterplan);
		        		    				    adapterplan.notifyDataSetChanged();
		            						}
		            					});
	        		    			    text2g.setOnClickListener(new OnClickListener()
		            					{
		            						public void onClick(View v)
		            						{
			        		    			    texttop.setBackgroundColor(Color.WHITE);
			        		    			    texttopup.setBackgroundColor(Color.WHITE);
			        		    			    text2g.setBackgroundColor(Color.LTGRAY);
			        		    				text3g.setBackgroundColor(Color.WHITE);
			        		    			    textmpp.setBackgroundColor(Color.WHITE);

			        		    			    final PlanAdapter adapterplan=new PlanAdapter(cont,g2darray);
		    		    				        ListViewplan.setAdapter(adapterplan);
		        		    				    adapterplan.notifyDataSetChanged();
		            						}
		            					});
	        		    			    text3g.setOnClickListener(new OnClickListener()
		            					{
		            						public void onClick(View v)
		            						{
			        		    			    texttop.setBackgroundColor(Color.WHITE);
			        		    			    texttopup.setBackgroundColor(Color.WHITE);
			        		    			    text2g.setBackgroundColor(Color.WHITE);
			        		    				text3g.setBackgroundColor(Color.LTGRAY);
			        		    			    textmpp.setBackgroundColor(Color.WHITE);

			        		    			    final PlanAdapter adapterplan=new PlanAdapter(cont,g3darray);
		    		    				        ListViewplan.setAdapter(adapterplan);
		        		    				    adapterplan.notifyDataSetChanged();
		            						}
		            					});
	        		    			    textmpp.setOnClickListener(new OnClickListener()
		            					{
		            						public void onClick(View v)
		            						{
			        		    			    texttop.setBackgroundColor(Color.WHITE);
			        		    			    texttopup.setBackgroundColor(Color.WHITE);
			        		    			    text2g.setBackgroundColor(Color.WHITE);
			        		    				text3g.setBackgroundColor(Color.WHITE);
			        		    			    textmpp.setBackgroundColor(Color.LTGRAY);

			        		    			    final PlanAdapter adapterplan=new PlanAdapter(cont,mpplandarray);
		    		    				        ListViewplan.setAdapter(adapterplan);
		        		    				    adapterplan.notifyDataSetChanged();
		                 				}
	        		    			    });

			        		     }
			        		     else
			        		     {
								Toast.makeText(cont, "Sorry!!!\nTariff Plans not available for this Operator.", Toast.LENGTH_LONG).show();
			        		     }
							}
							else
							{
								Toast.makeText(cont, "Sorry!!!\nTariff Plans not available for this Operator.", Toast.LENGTH_LONG).show();
							}

							// Dismissed after every outcome of the handler, including both toasts.
							progressDialog.dismiss();
						break;
					}

				}

			};
		};
		thread.start();
	}


	/**
	 * Adapts a rows-by-five plan array to the planlistrow layout; column 0, the category, is not
	 * displayed.
	 */
	public class PlanAdapter extends BaseAdapter
	{

		private Context activity;
		private String[][] plan3darray;
		private LayoutInflater inflater=null;

		public PlanAdapter(Context contmain,String[][] plans)
		{
			activity=contmain;
			plan3darray=plans;
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}
		public int getCount()
		{
			return plan3darray.length;
		}

		/**
		 * Returns the position itself rather than the row data.
		 */
		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View vi=convertView;
			DataHolder holder;

			// Inflates only when no recycled view is given and caches the four TextViews in a
			// DataHolder tag; recycled views get their holder back from the tag.
			if(convertView==null)
			{
				vi = inflater.inflate(R.layout.planlistrow, null);
				holder=new DataHolder();

				holder.ttalktime=(TextView) vi.findViewById(R.id.ttalktime);
				holder.tvalidity=(TextView) vi.findViewById(R.id.tvalidity);
				holder.tvalue=(TextView) vi.findViewById(R.id.tvalue);
				holder.tdiscription=(TextView) vi.findViewById(R.id.tdiscription);

				vi.setTag(holder);
			}
			else
			{
				holder= (DataHolder)vi.getTag();
			}

			// Columns 1 to 4 fill talktime, validity, amount and description; concatenating with
			// an empty string turns a null cell into the text null.
			holder.ttalktime.setText(""+plan3darray[position][1]);
			holder.tvalidity.setText(""+plan3darray[position][2]);
			holder.tvalue.setText(""+plan3darray[position][3]);
			holder.tdiscription.setText(""+plan3darray[position][4]);

			return vi;
		}

		/**
		 * Holds a row's text views so getView skips findViewById on recycled rows.
		 */
		public class DataHolder
		{
			TextView ttalktime;
			TextView tvalidity;
			TextView tvalue;
			TextView tdiscription;
		}

	 }

}
