/*
 * Loads a ranked song list from the server when the fragment's view is created, displays it, and
 * starts the streaming player for a tapped row. runauto starts ProcessLogin, which calls
 * UserFunctions.topten() on a worker thread. On the UI thread it reads "sn1" as a JSON array of
 * titles and "ids" as one string. donwfun cleans the titles and binds them to the ListView. A
 * click sends the row's position, the method "rand" and the stored "ids" string to the player.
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

public class topten extends Fragment implements View.OnClickListener {
	View rootView;
	Intent intent;
	private ListView lv;
	ListView listView;
	ImageView myImageView;
	String inputEmail;
	String inputPassword;
	EditText mEdit;
	private static String KEY_SUCCESS = "success";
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
	private static String KEY_SONG1 = "sn1";
	private static String KEY_SONGid = "ids";
	String searchquery;
	/**
	 * Filled from the reply's "ids" on each successful load and sent as "searchquery" with every
	 * click. It is null until a load parses.
	 */
	String songids;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fullsongs, container, false);
		// This one Intent serves every click. putExtras merges into its extras, so each click
		// overwrites the same keys.
		intent= new Intent(getActivity(), StreamingMp3Player.class);
		AdView adview =(AdView)rootView.findViewById(R.id.adView);
        AdRequest adrequest=new AdRequest.Builder().build();
        adview.loadAd(adrequest);
		// Both values are non-empty, so runauto's check passes and each view creation starts a
		// load.
		inputEmail="user@mail.example";
		inputPassword="1";
		runauto();
		return rootView;
	}
	private void runauto() {		 
        if (inputEmail.toString().equals("") || inputPassword.toString().equals("")) {                     
        } else {     
        	// A fresh task per call is needed because an AsyncTask instance can be executed only
        	// once.
        	new ProcessLogin().execute();          
        }
    }
	private class ProcessLogin extends AsyncTask<String, String, JSONObject> {
		private ProgressDialog nDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the request. Being cancelable, it can be closed with
			// back while the request continues.
			nDialog = new ProgressDialog(getActivity());
			nDialog.setTitle("Checking Network");
			nDialog.setMessage("Loading..");
			nDialog.setIndeterminate(false);
			nDialog.setCancelable(true);
			nDialog.show();
		}
		@Override
		protected JSONObject doInBackground(String... args) {
			UserFunctions userFunction = new UserFunctions();
			// Runs off the UI thread, and its reply goes unchanged to onPostExecute.
			JSONObject json = userFunction.topten();                   
            return json;
		}
		@Override
		protected void onPostExecute(JSONObject json) {
			// Left before the answer came (getActivity() is null): no list to fill.
			if (getActivity() == null) return;
			try {
				// A missing "success" makes getString throw JSONException, so control moves to the
				// catch and the old list stays.
				if (json.getString(KEY_SUCCESS) != null) { 
					String res = json.getString(KEY_SUCCESS); 
					 
               		JSONObject json_user = json.getJSONObject("user");
                        // The dialog closes once "user" parses, or on a JSONException in the catch.
                        nDialog.dismiss();
					          
					// If "sn1" or "ids" is missing, this throws before the list or songids change.
					String song = json_user.getString(KEY_SONG1);
					songids = json_user.getString(KEY_SONGid);
					// sn1 holds a JSON array as text, one row an entry, commas and all.
					JSONArray arr = new JSONArray(song);   
					   String[] mArray = new String[arr.length()];
					   // org.json's getString turns non-string entries into text, so each array
					   // entry becomes one row.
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
	  * Cleans each title in place, then shows the same array, so the list keeps the reply's order.
	  */
	 private void donwfun(String[] mArray) {
         // tidy the raw song titles for display
         for (int index = 0; index < mArray.length; index++) {
        	 // The replacements apply in sequence. For example, "X-Y|Z" becomes "X Y|Z", then "X
        	 // Y\nZ", which shows on two lines.
        	 mArray[index] = mArray[index].replace("-"," ");
        	 // Strips any quotes from the row.
        	 mArray[index] = mArray[index].replace("\"",""); 
        	 // Because this comes before the comma rule, "&amp;" becomes "and;" with its semicolon
        	 // kept.
        	 mArray[index] = mArray[index].replace("&amp","and");
        	 mArray[index] = mArray[index].replace(",","and");
        	 mArray[index] = mArray[index].replace("|","\n");
        	 // A row containing 2511 has it replaced by a multi-line no-results message, shown as
        	 // that row's text.
        	 mArray[index] = mArray[index].replace("2511","\n\n\nSorry, there are no matching results.\n\n Suggestions:\n\nMake sure that all words are spelled correctly.\n\nTry different keywords.\n\nTry more general keywords.\n\nTry more than 3 characters.\n\nTry fewer keywords.");
		}
        // Looked up on every load, so a later load replaces the adapter and click listener.
        lv = (ListView) rootView.findViewById(R.id.list);
    	
     	final List<String> your_array_list = new ArrayList<String>();
     	your_array_list.add("foo");
     	your_array_list.add("bar");
     	ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_list_item_1, mArray );
         lv.setAdapter(arrayAdapter);  
         lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {        

               String itemPosition = Integer.valueOf(position).toString();
 
               // ListView Clicked item value
               String  itemValue    = (String) lv.getItemAtPosition(position);
               Bundle bundle = new Bundle();
               bundle.putString("songid", itemPosition);
               bundle.putString("snmethod", "rand");
               bundle.putString("searchquery", songids);
               // The first row, at position 0, launches nothing. Any other row sends its index as
               // "songid".
               if(position!=0)
               {
            	   intent.putExtras(bundle);
           		startActivity(intent);
               }
               
              
                 
             }
			private String trim(String newarray) {
				return null;
			}
	 });

	 }
	@Override
	public void onClick(View v) {
		
	}

}
