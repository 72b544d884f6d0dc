/*
 * Sends a password change for one BradazoUser to the API host on an AsyncTask background thread
 * and writes the server's verdict back onto that same user. doInBackground builds the
 * ChangePassword URL from ApplicationControls, posts four form fields, reads the whole reply body
 * into one string, shuts the client down, and then parses that string as JSON. The caller runs the
 * task and reads the outcome from get() or from its own reference to the user.
 */
package com.bradazo.authenlibs.connect;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.bradazo.authenlibs.main.ApplicationControls;
import com.bradazo.authenlibs.model.BradazoUser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Changes the user's password, given the old one.
 */
public class AuthenChange extends AsyncTask<Void, BradazoUser, BradazoUser>{
	
	private Context context;
	/**
	 * Read for the form fields and then overwritten with the reply's values; this same instance is
	 * what doInBackground returns.
	 */
	private BradazoUser user;
	
	public AuthenChange(Context ctx, BradazoUser u){
		this.context = ctx;
		this.user = u;
	}
	
	 protected void onPreExecute() {
         super.onPreExecute();
    }
	 
	 protected void onPostExecute(BradazoUser result) {
         super.onPostExecute(result);
     }
	 
	 /**
	  * Returns null only when the request itself throws; once any response arrives, the passed-in
	  * user is returned with its ResultCode, and its Message and Token when the reply has them.
	  */
	 protected BradazoUser doInBackground(Void... params) {
		 String url = ApplicationControls.getInstance().getAPIHostName();
		 url += "/Authenticate/ChangePassword";
		 // Both values are in milliseconds: up to 60 s to connect, and up to 60 s of silence
		 // allowed between reads of the reply.
		 int timeoutConnection = 60000;
		 int timeoutSocket = 60000;
		 HttpClient httpClient = new DefaultHttpClient();
		 HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeoutConnection);
		 HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeoutSocket);
		 HttpPost httpPost = new HttpPost(url);
		 List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		 // The new password goes out twice, as Password and as ConfirmPassword, each taken from
		 // its own field of the user.
		 nameValuePair.add(new BasicNameValuePair("Email", user.getUserEmail()));
		 nameValuePair.add(new BasicNameValuePair("OldPassword", user.getUserOldPassword()));
		 nameValuePair.add(new BasicNameValuePair("Password", user.getUserPassword()));
		 nameValuePair.add(new BasicNameValuePair("ConfirmPassword", user.getUserConfirmPassword()));

		//Encoding POST data
		 try {
             httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
         } catch (UnsupportedEncodingException e) {
             e.printStackTrace();
         }
	 
       //making POST request.
         HttpResponse response = null;
        try {
         	response = httpClient.execute(httpPost);
        	// writing response to log
         	Log.d("Http Response:", response.toString());
        } catch (ClientProtocolException e) {
            // writing exception to log
            e.printStackTrace();
            // With no response at all the user is left unchanged and null is returned, so callers
            // must check for null before reading a result code.
            return null;
         } catch (IOException e) {
             // writing exception to log
             e.printStackTrace();
             return null;
         }
         
         // getting Json string from response
         StringBuilder sb = null;
         String json = null;
        InputStream is = null;
    	BufferedReader reader;
		try {
			//try to get response
			is = response.getEntity().getContent();
	    	reader = new BufferedReader(new InputStreamReader(is,"utf-8"),8);
	    	sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null){
				// Blank lines are dropped and the rest are joined with no separator, so a reply
				// spread over several lines still parses as one JSON text.
				if(line.trim().length() == 0) continue;
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	     // sb stays null when getting the body or building the reader throws; the empty string
	     // then makes the JSONObject constructor throw, so the user keeps whatever result code it
	     // had before.
	     json = sb != null ? sb.toString() : "";
	     // This happens only after the body has been read to the end, because that stream comes
	     // from this client's connection.
	     httpClient.getConnectionManager().shutdown();

	     try {
	    	 JSONObject j = new JSONObject(json);
	    	 // getInt throws when ResultCode is missing or not a number, and that also skips
	    	 // reading Message and Token below.
	    	 this.user.setUserResultCode(j.getInt("ResultCode"));
	    	 if(j.has("Message")){
	    		 this.user.setUserResultMessage(j.getString("Message"));
	    	 }
	    	 if(j.has("Token")){
	    		 this.user.setUserToken(j.getString("Token"));
	    	 }
	     } catch (JSONException e) {
	    	 e.printStackTrace();
	     }
		
		return this.user;
	}

}
