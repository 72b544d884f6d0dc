/*
 * Asks the server to validate a social account mapping and issue a token by posting provider, game
 * ID, register ID and email (no password) to the API host's Social/ValidateMappingAndGetToken
 * path. The work runs in doInBackground and writes into the BradazoUser given to the constructor,
 * which is returned, or null on a transport failure. A 200 reply must carry all three keys, while
 * other statuses are read the same way as in the plain login task.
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
 * Sends provider, game ID, register ID and email to the validate-mapping endpoint to obtain a
 * token, filling the given BradazoUser.
 */
public class AuthenSocial  extends AsyncTask<Void, BradazoUser, BradazoUser>{

	private Context context;
	private BradazoUser user;
	
	public AuthenSocial(Context c,BradazoUser u ){
		this.context = c;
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
		 url += "/Social/ValidateMappingAndGetToken";
		 // Both timeouts are 60000 ms, limiting the connect and the wait for data separately.
		 int timeoutConnection = 60000;
		 int timeoutSocket = 60000;
		 HttpClient httpClient = new DefaultHttpClient();
		 HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeoutConnection);
		 HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeoutSocket);
		 HttpPost httpPost = new HttpPost(url);
		 List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		 // Only these four fields are sent, so the stored password is not part of this request.
		 nameValuePair.add(new BasicNameValuePair("ProviderID", user.getUserProvider()+""));
		 nameValuePair.add(new BasicNameValuePair("GameID", user.getUserGameID()));
		 nameValuePair.add(new BasicNameValuePair("RegisterID", user.getUserRegisterID()));
		 nameValuePair.add(new BasicNameValuePair("Email", user.getUserEmail()));
		 
		//Encoding POST data
		 try {
             httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair));
         } catch (UnsupportedEncodingException e) {
             e.printStackTrace();
         }
	 
       //making POST request.
         HttpResponse response = null;
        // Transport failures return null, and a caller must handle that before using the user.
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
		// Non-blank lines are joined without separators; a read failure forces status 500, which
		// sends control to the error branch below.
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
	     // Shutdown follows the read so the response stream is not closed under the reader.
	     httpClient.getConnectionManager().shutdown();

	     //create user class instance
	     BradazoUser user = null;
	     // The local user shadows the field; both branches end by returning this.user once a
	     // response has arrived.
	     if(status_code == 200){
	    	try {
				JSONObject j = new JSONObject(json);
				// On 200 the order is ResultCode, Token, Message, and each key is required. For
				// {"ResultCode":200,"Token":"abc"} the code and token are set, then the missing
				// Message throws and the exception handler returns the user.
				this.user.setUserResultCode(j.getInt("ResultCode"));
				this.user.setUserToken(j.getString("Token"));
				this.user.setUserResultMessage(j.getString("Message"));
				user = this.user;
			} catch (JSONException e) {
				e.printStackTrace();
				user =this.user;
			}
	     }else{
	    	 // For non-200 statuses, including the forced 500, only the key matching the code is
	    	 // read: Token when it is 200, Message otherwise.
	    	 try {
	    		 //got error message from server
					JSONObject j = new JSONObject(json);
					this.user.setUserResultCode(j.getInt("ResultCode"));
					
					// Example: status 400 with {"ResultCode":404,"Message":"no mapping"} stores
					// 404 and that message and leaves the token as it was. An empty body throws at
					// once.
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
