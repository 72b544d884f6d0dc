/*
 * Logs a user in by posting the game ID, password and email held in a BradazoUser to the API
 * host's Authenticate/AweAuthen path, with the network work in doInBackground. The task changes
 * the user it was built with and returns that same instance, or null when the request could not be
 * executed. The ResultCode inside the JSON body decides whether a token or a message is stored,
 * whatever the HTTP status was.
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
 * Posts the user's game ID, password and email to the authenticate endpoint off the main thread,
 * and writes the result back into the same BradazoUser.
 */
public class AuthenBradazo extends AsyncTask<Void, BradazoUser, BradazoUser>{
	
	private Context context;
	private BradazoUser user;
	
	public AuthenBradazo(Context ctx, BradazoUser u){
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
		 url += "/Authenticate/AweAuthen";
		 // Connection and read each wait up to 60000 ms, so a stalled server can hold this
		 // background thread for about a minute per phase.
		 int timeoutConnection = 60000;
		 int timeoutSocket = 60000;
		 HttpClient httpClient = new DefaultHttpClient();
		 HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeoutConnection);
		 HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeoutSocket);
		 HttpPost httpPost = new HttpPost(url);
		 List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		 nameValuePair.add(new BasicNameValuePair("GameID", user.getUserGameID()));
		 nameValuePair.add(new BasicNameValuePair("Password", user.getUserPassword()));
		 nameValuePair.add(new BasicNameValuePair("Email", user.getUserEmail()));
		 
		//Encoding POST data
		 try {
             httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
         } catch (UnsupportedEncodingException e) {
             e.printStackTrace();
         }
	 
       //making POST request.
         HttpResponse response = null;
        // Any transport failure ends the task with null, so a caller must check for null before
        // reading the user.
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
		// The body is read line by line through an 8-char buffer; blank lines are dropped and the
		// rest are joined without separators, so a JSON object spread over lines becomes one
		// string.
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
			// A read failure, including a response with no entity, forces status 500; if the
			// builder was never created the JSON text falls back to an empty string.
			e.printStackTrace();
			status_code = 500;
		}
		
	     json = sb != null ? sb.toString() : "";
	     // Shutdown comes only after the body has been read, because the stream belongs to this
	     // client's connection.
	     httpClient.getConnectionManager().shutdown();

	     //create user class instance
	     BradazoUser user = null;
	     // The local user shadows the field. Both branches parse the body in the same way, so a
	     // JSON error body sent with a non-200 status is handled just like a 200 reply.
	     if(status_code == 200){
	    	try {
				JSONObject j = new JSONObject(json);
				// ResultCode is stored before the other keys are read. Example:
				// {"ResultCode":200,"Token":"abc"} stores 200 and token abc, while
				// {"ResultCode":401,"Message":"bad"} stores 401 and message bad and leaves the
				// token as it was.
				this.user.setUserResultCode(j.getInt("ResultCode"));
				if(j.getInt("ResultCode") == 200){
					//success login
					this.user.setUserToken(j.getString("Token"));
				}else{
					//fail login
					this.user.setUserResultMessage(j.getString("Message"));
				}
				user = this.user;
			} catch (JSONException e) {
				// Bad or incomplete JSON still returns the user, changed only by the setters that
				// ran before the exception.
				e.printStackTrace();
				user =this.user;
			}
	     }else{
	    	 // An empty body makes the JSONObject constructor throw, so the user comes back with
	    	 // no new values.
	    	 try {
	    		 //got error message from server
					JSONObject j = new JSONObject(json);
					this.user.setUserResultCode(j.getInt("ResultCode"));
					
					if(j.getInt("ResultCode") == 200){
						//success login
						this.user.setUserToken(j.getString("Token"));
					}else{
						//fail login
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
