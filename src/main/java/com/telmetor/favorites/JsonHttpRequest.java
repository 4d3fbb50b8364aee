package com.telmetor.favorites;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches a URL and parses the body as one JSON object. The fields are static, so all instances
 * share them; each call clears what the last one left.
 */
public class JsonHttpRequest {
	  private static JSONObject result=null;
	  private static InputStream responseStream;
	  private static String responseText="";

	  // constructor
	  public JsonHttpRequest(){

	  }
	  /**
	   * requestType must be exactly "POST" or "GET" (case-sensitive). Any other value sends
	   * nothing, and the call then returns null.
	   */
	  public JSONObject request(String url, String requestType, List<NameValuePair> nameValuePair) {
	        result = null;
	        responseStream = null;
	        responseText = "";
	       // Making HTTP request
	        try {
	            // check for request method
	            if(requestType.equals("POST")){
	                // request method is POST
	                // defaultHttpClient
	                DefaultHttpClient httpClient = new DefaultHttpClient();
	                HttpPost httpPost = new HttpPost(url);
	                // For POST the parameters go in the request body, form-encoded as UTF-8.
	                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, "utf-8"));

	                HttpResponse httpResponse = httpClient.execute(httpPost);
	                HttpEntity httpEntity = httpResponse.getEntity();
	                responseStream = httpEntity.getContent();          

	            }else if(requestType.equals("GET")){
	                // request method is GET
	                DefaultHttpClient httpClient = new DefaultHttpClient();
	                String paramString = URLEncodedUtils.format(nameValuePair, "utf-8");
	                // For GET the parameters become a query string. An empty list still appends a
	                // bare "?".
	                url += "?" + paramString;
	                HttpGet httpGet = new HttpGet(url);
	         
	                HttpResponse httpResponse = httpClient.execute(httpGet);
	                HttpEntity httpEntity = httpResponse.getEntity();
	                responseStream = httpEntity.getContent();
	            }           
	 
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
	        } catch (ClientProtocolException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        }
	        
	     // Network errors above are only printed, so this step can run on a null stream. Its
	     // failure is then only logged.
	     try {
	            //Convert responseStream to a readable string
	            BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream,"UTF-8"),8);
	            StringBuilder sBuild = new StringBuilder();
	            String line = null;
	            while ((line = reader.readLine()) != null)
	            {
	                sBuild.append(line + "\n");
	            }
	            responseStream.close();
	            responseText= sBuild.toString();
	        }
	        catch (Exception e)
	        {
	            Log.e("Buffer Error", "Error converting result " + e.toString());
	        }
	        // try parse the string to a JSON object
	        try {
	            // If reading or parsing fails, result stays null.
	            result = new JSONObject(responseText);
	        } catch (JSONException e) {
	            Log.e("JSON Parser", "Error parsing data " + e.toString());
	        }
	 
	        // return JSON object
	        return result;
	    }
}
