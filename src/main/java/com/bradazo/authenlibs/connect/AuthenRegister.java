/*
 * Registers an account by posting game ID, password, confirm password and email from a BradazoUser
 * as form data to the API host's Register/BradazoRegister path, inside doInBackground. The result
 * is the same user instance, now carrying the server's result code and either a token or a
 * message, or null if the POST could not be executed. The JSON ResultCode, not the HTTP status,
 * selects which of those two values is stored.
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
 * Posts game ID, password, confirm password and email to the register endpoint in the background,
 * and fills the given BradazoUser with the outcome.
 */
public class AuthenRegister extends AsyncTask<Void, BradazoUser, BradazoUser>{
	
	private Context context;
	private BradazoUser user;
	
	public AuthenRegister(Context ctx, BradazoUser u){
		this.context = ctx;
		this.user = u;
	}
	 protected void onPreExecute() {
         super.onPreExecute();
     }
	 
	 protected void onPostExecute(BradazoUser result) {
         super.onPostExecute(result);
     }
	 
	 protected BradazoUser doInBackground(Void... params) {
		 String url = ApplicationControls.getInstance().getAPIHostName();
		 url += "/Register/BradazoRegister";
		 // Both the connect and the read timeout are 60000 ms; a slow server blocks this worker
		 // thread for up to that long in each phase.
		 int timeoutConnection = 60000;
		 int timeoutSocket = 60000;
		 HttpClient httpClient = new DefaultHttpClient();
		 HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeoutConnection);
		 HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeoutSocket);
		 HttpPost httpPost = new HttpPost(url);
		 List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		 nameValuePair.add(new BasicNameValuePair("GameID", user.getUserGameID()));
		 nameValuePair.add(new BasicNameValuePair("Password", user.getUserPassword()));
		 // ConfirmPassword is sent exactly as given; this class never compares it with Password.
		 nameValuePair.add(new BasicNameValuePair("ConfirmPassword", user.getUserConfirmPassword()));
		 nameValuePair.add(new BasicNameValuePair("Email", user.getUserEmail()));

			//Encoding POST data
		 try {
             // If encoding throws, no entity is attached and the POST still goes out without form
             // fields.
             httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
         } catch (UnsupportedEncodingException e) {
             e.printStackTrace();
         }
	 
       //making POST request.
         HttpResponse response = null;
        // A protocol or I/O failure returns null, which is the only way this task yields no user
        // object.
        try {
         	response = httpClient.execute(httpPost);
        	// writing response to log
         	Log.d("Http Response:", response.toString());
        } catch (ClientProtocolException e) {
            // writing exception to log
            e.printStackTrace();
            return null;
         } catch (IOException e) {
             // writing exception to log
             e.printStackTrace();
             return null;
         }
         
       //check http status
         int status_code =  response.getStatusLine().getStatusCode();
         
         // getting Json string from response
         StringBuilder sb = null;
         String json = null;
        InputStream is = null;
    	BufferedReader reader;
		// Non-blank lines are concatenated with no newline between them; a failure while reading
		// keeps whatever was appended and forces status 500.
		try {
			//try to get response
			is = response.getEntity().getContent();
	    	reader = new BufferedReader(new InputStreamReader(is,"utf-8"),8);
	    	sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null){
				if(line.trim().length() == 0) continue;
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status_code = 500;
		}
		
	     json = sb != null ? sb.toString() : "";
	     // The connection manager is shut down only after the stream has been consumed.
	     httpClient.getConnectionManager().shutdown();

	     //create user class instance
	     BradazoUser user = null;
	     // Both status branches run the same parsing, so once a response arrives the returned
	     // value is always this.user.
	     if(status_code == 200){
	    	try {
				JSONObject j = new JSONObject(json);
				// Example: {"ResultCode":200,"Token":"t1"} sets code 200 and token t1.
				// {"ResultCode":409,"Message":"taken"} sets code 409 and message taken, and the
				// token is left unchanged.
				this.user.setUserResultCode(j.getInt("ResultCode"));
				if(j.getInt("ResultCode") == 200){
					//success register
					this.user.setUserToken(j.getString("Token"));
				}else{
					//fail register
					this.user.setUserResultMessage(j.getString("Message"));
				}
				user = this.user;
			} catch (JSONException e) {
				// A missing key or malformed body is only printed; fields set before the failure
				// stay set.
				e.printStackTrace();
				user =this.user;
			}
	     }else{
	    	 // Reached for any non-200 status, including the forced 500; an empty body throws at
	    	 // once and leaves the user untouched.
	    	 try {
	    		 //got error message from server
					JSONObject j = new JSONObject(json);
					this.user.setUserResultCode(j.getInt("ResultCode"));
					
					if(j.getInt("ResultCode") == 200){
						//success register
						this.user.setUserToken(j.getString("Token"));
					}else{
						//fail register
						this.user.setUserResultMessage(j.getString("Message"));
					}
					user = this.user;
				} catch (JSONException e) {
					e.printStackTrace();
					user = this.user;
				}
	    	 
	     }
		
		return user;
	}

}
