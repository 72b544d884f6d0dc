/*
 * Registers a social account by posting email, password, game ID, provider and register ID from a
 * BradazoUser to the API host's Social/SocialRegister path in doInBackground. Only a reply with
 * HTTP status 200 is parsed into the user. Every other status, and any transport failure, yields
 * null. The returned user is the instance given to the constructor, changed in place.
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
 * Posts email, password, game ID, provider and register ID to the social register endpoint, and
 * writes the reply into the given BradazoUser.
 */
public class AuthenSRegister extends AsyncTask<Void, BradazoUser, BradazoUser>{
	
	private Context context;
	
	private BradazoUser user;
	
	public AuthenSRegister(Context ctx, BradazoUser u){
		this.context = ctx;
		this.user = u;
	}
	
	@Override
	protected BradazoUser doInBackground(Void... params) {
		String url = ApplicationControls.getInstance().getAPIHostName();
		 url += "/Social/SocialRegister";
		 // Connect and read limits are both 60000 ms, so one call can block this thread for up to
		 // a minute in each phase.
		 int timeoutConnection = 60000;
		 int timeoutSocket = 60000;
		 HttpClient httpClient = new DefaultHttpClient();
		 HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeoutConnection);
		 HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeoutSocket);
		 HttpPost httpPost = new HttpPost(url);
		 
		 //add data to post to server
		 List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		 nameValuePair.add(new BasicNameValuePair("Email", user.getUserEmail()));
		 nameValuePair.add(new BasicNameValuePair("Password", user.getUserPassword()));
		 nameValuePair.add(new BasicNameValuePair("GameID", user.getUserGameID()));
		 // The provider is sent as its string form; a value 3, for example, is posted as "3".
		 nameValuePair.add(new BasicNameValuePair("ProviderID", user.getUserProvider()+""));
		 nameValuePair.add(new BasicNameValuePair("RegisterID", user.getUserRegisterID()));
		 
		//Encoding POST data
		 try {
          httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
      } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
      }
      //making POST request.
      HttpResponse response = null;
     // On a protocol or I/O error the task returns null without reading a status.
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
		// The body is rebuilt from its non-blank lines with no separators; any read error forces
		// status 500, so the method then returns null.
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
	     // Shutting down here, after the body is read, releases the connection this client opened.
	     httpClient.getConnectionManager().shutdown();
	     //create user class instance
	     BradazoUser user = null;
	     // Without an else branch, a non-200 status leaves the local user, which shadows the
	     // field, null, and the error body is ignored.
	     if(status_code == 200){
	    	try {
				JSONObject j = new JSONObject(json);
				// Keys are read in the order ResultCode, Message, Token, and any missing one
				// throws. Example: {"ResultCode":200,"Message":"ok","Token":"k"} fills all three
				// fields, while a body without Token stores the code and message only.
				this.user.setUserResultCode(j.getInt("ResultCode"));
				this.user.setUserResultMessage(j.getString("Message"));
				this.user.setUserToken(j.getString("Token"));
				user = this.user;
			} catch (JSONException e) {
				// A JSON error is printed and the partly updated user is returned rather than
				// null.
				e.printStackTrace();
				user =this.user;
			}
	     }
		
		return user;
	}
	
	/* Executes before task start
	 * 
	 */
	protected void onPreExecute() {
        // Even though it is written after doInBackground, AsyncTask still calls this first, on the
        // main thread; it only delegates.
        super.onPreExecute();
	}

	/* Executes after task done
	 * and return value as result
	 */
	protected void onPostExecute(BradazoUser result) {
	    super.onPostExecute(result);
	}
}
