/*
 * Sends a contact message made of the name, subject and message the user types, plus a phone
 * number and mail address taken from the device. onCreateView builds the form, loads a banner ad,
 * reads the line number and derives mailaddress from the first Google account. The Send button
 * runs runauto, which checks the three fields and then starts ProcessLogin to post them through
 * UserFunctions.contactus. loginErrorMsg shows both the validation errors and the sent notice.
 */
package www.bsl.mp3.com.app.hesh;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import www.bsl.mp3.library.app.UserFunctions;

public class contact_us extends Fragment {
	
	
	private TextView loginErrorMsg;
	EditText edit_name,edit_sub,edit_msg;
	public contact_us(){
		
	}
	
	String mailaddress;
	String telnumber;
	private static String KEY_SUCCESS = "success";
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.contact_us, container, false);
        edit_name = (EditText) rootView.findViewById(R.id.name);
        edit_sub = (EditText) rootView.findViewById(R.id.subject);
        edit_msg = (EditText) rootView.findViewById(R.id.message);
        loginErrorMsg = (TextView) rootView.findViewById(R.id.loginErrorMsg);
        
        AdView adview=(AdView) rootView.findViewById(R.id.adView);
		   AdRequest adrequest=new AdRequest.Builder().build();
		   adview.loadAd(adrequest);
		   
		   TelephonyManager tm = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		    tm.getDeviceId();
		   // The number is passed to contactus unchanged. getLine1Number can give null or an empty
		   // string when the device does not report a line number.
		   telnumber = tm.getLine1Number();
		   String username = getUsername();
		   // mailaddress is the part of the first account name before its first "@", followed by
		   // "@gmail.com", whatever domain the account had. It is empty when getUsername returns
		   // null.
		   mailaddress = username == null ? "" : username+"@gmail.com";
		   
        
		   Button SendButton=(Button)rootView.findViewById(R.id.snd);
           SendButton.setOnClickListener(new View.OnClickListener() {
           public void onClick(View view) {
        	   runauto();
       
           }
      
          });
		
     
        return rootView;
    }
	

	/**
	 * Checks name, then subject, then message, trimming each so that spaces alone count as empty.
	 * It shows the message for the first empty field, and starts the send only when all three have
	 * text.
	 */
	private void runauto() {
		
		
		if(edit_name.getText().toString().trim().isEmpty()){				
			loginErrorMsg.setText("Please Enter Your Name");
			}else if(edit_sub.getText().toString().trim().isEmpty()){
				loginErrorMsg.setText("Please Enter Subject");
				}else if(edit_msg.getText().toString().trim().isEmpty()){
					loginErrorMsg.setText("Please Enter Message");
					}else{
					new ProcessLogin().execute();
					}		
	      
	}
	 /**
	  * Returns the part before the first "@" of the first "com.google" account name. It returns
	  * null when there is no such account or the name has no "@", because split then gives one
	  * part. A name starting with "@" gives an empty string.
	  */
	 public String getUsername() {
	        AccountManager manager = AccountManager.get(getActivity()); 
	        Account[] accounts = manager.getAccountsByType("com.google"); 
	        List<String> possibleEmails = new LinkedList<String>();

	        for (Account account : accounts) {
	          possibleEmails.add(account.name);
	        }
	       if(!possibleEmails.isEmpty() && possibleEmails.get(0) != null){
	            String email = possibleEmails.get(0);
	            String[] parts = email.split("@");
	            if(parts.length > 1)
	                return parts[0];
	        }
	    return null;
	    
		    
	    }

	
	
	private class ProcessLogin extends AsyncTask<String, String, JSONObject> {

		private ProgressDialog nDialog;
		String email,password;
		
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
						// The argument order is name, mail address, message, subject, phone
						// number, which is not the order of the form fields.
						JSONObject json = userFunction.contactus(edit_name.getText().toString().trim(), mailaddress,
								edit_msg.getText().toString().trim(),edit_sub.getText().toString().trim(),telnumber);
						
						
						return json;

				
					}

		/**
		 * Fields are cleared only on success. On JSONException the dialog closes and the input
		 * is kept.
		 */
		protected void onPostExecute(JSONObject json) {
			// Left before the answer came (getActivity() is null): no form to update.
			if (getActivity() == null) return;
			try {
				if (json.getString(KEY_SUCCESS) != null) {

					json.getString(KEY_SUCCESS);

						// The "user" object is read only to confirm it is present. A reply without
						// it goes to the catch.
						json.getJSONObject("user");

						
						
						nDialog.dismiss();
						
						loginErrorMsg.setText("Message Sent. Thank You");
						edit_name.setText("");
						edit_sub.setText("");
						edit_msg.setText("");
				}
			} catch (JSONException e) {
				nDialog.dismiss();
				e.printStackTrace();
			}

		}
	}
	



}
