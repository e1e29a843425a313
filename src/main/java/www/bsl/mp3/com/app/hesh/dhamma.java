/*
 * Fetches a list from UserFunctions.dhamma() in the background and shows it as plain text rows
 * under a banner ad; tapping a row opens StreamingMp3Player. onCreateView inflates the layout,
 * keeps the root view and the player intent in fields, and calls runauto, which starts a
 * ProcessLogin task. The task's onPostExecute unpacks the "user" object's "sn1" array and hands
 * the strings to donwfun. donwfun rewrites each entry for display, binds the adapter and installs
 * the click listener, reading the rootView and intent fields that onCreateView set before the task
 * began.
 */
package www.bsl.mp3.com.app.hesh;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.bsl.mp3.library.app.UserFunctions;

public class dhamma extends Fragment implements View.OnClickListener {
	
	ListView listView;
	EditText mEdit;
	private ListView lv;
	String inputEmail;
	String inputPassword;
	View rootView;
	String searchquery;
	private static String KEY_SUCCESS = "success";
	private static String KEY_SONG1 = "sn1";
	ImageView myImageView;
	Intent intent;
   
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { 
		final View rootView = inflater.inflate(R.layout.fullsongs, container, false);
		intent = new Intent(getActivity(),StreamingMp3Player.class);
		AdView adview;
		adview = (AdView) rootView.findViewById(R.id.adView);
		AdRequest arequest = new AdRequest.Builder().build();
		adview.loadAd(arequest);
		this.rootView=rootView;
		inputEmail="user@mail.example";
		inputPassword="1";
		// Both fields were just given non-empty text, so runauto's check passes and a new request
		// starts every time onCreateView runs.
		runauto();
		return rootView;
	}
	
	private void runauto() {

    	if (!inputEmail.toString().equals("") && !inputPassword.toString().equals("")) {
			new ProcessLogin().execute();
    	}
    
    }

	@Override
	public void onClick(View v) {
		
	}
	
	
	/**
	 * doInBackground runs off the main thread, while onPreExecute and onPostExecute run on it, so
	 * the dialog and the list view are only touched on the main thread.
	 */
	private class ProcessLogin extends AsyncTask<String, String, JSONObject> {
		private ProgressDialog nDialog;  
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			nDialog = new ProgressDialog(getActivity());
			nDialog.setTitle("Checking Network");
			nDialog.setMessage("Loading..");
			nDialog.setIndeterminate(false);
			// No cancel listener is set, so backing out of the dialog only hides it; the request
			// keeps running and the list is still filled when the answer arrives.
			nDialog.setCancelable(true);
			nDialog.show();
		}
		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions();
			// Runs on the background thread; the returned object goes unchanged to onPostExecute,
			// where all key checks happen.
			JSONObject json=userFunction.dhamma();
		    return json;
		}
		@Override
		protected void onPostExecute(JSONObject json) {
			// Left before the answer came (getActivity() is null): no list to fill.
			if (getActivity() == null) return;
			try {
				// getString throws JSONException when "success" is absent, so this branch is
				// entered only if the key exists; its value is not compared to anything.
				if (json.getString(KEY_SUCCESS) != null) {
					String song1 = json.getString(KEY_SUCCESS);
					JSONObject json_user = json.getJSONObject("user");
					
					// The dialog closes as soon as "user" is found, before the rows are parsed.
					nDialog.dismiss();
						song1 = json_user.getString(KEY_SONG1);
						// "sn1" holds the text of a JSON array, one row an entry, commas and all.
						JSONArray arr = new JSONArray(song1);
						// An empty array gives a zero-length mArray, so donwfun binds a list with
						// no rows.
						String[] mArray = new String[arr.length()];
						for (int i = 0; i < mArray.length; i++) mArray[i] = arr.getString(i);
						donwfun(mArray);
					
				}
			} catch (JSONException e) {
				nDialog.dismiss();
				e.printStackTrace();
			}
	
		}
	    }

	/**
	 * Rewrites each entry in place, then binds the array to the list and sets the tap handler.
	 * Each replace matches anywhere in an entry, so "&amp;" ends up as "and;".
	 */
	private void donwfun(String[] mArray) {
		
		for(int i = 0; i < mArray.length; i ++)
		{
			mArray[i]=mArray[i].replace("-", " ");
			mArray[i]=mArray[i].replace("\"", "");
			mArray[i]=mArray[i].replace("&amp", "and");
			// Worked example: "A-B|C,D" becomes "A B|C,D" after the dash step, "A B|CandD" here
			// (no spaces around the inserted "and"), then "A B\nCandD", shown as two lines in one
			// row.
			mArray[i]=mArray[i].replace(",", "and");
			mArray[i]=mArray[i].replace("|", "\n");
			// "2511" stands for an empty result and is shown as a hint text
			mArray[i]=mArray[i].replace("2511", "\n\n\nSorry, there are no matching results.\n\n Suggestions:\n\nMake sure that all words are spelled correctly.\n\nTry different keywords." +
					"\n\nTry more general keywords.\n\nTry more than 3 characters.\n\nTry fewer keywords.");
		}
		// Reads the rootView field from onCreateView; the adapter is backed by mArray, so rows
		// show the rewritten text.
		lv = (ListView) rootView.findViewById(R.id.list);
		ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,  mArray);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
		    public void onItemClick(AdapterView parent, View view, int position, long id) {
		        // The tapped row's position becomes the "songid" extra as decimal text, e.g. the
		        // third row gives "2".
		        String sid= Integer.valueOf(position).toString();
		        String selectedItem = (String) lv.getItemAtPosition(position);
		        Bundle extras = new Bundle();
				extras.putString("songid", sid);
				extras.putString("snmethod", "dhamma");
				extras.putString("searchquery", "amma");
				// Tapping row 0 does nothing; from row 1 on, the shared intent is started.
				if(position!=0)
				{
					// putExtras merges into the extras already on the reused intent, so each tap
					// overwrites the same three keys.
					intent.putExtras(extras);
		    		startActivity(intent);
				}
		     }
			private String trim(String newarray) {
				return null;
			}
		});
		
	}

	
}
