/*
 * Logs a remote subscriber in through a SOAP service and fetches per-user settings (sign-up and
 * forgot-password page addresses and a launch flag) from the same endpoint. onCreate reads the
 * namespace, method name and endpoint from string resources into static fields, starts a settings
 * fetch when a network is up, and wires three click handlers. The login button runs
 * ParsingAsyncTask, which stores or blanks the saved credentials and then opens StartupActivity or
 * shows an alert. The two link handlers open WebViewActivity with a fetched address, or first
 * fetch settings and let that task's onPostExecute open the page once the addresses arrive.
 */
package com.bralevo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import mzines.amhorse.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class AQHAremoteloginActivity extends Activity {

	private static final String TAG = "AYUB";
	/**
	 * Filled from a string resource in onCreate before any task is started; both tasks read it to
	 * build their requests and SOAP actions.
	 */
	private static String NAMESPACE = "" ; // web nmespace
	private static String METHOD_NAME_remoteMobileSubscriberLogin = "";

	/**
	 * Rebuilt by each task just before its call as NAMESPACE plus the method name, so the two
	 * tasks overwrite the same static field.
	 */
	private static String SOAP_ACTION = "";
	/**
	 * One endpoint serves both the login call and the settings call.
	 */
	private static String URL_remoteMobileSubscriberLogin = "";
	Context mcontext;
	SharedPreferences prefs;

	// object of parsing task class
	ParsingAsyncTask objMyTask; 
	/**
	 * Raw first property of the last login reply, reset to empty at the start of every login
	 * attempt; onPostExecute decides on this field rather than on its result argument.
	 */
	String loinresponce;
	EditText edittextmemberid;
	EditText edittextpin;

	Button loginbutton; 
	Button forgwtpinButton;

	String email;
	String code;
	
	
	/**
	 * Both stay empty until a settings fetch succeeds; the click handlers treat empty as "not yet
	 * received" and fetch first instead of opening the page.
	 */
	String RemoteSignupURL = "";
	String RemoteForgotPasswordURL = "";

	/**
	 * Copied from the settings reply and written to this activity's preferences after every
	 * settings fetch, still empty if the fetch failed.
	 */
	String showSignupOnAppLaunch = "";
	
	// click event for remote membership sign up 
	TextView textviewunderline;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aqharemotelogin);
		
		mcontext = getApplicationContext();
		// Package-named preferences hold the saved memberid and pin; this is a different file from
		// the activity-scoped one the settings task writes.
		prefs = getSharedPreferences(getContext().getPackageName(), Context.MODE_PRIVATE);
		
		NAMESPACE = getContext().getResources().getString(R.string.NAMESPACE_remoteMobileSubscriberLogin);  // web nmespace
		METHOD_NAME_remoteMobileSubscriberLogin = getContext().getResources().getString(R.string.METHOD_NAME_remoteMobileSubscriberLogin);

		URL_remoteMobileSubscriberLogin = getResources().getString(R.string.URL_remoteMobileSubscriberLogin);
		
		// Launch-time fetch passes no argument, so its onPostExecute receives "OK" and opens no
		// page.
		try {
			if (isConnected())
			{		
				ParsingGetUserSettingsJSONAsyncTask objMyTask = new ParsingGetUserSettingsJSONAsyncTask(); // GETTING SETTINGS
				objMyTask.execute();		
			}
			else
			{
				Toast.makeText(mcontext, "Please check internet connection for login",Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
				Log.d(TAG, "exception here in ParsingGetUserSettingsJSONAsyncTask no net found" + e.getMessage());
				e.printStackTrace();
		} 
		
		
		textviewunderline = findViewById(R.id.textviewunderline);
		String htmlString="<u>Not a member? Join AQHA</u>";
		// Html.fromHtml turns the <u> tag into an underline span so the text looks like a link.
		textviewunderline.setText(Html.fromHtml(htmlString));
		
		
		edittextmemberid = findViewById(R.id.edittextmemberid);
		edittextpin = findViewById(R.id.edittextpin);
		
		loginbutton = findViewById(R.id.loginbutton);
		loginbutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (isConnected())
				{
						// Field values are read at click time and handed to the task as
						// parameters, email first, PIN second.
						email = edittextmemberid.getText().toString();
			        	code = edittextpin.getText().toString();	
			        	objMyTask = new ParsingAsyncTask(); // creating object of parsing task class	
						Log.v(TAG, "email :" + email);
						objMyTask.execute(email,code);
				}
				else
				{
					Toast.makeText(getApplicationContext(), "You are NOT conncted",Toast.LENGTH_SHORT).show();
				}
			 
			}
		});
		
		
		forgwtpinButton = findViewById(R.id.forgwtpinButton);
		forgwtpinButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// IF NOT NULL OPEN..
				if (!RemoteForgotPasswordURL.isEmpty()) // settings already received from remote end
				{
						Log.d(TAG, "RemoteForgotPasswordURL on click button  " + RemoteForgotPasswordURL);
						Intent objIntent = new Intent(getApplicationContext(), WebViewActivity.class);
						objIntent.putExtra("url", RemoteForgotPasswordURL);
						startActivity(objIntent);
						
				}
				else 
				{
					try {
						if (isConnected())
						{		
							ParsingGetUserSettingsJSONAsyncTask objMyTask = new ParsingGetUserSettingsJSONAsyncTask(); // GETTING SETTINGS
							// Passing "forgot" makes the settings task open the forgot-password
							// page after the addresses arrive; any value other than "signup" or
							// "OK" picks that page.
							objMyTask.execute("forgot"); // the page opens when they come
						}
						else
						{
							Toast.makeText(getApplicationContext(), "You are NOT conncted",Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
							Log.d(TAG, "exception here in ParsingGetUserSettingsJSONAsyncTask " + e.getMessage());
							e.printStackTrace();
					} 
					
				}
				
			}
		});
		
		
		// Signup for remote membership 
		textviewunderline.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				
				if (!RemoteSignupURL.isEmpty()) // settings already received from remote end
				{
						Log.d(TAG, "RemoteSignupURL on click button  " + RemoteSignupURL);
						Intent objIntent = new Intent(getApplicationContext(), WebViewActivity.class);
						objIntent.putExtra("url", RemoteSignupURL);
						startActivity(objIntent);
				}
				else 
				{
					try {
						if (isConnected())
						{		
							ParsingGetUserSettingsJSONAsyncTask objMyTask = new ParsingGetUserSettingsJSONAsyncTask(); // GETTING SETTINGS
							// Passing "signup" makes the settings task open the sign-up page once
							// the addresses arrive.
							objMyTask.execute("signup"); // the page opens when they come
						}
						else
						{
							Toast.makeText(getApplicationContext(), "You are NOT conncted",Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
							Log.d(TAG, "exception here in ParsingGetUserSettingsJSONAsyncTask " + e.getMessage());
							e.printStackTrace();
					} 
					
				}

			}
		});
		
		
		
		
	}
	
	
	
    //cheak whether internet connectin is available or not
    public boolean isConnected() {
        ConnectivityManager connMgr =
                (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Null means no active network; an active but unconnected network also counts as offline.
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        else
            return false;
    }
	
	
	/**
	 * Runs the login SOAP call off the UI thread; parameters must be email at index 0 and PIN at
	 * index 1.
	 */
	private class ParsingAsyncTask extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... credentials) {
			String responce = null;

			String code1 = credentials[1];
			String email1 = credentials[0];

					
			
			loinresponce = "";
			
			// With either field blank no call is made, null is returned and loinresponce stays
			// empty, so onPostExecute shows nothing at all.
			if ((!email1.isEmpty()) && (!code1.isEmpty()))  // if email or code blank then responce be null 
			{	
					Log.v(TAG,"ParsingAsyncTask inside NAMESPACE_remoteMobileSubscriberLogin :" + NAMESPACE);
					Log.v(TAG,"ParsingAsyncTask inside METHOD_NAME_remoteMobileSubscriberLogin :" + METHOD_NAME_remoteMobileSubscriberLogin);
					
					SOAP_ACTION = NAMESPACE + METHOD_NAME_remoteMobileSubscriberLogin;
					Log.v(TAG,"ParsingAsyncTask inside SOAP_ACTION_remoteMobileSubscriberLogin :"+ SOAP_ACTION);
					
					SoapObject request = new SoapObject(NAMESPACE,METHOD_NAME_remoteMobileSubscriberLogin);
					request.addProperty("SubscriberEmail", email1);  // email1
					
					request.addProperty("SubscriberPWD", code1);		//code1
					
					// user id for finding  database parameters 
					int userid = Integer.parseInt(getContext().getResources().getString(R.string.UserID_for_remotedb));
					Log.d(TAG,"userid must be 10 :: " +userid );
					// UserID is parsed from a string resource and sent as an int alongside the two
					// credentials.
					request.addProperty("UserID", userid);		
	
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.setOutputSoapObject(request);
					
					
					// Switches ksoap2 to the encoding a .NET web service expects.
					envelope.dotNet = true;
					try {
						HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_remoteMobileSubscriberLogin); 
						androidHttpTransport.debug = true;
						androidHttpTransport.call(SOAP_ACTION,envelope);
		
						SoapObject resultresponse = (SoapObject) envelope.bodyIn;				
						
						Log.v(TAG, "resultresponse :" + resultresponse.toString());
						// Only the first property of the reply body is used; it is compared
						// case-insensitively with "TRUE" and any other text counts as a rejection.
						loinresponce = resultresponse.getProperty(0).toString();
						
						Log.v(TAG, "loinresponce  :" + loinresponce);
						
						// Success stores the credentials under memberid and pin; any other answer
						// overwrites both keys with empty strings.
						if (loinresponce.equalsIgnoreCase("TRUE"))
						{
							Log.v(TAG, "plz save in preference thankx");
							prefs.edit().putString("memberid", email1).commit();
							prefs.edit().putString("pin", code1).commit();
						}
						else
						{
							prefs.edit().putString("memberid", "").commit();
							prefs.edit().putString("pin", "").commit();
						}
	
					} catch (Exception e) {
						Log.d(TAG, "exception " + e.getMessage());
						e.printStackTrace();
					}
					
					
					// If the call threw, loinresponce is still empty while responce becomes a
					// non-null empty string, which onPostExecute reports as a failed call.
					responce = loinresponce;

						
				}	   
				else // if values for email and code is not been entered
				{
					responce = null;
				}
				  
				return responce;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Outcomes: "true" opens StartupActivity; other non-empty text shows the alert; empty
			// text with a non-null result shows the failure toast; a null result from blank input
			// does nothing.
			Log.d(TAG, "post execute ");
			
				// CONDITION FOR EMAIL CODE
			
				if (!loinresponce.isEmpty())
				{
						if (loinresponce.equalsIgnoreCase("true")) // RESPONCE IS TRUE
						{
							Intent intent = new Intent(getContext(),StartupActivity.class);
							startActivity(intent);
							// Finishing removes the login screen so Back from StartupActivity does
							// not return here.
							finish();
						}
						else
						{
							AlertDialog.Builder alert = new AlertDialog.Builder(   // Alert Dialog for incorrect details
									AQHAremoteloginActivity.this);
							alert.setTitle("Incorrect Member ID or PIN or your membership has expired."); /// message for alert dialog
							alert.setIcon(android.R.drawable.ic_dialog_alert);
							alert.setPositiveButton("Ok", null);
		
							AlertDialog dialog = alert.create();
							// show() is guarded because the activity may no longer have a window
							// by the time the task completes.
							try {
								dialog.show();
							} catch (Exception e) {
								Log.d(TAG, "ALERT DIALOG Exception here --> "
										+ e.getMessage());
								e.printStackTrace();
							}
						}
				}
				else if (result != null) // the call failed
				{
					Toast.makeText(getContext(), "Login failed, please try again",Toast.LENGTH_SHORT).show();
				}
					
		}

	
	}
	
	
	// Setting URLS from remote end 
	
	private class ParsingGetUserSettingsJSONAsyncTask extends AsyncTask<String, Integer, String>
    {
            /**
             * Calls GetUserSettingsJSON with the same namespace and endpoint as login, writing the
             * outer activity's URL fields from the background thread.
             */
            @Override
            protected String doInBackground(String... strings)
            {
                    SOAP_ACTION = NAMESPACE + "GetUserSettingsJSON";
                    Log.v(TAG, "GetUserSettingsJSONtask inside SOAP_ACTION :" + SOAP_ACTION);
                    
                    SoapObject request = new SoapObject(NAMESPACE,"GetUserSettingsJSON");
                    
					int userid = Integer.parseInt(getContext().getResources().getString(R.string.UserID_for_remotedb));
					Log.d(TAG,"userid must be 10 :: " +userid );
					request.addProperty("UserID", userid);
                                                      
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                    envelope.setOutputSoapObject(request);
                    Log.d(TAG, "GetUserSettingsJSONtask SOAP REQUEST  :: " + request);
                    envelope.dotNet = true;
                    try
                    {
                            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL_remoteMobileSubscriberLogin); 
                            androidHttpTransport.debug = true;
                            androidHttpTransport.call(SOAP_ACTION,envelope);
                            
                            SoapObject resultresponse = (SoapObject) envelope.bodyIn;
                            
                           
                            Log.v(TAG, "GetUserSettingsJSONtask resultresponse :" + resultresponse);
                            Log.v(TAG, "GetUserSettingsJSONtask GetUserSettingsJSONResult :" + resultresponse.getPropertyAsString("GetUserSettingsJSONResult"));
                            
                            // The result property is a JSON array in string form; only its first
                            // object is read, and a missing key throws into the catch, leaving the
                            // later fields as they were.
                            JSONArray mainarrayObject = new JSONArray(resultresponse.getPropertyAsString("GetUserSettingsJSONResult"));
                            Log.d(TAG, "mainObject "+ " = " + mainarrayObject);
   
                            JSONObject firstjsonobj = mainarrayObject.getJSONObject(0);
                            Log.d(TAG, "firstjsonobj "+ " = " + firstjsonobj);
                            
                            RemoteForgotPasswordURL = firstjsonobj.getString("RemoteForgotPasswordURL");
                            // Each "_amps_" becomes "&", e.g. a?x=1_amps_y=2 turns into a?x=1&y=2;
                            // the sign-up address gets no such replacement.
                            RemoteForgotPasswordURL = RemoteForgotPasswordURL.replace("_amps_", "&");
                            Log.d(TAG, "RemoteForgotPasswordURL"+ " = " + RemoteForgotPasswordURL);
                            
                            RemoteSignupURL = firstjsonobj.getString("RemoteSignupURL");
                            Log.d(TAG, "RemoteSignupURL"+ " = " + RemoteSignupURL); //RemoteSignupURL
                            
                            
                            showSignupOnAppLaunch = firstjsonobj.getString("showSignupOnAppLaunch"); // SHOW SIGNUP ON APP LUNCH
                            Log.d(TAG, "showSignupOnAppLaunch"+ " = " + showSignupOnAppLaunch); //showSignupOnAppLaunch
                            
                          
                            
                    } catch (Exception e)
                    {
                            Log.d(TAG, "exception " + e.getMessage());
                            e.printStackTrace();
                    }
                    // The requested page name is returned even when the call failed, so
                    // onPostExecute still opens a page with whatever the address fields hold.
                    return strings.length > 0 ? strings[0] : "OK"; 
            }
            
            
             @Override
            protected void onPostExecute(String result) 
            {
            	super.onPostExecute(result);		
        		// getPreferences is scoped to this activity's class, a separate file from prefs.
        		SharedPreferences sharedPreferences = AQHAremoteloginActivity.this.getPreferences(MODE_PRIVATE);	
           		SharedPreferences.Editor editor = sharedPreferences.edit();	
           		editor.putString("showSignupOnAppLaunch", showSignupOnAppLaunch);
           		editor.commit();
           		if (!result.equals("OK")) // a page was asked for
           		{
           			Intent objIntent = new Intent(getApplicationContext(), WebViewActivity.class);
           			// "signup" selects the sign-up address; any other non-"OK" value selects the
           			// forgot-password address.
           			objIntent.putExtra("url", result.equals("signup") ? RemoteSignupURL : RemoteForgotPasswordURL);
           			startActivity(objIntent);
           		}
          }
            
    }
	
	
	/**
	 * Returns the activity itself, unlike mcontext, which holds the application context; used
	 * where an activity context is wanted, such as starting StartupActivity.
	 */
	private Context getContext()
	{
		return this;
	}
}
