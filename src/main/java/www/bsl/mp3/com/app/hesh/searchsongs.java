/*
 * Searches songs for the text in the search bar, lists the results, and opens the streaming player
 * for a tapped row. A search starts when the button is pressed. It also starts at once when the
 * host activity's intent carries extras, after the "artistname" extra has been put into the bar.
 * Each search runs ProcessLogin, which reads the bar and calls UserFunctions.searchnw on a worker
 * thread, then decodes "sn1" on the UI thread and passes the titles to donwfun for cleaning and
 * display. Clicks send the row's position together with the query stored by the last successful
 * search.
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
import android.widget.Button;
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

public class searchsongs extends Fragment implements View.OnClickListener {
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
	String artistname;
	String sonid7;
	String sonid8;
	String sonid9;
	String sonid10;
	private static String KEY_SONG1 = "sn1";
	String searchquery;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.search, container, false);
		intent= new Intent(getActivity(), StreamingMp3Player.class);
		Button  SearchButton = (Button)rootView.findViewById(R.id.button1);
		// Kept as a field because each task reads the bar's text later, in doInBackground.
		mEdit   = (EditText)rootView.findViewById(R.id.searchbar);
		// Read at creation. Each search then keeps here the query of the rows it shows, for clicks.
		searchquery= mEdit.getText().toString();
		AdView adview =(AdView)rootView.findViewById(R.id.adView);
        AdRequest adrequest=new AdRequest.Builder().build();
        adview.loadAd(adrequest);
		inputEmail="user@mail.example";
		inputPassword="1";
		// Any extras on the activity's intent trigger an immediate search on whatever the bar
		// holds after being set from "artistname". Without extras, the list stays empty until the
		// button is pressed.
		Bundle extras =getActivity().getIntent().getExtras();
		if(extras !=null){
			artistname = extras.getString("artistname");
			// This is the same view as mEdit, so the text set here is what the search reads.
			EditText ArtistEdit = (EditText)rootView.findViewById(R.id.searchbar);
			ArtistEdit.setText(artistname);
			runauto();
			}
		// Each press starts its own task and dialog. Every task that parses rebuilds the list, so
		// the last one to finish decides what is shown.
		SearchButton.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		runauto();
		}
       });
		return rootView;
	}
	private void runauto() {		 
        if (inputEmail.toString().equals("") || inputPassword.toString().equals("")) {                     
        } else {     
        	// A new task is made per search because an AsyncTask instance can be executed only
        	// once.
        	new ProcessLogin().execute();          
        }
    }
	private class ProcessLogin extends AsyncTask<String, String, JSONObject> {
		private ProgressDialog nDialog;
		/**
		 * Holds the query this task sent, so that onPostExecute can store it with the rows it
		 * produced.
		 */
		private String searchparam;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the request, so the dialog can use the activity.
			// Because it is cancelable, back closes the dialog while the request continues.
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
			// Nothing checks the text, so an empty bar still sends a request.
			searchparam = mEdit.getText().toString();
			JSONObject json = userFunction.searchnw(searchparam,"");
            return json;
		}
		@Override
		protected void onPostExecute(JSONObject json) {
			// Left before the answer came (getActivity() is null): no list to fill.
			if (getActivity() == null) return;
			try {
				// getString throws JSONException when "success" is absent, which goes to the catch
				// and leaves the current list unchanged.
				if (json.getString(KEY_SUCCESS) != null) { 
					String res = json.getString(KEY_SUCCESS); 
					 
               		JSONObject json_user = json.getJSONObject("user");
                        // The dialog closes once "user" parses, or on a JSONException in the catch.
                        nDialog.dismiss();
					          
					String song = json_user.getString(KEY_SONG1);
					// sn1 holds a JSON array as text, one row an entry, commas and all.
					JSONArray arr = new JSONArray(song);   
					   String[] mArray = new String[arr.length()];
					   // org.json's getString turns non-string entries into text, so each entry
					   // becomes one row.
					   for (int i = 0; i < mArray.length; i++) mArray[i] = arr.getString(i);
					// Set only after "sn1" parses, so a failed search keeps the old query paired
					// with the old rows.
					searchquery = searchparam;
			                 	donwfun(mArray);
					}

            } catch (JSONException e) {
                nDialog.dismiss();
                e.printStackTrace();
            }
        }	
	}
	 /**
	  * Rewrites each title in place, then binds the same array to the ListView, so positions
	  * follow the reply's order.
	  */
	 private void donwfun(String[] mArray) {
         // tidy the raw song titles for display
         for (int index = 0; index < mArray.length; index++) {
        	 // The replacements run in order. For example, "A-B,C|D" becomes "A B,C|D", then "A
        	 // BandC|D", then "A BandC\nD".
        	 mArray[index] = mArray[index].replace("-"," ");
        	 mArray[index] = mArray[index].replace("\"","");
        	 // This runs before the comma rule, so "&amp;" turns into "and;" and keeps its
        	 // semicolon.
        	 mArray[index] = mArray[index].replace("&amp","and");
        	 mArray[index] = mArray[index].replace(",","and");
        	 mArray[index] = mArray[index].replace("|","\n");
        	 // Any row containing 2511 has it swapped for a multi-line no-results message, shown
        	 // as that row's text.
        	 mArray[index] = mArray[index].replace("2511","\n\n\nSorry, there are no matching results.\n\n Suggestions:\n\nMake sure that all words are spelled correctly.\n\nTry different keywords.\n\nTry more general keywords.\n\nTry more than 3 characters.\n\nTry fewer keywords.");
		}
        // Looked up on every successful search, so each one replaces the adapter and click
        // listener.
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
               // The row index as text; the first row would be "0".
               bundle.putString("songid", itemPosition);
               bundle.putString("snmethod", "search");
               // Sends the query that produced the list, whatever the bar holds now.
               bundle.putString("searchquery", searchquery);
               // A tap on the first row starts nothing. Other rows reuse the one intent, whose
               // extras are overwritten key by key.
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
