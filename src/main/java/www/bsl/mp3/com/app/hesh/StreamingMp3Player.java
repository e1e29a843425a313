/*
 * Shows one song's details and offers download and share actions for it. onCreate reads the song
 * id, search query and method from the launching intent, loads a banner ad and starts
 * ProcessLogin, which calls UserFunctions.songreq on a background thread. onPostExecute fills the
 * eight detail labels and stores the download URL and the share texts in fields. The Download and
 * Share buttons read those fields, so what they do depends on whether the answer has arrived.
 */
package www.bsl.mp3.com.app.hesh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONException;
import org.json.JSONObject;

import www.bsl.mp3.library.app.UserFunctions;

public class StreamingMp3Player extends Activity implements View.OnClickListener,
	View.OnTouchListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {
	private static String KEY_SUCCESS = "success";
	private static String KEY_TITLE = "title";
	private static String KEY_ARTIST = "artist";
	private static String KEY_DWN = "dwn";
	private static String KEY_VW = "vw";
	private static String KEY_FILESIZE = "fs";
	private static String KEY_DURATION = "duration";
	private static String KEY_BIT = "birate";
	private static String KEY_SMPLRATE = "smplrate";
	private static String KEY_SITEURL = "surl";
	private static String KEY_SONGURL = "sngurl";
	private TextView title,artist,dwn,vw,fs,dur,bitr,smpr;
	/**
	 * These stay null until onPostExecute reads the song details. dwnurl gates the Download
	 * button, and the other two are the share text and subject.
	 */
	private String dwnurl,sherebdy,shereti;
	String inputEmail,inputPassword,searchquery;
	private final Handler handler = new Handler();
	String snid;
	String songmethod;
	String songte;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		// getExtras() returns null when the intent carries no extras, so the activity must be
		// started with a bundle. Any of the three keys may be absent, which leaves its field null
		// when it is handed to songreq.
		Bundle extras = getIntent().getExtras();
		snid =  extras.getString("songid");
		searchquery = extras.getString("searchquery");
		songmethod = extras.getString("snmethod");
		 title = (TextView) findViewById(R.id.title);
		 artist = (TextView) findViewById(R.id.artist);
		 dwn = (TextView) findViewById(R.id.dwnlbl);
		 vw = (TextView) findViewById(R.id.viewlbl);
		 fs = (TextView) findViewById(R.id.flsizelbl);
		 dur = (TextView) findViewById(R.id.durationlbl);
		 bitr = (TextView) findViewById(R.id.bitratelbl);
		 smpr = (TextView) findViewById(R.id.smplrtlbl);
		
	    AdView adview=(AdView) findViewById(R.id.adView);
		   AdRequest adrequest=new AdRequest.Builder().build();
		   adview.loadAd(adrequest);
		
		// This task starts before the buttons get their listeners. Both listeners read fields that
		// it fills, so a tap before it finishes sees null values.
		new ProcessLogin().execute();
		
		Button DwnButton=(Button)findViewById(R.id.dwnbtn);
		Button ShereButton=(Button)findViewById(R.id.shrbtn);
		
        DwnButton.setOnClickListener(new View.OnClickListener() {
              public void onClick(View view) {
            	  dowtever();
              }
        });
        
        ShereButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	  sherethis();
            }
      });
	
	}
	private void dowtever() {
		// open the download page in the browser, once the song's details have given it
		if (dwnurl == null) return;
		Intent intent = new Intent();
		             intent.setAction(Intent.ACTION_VIEW);
		             intent.addCategory(Intent.CATEGORY_BROWSABLE);
		             intent.setData(Uri.parse(dwnurl));
		           
		             startActivity(intent);
		
	}
	
	/**
	 * Sends the stored subject and text through the system chooser. Before the details arrive,
	 * both extras are null.
	 */
	private void sherethis() {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		 sharingIntent.setType("text/plain");
		 sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shereti);
		 sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, sherebdy);
		 startActivity(Intent.createChooser(sharingIntent, "Share via"));
		
	}

	private class ProcessLogin extends AsyncTask<String, String, JSONObject> {

		private ProgressDialog nDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			nDialog = new ProgressDialog(StreamingMp3Player.this);
			nDialog.setTitle("Checking Network");
			nDialog.setMessage("Loading..");
			nDialog.setIndeterminate(false);
			nDialog.setCancelable(true);
			nDialog.show();
		}
		
		protected JSONObject doInBackground(String... args) {

		
						UserFunctions userFunction = new UserFunctions();
						// The three values come straight from the launching intent. For a tap in
						// delstudio they are, for example, snid "2", searchquery "amma" and
						// songmethod "del".
						JSONObject json = userFunction.songreq(snid,searchquery,songmethod);
						
						
						return json;

				
					}

		protected void onPostExecute(JSONObject json) {
			
			try {
				// The dialog closes once "success" and "user" are read, or on a JSONException in
				// the catch.
				if (json.getString(KEY_SUCCESS) != null) {

				
					json.getString(KEY_SUCCESS);

						JSONObject json_user = json.getJSONObject("user");

						nDialog.dismiss();
						
						// Each getString throws JSONException on a missing key, so the labels fill
						// in order up to the first absent field. If "fs" is missing, title,
						// artist, downloads and views are set, and the rest keep their layout
						// text.
						title.setText(json_user.getString(KEY_TITLE));
						artist.setText(json_user.getString(KEY_ARTIST));
						dwn.setText(json_user.getString(KEY_DWN));
						vw.setText(json_user.getString(KEY_VW));
						fs.setText(json_user.getString(KEY_FILESIZE));
						dur.setText(json_user.getString(KEY_DURATION));
						bitr.setText(json_user.getString(KEY_BIT));
						smpr.setText(json_user.getString(KEY_SMPLRATE));
						// The same "surl" value is the download target and also the Url line of
						// the share text.
						dwnurl = json_user.getString(KEY_SITEURL);
						// This read requires "sngurl" to be present. If it is missing, the catch
						// runs after dwnurl is set but before the share texts are.
						json_user.getString(KEY_SONGURL);
						// With title "A" and artist "B", the subject is "A - B - From
						// Songsite.example".
						shereti = json_user.getString(KEY_TITLE)+" - "+json_user.getString(KEY_ARTIST)+" - From Songsite.example";
						sherebdy = "Title : "+json_user.getString(KEY_TITLE)+"\n Artist : "+json_user.getString(KEY_ARTIST)+
								"\n\n Url : "+json_user.getString(KEY_SITEURL)+" \n\n-Songsite.example";
						}

				
				} catch (JSONException e) {
				nDialog.dismiss();
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}

	@Override
	public void onClick(View v) {
		
	}
	public void onBackPressed() {
        super.onBackPressed();
        finish();
       
    }
	
}
