/*
 * Requests a list from UserFunctions.lstdwn() in the background, shows it as text rows under a
 * banner ad, and opens StreamingMp3Player for a tapped row. onCreateView inflates the layout,
 * saves the root view and player intent, and starts a ProcessLogin task via runauto. onPostExecute
 * reads the "user" object's "ids" string into the songids field and its "sn1" array into strings
 * for donwfun. donwfun rewrites the strings for display, binds the adapter and installs the click
 * listener, which sends the row position together with songids, so songids must be set before any
 * row exists to tap.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.bsl.mp3.library.app.UserFunctions;

public class lst_dwnload extends Fragment implements View.OnClickListener {
	
	ListView listView;
	EditText mEdit;
	private ListView lv;
	String inputEmail;
	String inputPassword;
	View rootView;
	String searchquery;
	String sonid1;
	String sonid2;
	String sonid3;
	String sonid4;
	String sonid5;
	String sonid6;
	String sonid7;
	String sonid8;
	String sonid9;
	String sonid10;
	/**
	 * Key of the "user" string that is stored in songids and sent as the "searchquery" extra.
	 */
	private static String KEY_SONGid = "ids";
	private static String KEY_SUCCESS = "success";
	private static String KEY_SONG1 = "sn1";
	ImageView myImageView;
	Intent intent;
	/**
	 * Written by onPostExecute before donwfun builds the list, and read by the click listener on
	 * each tap.
	 */
	String songids;
   
	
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
		// Both fields were just set to non-empty text, so runauto's check passes and each
		// onCreateView call starts a new request.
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
	 * The request runs off the main thread in doInBackground; the dialog and list are handled on
	 * the main thread in the pre and post steps.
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
			// No cancel listener is set, so cancelling only hides the dialog; the task still
			// completes and fills the list.
			nDialog.setCancelable(true);
			nDialog.show();
		}
		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions();
			// Runs on the background thread; the result reaches onPostExecute unchanged.
			JSONObject json=userFunction.lstdwn();
		    return json;
		}
		@Override
		protected void onPostExecute(JSONObject json) {
			// Left before the answer came (getActivity() is null): no list to fill.
			if (getActivity() == null) return;
			try {
				// getString throws JSONException if "success" is missing, so this branch needs
				// only the key to exist, not any particular value.
				if (json.getString(KEY_SUCCESS) != null) {
					String song1 = json.getString(KEY_SUCCESS);
					JSONObject json_user = json.getJSONObject("user");
					
					// Closed once "user" is found, before "sn1" and "ids" are read.
					nDialog.dismiss();
						song1 = json_user.getString(KEY_SONG1);
						// Read before the rows are built: if "ids" is missing, JSONException skips
						// donwfun, so no list appears without it.
						songids = json_user.getString(KEY_SONGid);
						// "sn1" is JSON array text, one row an entry, commas and all.
						JSONArray arr = new JSONArray(song1);
						// An empty array gives a zero-length mArray and an empty list.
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
	 * Rewrites each entry in place, then binds the array to the list view and installs the tap
	 * handler. Replaces act on every match inside an entry, so "&amp;" becomes "and;".
	 */
	private void donwfun(String[] mArray) {
		
		for(int i = 0; i < mArray.length; i ++)
		{
			mArray[i]=mArray[i].replace("-", " ");
			mArray[i]=mArray[i].replace("\"", "");
			mArray[i]=mArray[i].replace("&amp", "and");
			// Worked example: "K-L|T,U" becomes "K L|T,U", then "K L|TandU" here, then "K
			// L\nTandU", shown as two lines in one row.
			mArray[i]=mArray[i].replace(",", "and");
			mArray[i]=mArray[i].replace("|", "\n");
			// "2511" stands for an empty result and is shown as a hint text
			mArray[i]=mArray[i].replace("2511", "\n\n\nSorry, there are no matching results.\n\n Suggestions:\n\nMake sure that all words are spelled correctly.\n\nTry different keywords." +
					"\n\nTry more general keywords.\n\nTry more than 3 characters.\n\nTry fewer keywords.");
		}
		// Uses the rootView field saved in onCreateView.
		lv = (ListView) rootView.findViewById(R.id.list);
		  List<String> your_array_list = new ArrayList<String>();
		    your_array_list.add("foo");
		    your_array_list.add("bar");
		// Backed by mArray, so the rows show the rewritten strings.
		ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,  mArray);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
		    public void onItemClick(AdapterView parent, View view, int position, long id) {
		        String sid= Integer.valueOf(position).toString();
		        String selectedItem = (String) lv.getItemAtPosition(position);
		        Bundle extras = new Bundle();
				// The row position as decimal text, e.g. the second row sends "1".
				extras.putString("songid", sid);
				extras.putString("snmethod", "rand");
				// Sends the "ids" string from the latest response; since it is set before the list
				// exists, every tap sees a value.
				extras.putString("searchquery", songids);
				// Row 0 ignores taps; any later row starts the player.
				if(position!=0)
				{
					// putExtras merges into the reused intent's extras, so each tap overwrites the
					// same three keys.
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
