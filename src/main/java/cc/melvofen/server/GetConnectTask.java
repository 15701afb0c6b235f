/*
 * Sends one HTTPS GET request on a background thread and reports the response body to an Android
 * Handler. Query parameters come from the param list, and headers come from the stored session
 * cookie plus the header list. The request type picks the message code the body is delivered
 * under. Setters must run before start(), since run reads the fields once. Every exception,
 * including the IOException that getInputStream throws for an HTTP error status, is reported as
 * SERVER_CONNECT_ERROR with the text "Exception".
 */
package cc.melvofen.server;

import android.os.Handler;

import com.google.api.client.util.Strings;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class GetConnectTask extends Thread {
	
	private static final int TIME_OUT = 20000; // 20sec
	private Handler mHandler;
	private List<ServerConnector.SendData> mParamItems = Collections.emptyList();
	private List<ServerConnector.SendData> mHearItems = Collections.emptyList();
	private final String mUrl;
	
	/**
	 * Chooses the message code for the body; it starts as SERVER_CONNECT_JSON, and any value other
	 * than SERVER_CONNECT_XML also yields a JSON message.
	 */
	private int mRequestType;
   
    public GetConnectTask(Handler handler, String url){
    	mRequestType = ServerConnector.SERVER_CONNECT_JSON;
        mHandler = handler;
        mUrl = url;
    }
    
    public void setRequestType(int reqestType) {
    	this.mRequestType = reqestType;
    }
    
    public void setParamItems(List<ServerConnector.SendData> items) {
    	this.mParamItems = items;
    }
    
    public void setHearderItems(List<ServerConnector.SendData> hearItems) {
    	this.mHearItems = hearItems;
    }
    
    public void run() {
    	  connectHttps();
    }
    
    private void connectHttps() 
    {
        HttpsURLConnection conn = null;
        try {
        	List<NameValuePair> items = new ArrayList<NameValuePair>();
            for (ServerConnector.SendData sd : mParamItems){
            	items.add(new BasicNameValuePair(sd.key, sd.value));
            }
            
            URL url;
            if (items.isEmpty()) {
            	url = new URL(mUrl);
            } else {
            	// Pairs are form-encoded as UTF-8, so (id, 7) and (q, "a b") give the suffix
            	// ?id=7&q=a+b; an empty list leaves the URL as given.
            	String query = URLEncodedUtils.format(items, "UTF-8");
            	url = new URL(mUrl + "?" + query);
            }
            
            conn = (HttpsURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setUseCaches(false);
            
            String cookies = ServerConnector.getCookies();
            if (!Strings.isNullOrEmpty(cookies)) {
            	conn.addRequestProperty("Cookie", cookies);
            }
            
            for(ServerConnector.SendData sd : mHearItems) {
                conn.addRequestProperty(sd.key, sd.value);
            }

            // The response body is read fully into a string on this thread, then posted so that
            // the handler's own thread receives it as msg.obj.
            conn.connect();
            
            // read response
            if (mRequestType == ServerConnector.SERVER_CONNECT_XML)
            	mHandler.sendMessage(mHandler.obtainMessage(ServerConnector.SERVER_CONNECT_XML, ServerConnector.convertStreamToString(conn.getInputStream())));
            else
            	mHandler.sendMessage(mHandler.obtainMessage(ServerConnector.SERVER_CONNECT_JSON, ServerConnector.convertStreamToString(conn.getInputStream())));

        } catch (Exception e) {
            // Failures reach the handler as SERVER_CONNECT_ERROR.
            mHandler.sendMessage(mHandler.obtainMessage(ServerConnector.SERVER_CONNECT_ERROR, "Exception"));
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
