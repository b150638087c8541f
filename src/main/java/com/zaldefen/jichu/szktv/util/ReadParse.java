/*
 * Utility helpers in three groups: reading a stream fully into a byte array, copying picture
 * assets from the root of the asset folder into app-private files and returning streams over their
 * bytes, and sending HTTP GET or form POST requests whose bodies come back as strings. readBytes
 * builds its result through mergeArray, and copyAsset uses readBytes, so every copied asset is
 * held whole in memory before it is written out. getPublicPic relies on getPublicCount to size its
 * array. The network methods block the calling thread and read the body through getContent, except
 * that readParse does so only for status 200.
 */
package com.zaldefen.jichu.szktv.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;

public class ReadParse {
       /**
        * Reads until end of stream and appends each chunk, and every chunk creates a new merged
        * array: a 3000-byte stream read in 1024-byte pieces builds arrays of 1024, 2048 and 3000
        * bytes. The stream is not closed here.
        */
       @SuppressWarnings("resource")
	public static byte[] readBytes(InputStream inputstream) throws IOException {
            // The buffer is sized from available(), but never below 1024 bytes: read() into a
            // zero-length buffer returns 0 and the loop would never end.
            byte[] buffer = new byte[Math.max(inputstream.available(), 1024)];
            byte[] result = new byte[0];
            int numRead = 0;
            while ((numRead = inputstream.read(buffer)) != -1) {
               // Only the numRead bytes filled by this read are kept, because the tail of buffer
               // may still hold bytes from an earlier, longer read.
               byte[] end = new byte[numRead];
               System.arraycopy(buffer, 0, end, 0, numRead);
               result = mergeArray(result, end);
            }
            return result;
        }
	/**
	 * Concatenates the arrays in argument order into one new array. For {1,2} and {3}, the first
	 * loop gives a length of 3 and the result is {1,2,3}. A null element throws in the length
	 * loop.
	 */
	public static byte[] mergeArray(byte[]... bytes) {
            int length=0;
            for (int i=0;i<bytes.length;i++) {
                 length+=bytes[i].length;
            }
            byte[] result = new byte[length];
            int index=0;
            for (int i=0;i<bytes.length;i++) {
                 int lengthi=bytes[i].length;
                 if(lengthi==0) continue;
                 System.arraycopy(bytes[i],0,result,index,lengthi);
                 // index advances by each piece's length, so the pieces sit back to back with no
                 // gaps.
                 index+=lengthi;
            }
            return result;
        }
	/**
	 * Finds root-level assets whose names start with name and copies each one to private storage.
	 */
	public static InputStream getBgLogoPic(Activity activity,String name){
		String[] filesN = null;
		InputStream is=null;
		
		 AssetManager am = activity.getAssets();
		 	try {
		 		filesN = am.list("");
			
		 		for(int i = 0; i < filesN.length; i++){
		 			// This is a prefix test: with name "logo", both "logo.png" and "logo_big.jpg"
		 			// match, and each match is copied.
		 			if(filesN[i].startsWith(name))
		 			{
		 				is = copyAsset(activity, am, filesN[i]);
						}
		 		}
		 		
		 	} catch (IOException e1) {
		 		// A listing or copy failure is only printed, and is keeps whatever was assigned
		 		// before the failure, possibly null.
		 		e1.printStackTrace();
		 	}
	 	
		// Only the last match's stream is returned; null when nothing matches or listing fails.
		return is;
	
	}
	/**
	 * Copies one asset into app-private storage under the same name. Reading the asset uses it up,
	 * so the caller gets a stream over the copied bytes.
	 */
	private static InputStream copyAsset(Activity activity, AssetManager am, String fileName) throws IOException {
		InputStream asset = am.open(fileName);
		byte[] pic = readBytes(asset);
		asset.close();
		// With MODE_PRIVATE, openFileOutput replaces any earlier private file of the same name.
		FileOutputStream fos = activity.openFileOutput(fileName, Context.MODE_PRIVATE);
		fos.write(pic);
		fos.flush();
		fos.close();
		return new ByteArrayInputStream(pic);
	}
    /**
     * Counts root assets whose names start with publicpic, and returns 0 if listing fails.
     */
    public static int getPublicCount(Activity activity){
    	
    	String[] filesN = null;
    	int n=0;
    	 AssetManager am = activity.getAssets();
    	 	try {
    	 		filesN = am.list("");
    		
    	 		for(int i = 0; i < filesN.length; i++){
    	 			if(filesN[i].startsWith("publicpic"))
    	 			{	n++;
    	 			}
    	 		}
    	 		
    	 	} catch (IOException e1) {
    	 		e1.printStackTrace();
    	 	}
    	 	
    		return n;
    	
    }
	public static InputStream[] getPublicPic(Activity activity){
    	
    	String[] filesN = null;
    	InputStream[] is=null;
    	 AssetManager am = activity.getAssets();
    	// Returns null rather than an empty array when there are no such assets. The count is
    	// computed a second time for the array size, and each call lists the assets again.
    	if(getPublicCount(activity)>0){
    		is=new InputStream[getPublicCount(activity)];
    		
    	 	try {
    	 		filesN = am.list("");
    	 		// j is the next free slot, filled in the order the listing returns the names.
    	 		int j=0;
    	 		for(int i = 0; i < filesN.length; i++){
    	 			if(filesN[i].startsWith("publicpic"))
    	 			{	 				
    	 				is[j] = copyAsset(activity, am, filesN[i]);
    						j++;
    	 			}
    	 		}
    	 		
    	 	} catch (IOException e1) {
    	 		// If a copy fails partway, the remaining slots stay null and the partly filled
    	 		// array is still returned.
    	 		e1.printStackTrace();
    	 	}
    	}
    	 	
    		return is;
    	
    }
	/**
	 * Sends a GET with a new client and no timeouts set. The body is read only on status 200; any
	 * other status returns null, and network errors propagate as exceptions.
	 */
	public static String readParse(String url) throws Exception {

		String strresult = null;
		HttpGet request = new HttpGet(url);
		HttpClient client = new DefaultHttpClient();
		HttpResponse response = client.execute(request);
		if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			strresult = getContent(response);
			
		}

		return strresult;
	}
	/**
	 * Posts title, content, id and humanId as a UTF-8 form with 5000 ms connect and read timeouts,
	 * and returns the body whatever the status code.
	 */
	public static String readParseReply(String url, String id,String humanId,String title,String content)
			throws Exception {

		     HttpClient client=new DefaultHttpClient();
	         List<NameValuePair> params=new ArrayList<NameValuePair>();  
	         params.add(new BasicNameValuePair("title", title));
	         params.add(new BasicNameValuePair("content", content));
	         params.add(new BasicNameValuePair("id", id));
	         params.add(new BasicNameValuePair("humanId", humanId));
	         client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000); 
	         client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000); 
	         HttpPost post=new HttpPost(url);
	         post.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
	         HttpResponse response= client.execute(post); 
return getContent(response);
}
/**
 * Same form post as readParseReply, with an added typeId field.
 */
public static String readParseFabu(String url, String id,String humanId,String title,String content,String typeId)
		throws Exception {

	     HttpClient client=new DefaultHttpClient();
         List<NameValuePair> params=new ArrayList<NameValuePair>(); 
         params.add(new BasicNameValuePair("id", id));
         params.add(new BasicNameValuePair("humanId", humanId));
         params.add(new BasicNameValuePair("title", title));
         params.add(new BasicNameValuePair("content", content));
         params.add(new BasicNameValuePair("typeId", typeId));
         client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000); 
         client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000); 
         HttpPost post=new HttpPost(url);
         post.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
         HttpResponse response= client.execute(post); 
return getContent(response);
}
/**
 * Registration form post: parentId is sent under the field name id.
 */
public static String readParseRegister(String url, String username,String password,String father,String person,String phone,String address,String parentId)
		throws Exception {

	     HttpClient client=new DefaultHttpClient();
         List<NameValuePair> params=new ArrayList<NameValuePair>();  
         params.add(new BasicNameValuePair("username", username));
         params.add(new BasicNameValuePair("password", password));
         params.add(new BasicNameValuePair("father", father));
         params.add(new BasicNameValuePair("person", person));
         params.add(new BasicNameValuePair("phone", phone));
         params.add(new BasicNameValuePair("address", address));
         params.add(new BasicNameValuePair("id", parentId));
         client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 5000); 
         client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000); 
         HttpPost post=new HttpPost(url);
         post.setEntity(new UrlEncodedFormEntity(params,"UTF-8"));
         HttpResponse response= client.execute(post); 
return getContent(response);
}
	/**
	 * Reads the response body as a single string with line breaks removed.
	 * 
	 * @param response
	 * @return the body text, or an empty string if reading fails
	 */
	public static String getContent(HttpResponse response) {
		String jsonString = "";

		BufferedReader reader = null;
		try {
			// InputStreamReader without a charset decodes with the platform default, not the UTF-8
			// used to encode the request forms.
			reader = new BufferedReader(new InputStreamReader(response
					.getEntity().getContent()));

			StringBuffer sb = new StringBuffer("");
			String line = "";

			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			jsonString = sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();

				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}

		return jsonString;
	}
}
