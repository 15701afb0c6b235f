/*
 * Sends one HTTPS DELETE request on its own thread and hands the outcome to an Android Handler.
 * The caller builds the task with a Handler and base URL, sets query parameters and extra headers
 * through the setters, and then starts it. run reads those fields once, so they must be set before
 * start(). A successful response body arrives as message what 0 with the body text as obj, and any
 * exception arrives as SERVER_CONNECT_ERROR with the text "Exception".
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

public class DeleteConnectorTask extends Thread {
	
	private static final int TIME_OUT = 20000; // 20sec
	private Handler mHandler;
	/**
	 * Both lists default to empty, so a task started without calling a setter sends no query and
	 * no extra headers.
	 */
	private List<ServerConnector.SendData> mParamItems = Collections.emptyList();
	private List<ServerConnector.SendData> mHearItems = Collections.emptyList();
	private final String mUrl;
	
   
    DeleteConnectorTask(Handler handler, String url){
    	mUrl = url;
        this.mHandler = handler;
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
            
            URL resourceUrl;
            // With no parameters the URL is used unchanged; otherwise the pairs are form-encoded,
            // so (id, 7) and (q, "a b") append ?id=7&q=a+b.
            if (items.isEmpty()) {
            	resourceUrl = new URL(mUrl);
            } else {
            	String query = URLEncodedUtils.format(items, "UTF-8");
            	resourceUrl = new URL(mUrl + "?" + query);
            }
            
            // open connection
            conn = (HttpsURLConnection) resourceUrl.openConnection();
            conn.setRequestMethod("DELETE");
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setUseCaches(false);
            
            String cookies = ServerConnector.getCookies();
            if (!Strings.isNullOrEmpty(cookies)) {
            	conn.addRequestProperty("Cookie", cookies);
            }

            // These are added after the cookie header, and addRequestProperty adds without
            // overwriting, so an extra Cookie item sits beside the stored one instead of replacing
            // it.
            for(ServerConnector.SendData sd : mHearItems) {
                conn.addRequestProperty(sd.key, sd.value);
            }
            
            conn.connect();
            
            // read response
            mHandler.sendMessage(mHandler.obtainMessage(0, ServerConnector.convertStreamToString(conn.getInputStream())));
            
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
