/*
 * Fetches a fixed song list with UserFunctions.delstudio when the view is created. It parses the
 * "sn1" JSON-array string into rows, rewrites each row's text in donwfun and shows the rows in a
 * ListView. Tapping any row but the first opens StreamingMp3Player with the row index as song id,
 * method "del" and query "amma". The intent is built once in onCreateView and gets new extras on
 * each tap.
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

public class delstudio extends Fragment implements View.OnClickListener {
	
	
	Intent intent;
	ListView listView;
	EditText mEdit;
	private ListView lv;

	private static String KEY_SUCCESS = "success";
	private static String KEY_SONG1 = "sn1";
	ImageView myImageView;
	
	public delstudio() {

	}

	String inputEmail, inputPassword;
	String searchquery;

	View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fullsongs, container, false);

		intent = new Intent(getActivity(), StreamingMp3Player.class);
		AdView adview = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adrequest = new AdRequest.Builder().build();
		adview.loadAd(adrequest);
		
		// Both values are fixed and non-empty, so runauto's check passes and the request starts
		// each time the view is created.
		inputEmail = "user@mail.example";
		inputPassword = "1";
		runauto();

		return rootView;
	}

	private void runauto() {

		if (!inputEmail.toString().equals("")
				&& !inputPassword.toString().equals("")) {
			new ProcessLogin().execute();
		}

	}

	private class ProcessLogin extends AsyncTask<String, String, JSONObject> {

		private ProgressDialog nDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			nDialog = new ProgressDialog(getActivity());
			nDialog.setTitle("Checking Network");
			nDialog.setMessage("Loading..");
			nDialog.setIndeterminate(false);
			nDialog.setCancelable(true);
			nDialog.show();
		}

		protected JSONObject doInBackground(String... args) {

			UserFunctions userFunction = new UserFunctions();
			JSONObject json = userFunction.delstudio();

			return json;

		}

		protected void onPostExecute(JSONObject json) {
			// Left before the answer came (getActivity() is null): no list to fill.
			if (getActivity() == null) return;
			try {
				if (json.getString(KEY_SUCCESS) != null) {

					json.getString(KEY_SUCCESS);

					JSONObject json_user = json.getJSONObject("user");

					nDialog.dismiss();
					// sn1 holds a JSON array encoded inside a string rather than a nested array,
					// so it is parsed a second time here.
					String song = json_user.getString(KEY_SONG1);
					// One row an element, commas and all: ["a","b,c"] gives "a" and "b,c".
					JSONArray arr = new JSONArray(song);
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
	 * Rewrites each row in place, in this order: "-" becomes a space, quotes are removed, "&amp"
	 * becomes "and", "," becomes "and", "|" becomes a line break, and "2511" becomes the
	 * no-results notice. The order matters: "a-b,&ampc|d" ends as "a bandandc", a line break, then
	 * "d".
	 */
	private void donwfun(String[] mArray) {
		
		for (int i = 0; i < mArray.length; i++) {  
			mArray[i] = mArray[i].replace("-", " "); 
			mArray[i] = mArray[i].replace("\"", ""); 
			mArray[i] = mArray[i].replace("&amp", "and"); 
			mArray[i] = mArray[i].replace(",", "and"); 
			mArray[i] = mArray[i].replace("|", "\n");
			mArray[i] = mArray[i].replace("2511", "\n\n\nSorry, there are no matching results.\n\n" +
					" Suggestions:\n\nMake sure that all words are spelled correctly.\n\nTry different keywords." +
					"\n\nTry more general keywords.\n\nTry more than 3 characters.\n\nTry fewer keywords.");
			}
		  
		// The list is looked up on rootView, so this needs onCreateView to have stored it first.
		// lv is kept in a field for the click listener below.
		lv = (ListView)rootView.findViewById(R.id.list);
		

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				getActivity(),
				android.R.layout.simple_list_item_1, mArray);
		lv.setAdapter(arrayAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// ListView Clicked item index
				String itemPosition = Integer.valueOf(position).toString();

				// ListView Clicked item
				String  itemValue = (String) lv.getItemAtPosition(position);
				
				Bundle extras = new Bundle();
				extras.putString("searchquery", "amma");
				// songid is the tapped row's index as text, for example "3" for the fourth row.
				extras.putString("songid", itemPosition);
				extras.putString("snmethod", "del");
			// Row 0 opens nothing. For the other rows, the three keys overwrite the ones an
			// earlier tap put on the shared intent.
			if(position != 0){
				intent.putExtras(extras);
				startActivity(intent);
				}
			

			}

			private String trim(String newarray) {
				return null;
			}
		});

	}

	@Override
	public void onClick(View view) {

	}

}
