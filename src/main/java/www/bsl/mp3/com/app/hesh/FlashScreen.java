package www.bsl.mp3.com.app.hesh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import www.bsl.mp3.library.app.UserFunctions;

/**
 * Splash screen. It checks connectivity, then after 3 s fetches version data and either offers an
 * update or opens MainActivity with the song, artist and online values as extras.
 */
public class FlashScreen extends Activity {
	private static String KEY_SUCCESS = "success";
	int app_ver;
	
	TextView netconnection;
	String vertion,sn,at,ol;
	int vertionnw;
	
	ConnectionDetector cd;
	private String KEY_VERSION = "vercode";
	private String KEY_Song = "sngs";
	private String KEY_Artist = "arts";
	private String KEY_Online = "onln";
	 // flag for Internet connection status
    Boolean isInternetPresent = false;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android throws once the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.flash);
		netconnection = (TextView) findViewById(R.id.netconnection);
		
		// If the lookup fails, app_ver stays 0, so any positive server version shows the update
		// prompt.
		try {
		    app_ver = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		    Log.e(null, e.getMessage());
		}
		
		
		
		
		cd = new ConnectionDetector(getApplicationContext());
		 
		checknetwrk();
		
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	public void checknetwrk() {
		
		// get Internet status
        isInternetPresent = cd.isConnectingToInternet();
 
        if (isInternetPresent) {
			 
			// Each connected call posts another delayed request, so onTouchEvent calls this only
			// while there is no connection, or after a failed version check.
			Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			public void run() {
				new ProcessLogin().execute();
			 }
		     }, 3000);
			 
			netconnection.setText("Checking Vertion");
			 netconnection.setTextColor(Color.rgb(0, 153, 0));
			 
			 }else{
				 
				 // Internet connection is not present
		           // Ask user to connect to Internet
				 netconnection.setText("You don't have internet connection" 
						 				+" \n \n Please Check Your Connection \n\n AND\n\n Tap screen to refresh");
				 netconnection.setTextColor(Color.RED);
				 
				 
			 }
		
	}
	
	/**
	 * A touch-down re-runs the connectivity check unless one found a connection and started the
	 * version check, which is how the user retries after the no-connection message. Returning true
	 * consumes every touch.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		
		int eventaction = event.getAction();
		switch (eventaction) {
		case MotionEvent.ACTION_DOWN:
			
			if (!isInternetPresent) checknetwrk();
			// finger touches the screen
		
			break;

		}

		// tell the system that we handled the event and no further processing is
		// required
		return true;
	}
	
	class ProcessLogin extends AsyncTask<String, String, JSONObject> {


		
		protected JSONObject doInBackground(String... args) {

		
						UserFunctions userFunction = new UserFunctions();
						
						JSONObject json = userFunction.verti(null);

						
						return json;

				
					}
		
		/**
		 * getString and getJSONObject throw JSONException when a key is missing, so the null test
		 * never rejects anything. A missing "success" or "user" goes to the catch, where the splash
		 * asks for a tap to check again.
		 */
		protected void onPostExecute(JSONObject json) {

			try {
				if (json.getString(KEY_SUCCESS) != null) {

					json.getString(KEY_SUCCESS);

						JSONObject json_user = json.getJSONObject("user");

						 vertion = json_user.getString(KEY_VERSION);
						 sn = json_user.getString(KEY_Song);
						 at = json_user.getString(KEY_Artist);
						 ol =  json_user.getString(KEY_Online);
						
						// vercode must be a decimal integer, or parseInt throws
						// NumberFormatException, which the catch below does not handle.
						vertionnw =  Integer.parseInt(vertion.toString());
						
					// The prompt appears only when the server code is strictly greater, e.g. 3 <
					// 4. An equal or lower code goes straight to MainActivity.
					if(app_ver < vertionnw){
						
						netconnection.setText("Version Checking...");
						AlertDialog.Builder alertDialog2 = new AlertDialog.Builder(
				                FlashScreen.this);
						 alertDialog2.setTitle("Version");
				            //Setting Dialog Message
				 alertDialog2.setMessage("New Version Avalable.");
				            //Icon Of Dialog
				 alertDialog2.setIcon(R.drawable.alert);
				            //On pressing update button
				 alertDialog2.setPositiveButton("Update", new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog,int which) {
				                	String url = "http://www.songsite.example/app/app.php";
				                	Intent i = new Intent(Intent.ACTION_VIEW); 
				                	i.setData(Uri.parse(url)); 
				                	startActivity(i); 
				                	// Finishing here keeps Back from the browser from returning to
				                	// the splash.
				                	finish();
									
				                	 }
				            });
				             //On pressing cancel button
				 alertDialog2.setNegativeButton("Later", new DialogInterface.OnClickListener() {
				                public void onClick(DialogInterface dialog, int which) {
				                	
									Intent i = new Intent(getBaseContext(),
														MainActivity.class);
										
										Bundle extras = new Bundle();
										// These are the same extras the else branch sends, so
										// MainActivity gets identical input on both paths.
										extras.putString("songs", sn);
										extras.putString("artist", at);
										
										extras.putString("online", ol);
										i.putExtras(extras);
										
										startActivity(i);
										finish();
				                dialog.cancel();
				                }
				 });
				             alertDialog2.show();
					}else{
						
						netconnection.setText("Loading Application");
						
						
						Intent i = new Intent(getBaseContext(),
								MainActivity.class);
		Bundle extras = new Bundle();
		extras.putString("songs", sn);
		extras.putString("artist", at);
		
		extras.putString("online", ol);
		i.putExtras(extras);
		           	
				 	// Loading Main Activity
				
					startActivity(i);
						finish();
					}

				}
			} catch (JSONException e) {
				isInternetPresent = false;
				netconnection.setText("Tap screen to refresh");
				netconnection.setTextColor(Color.RED);
				e.printStackTrace();
			}

		}
	}
}
