/*
 * Sends one HTTPS POST with an optional JSON body on its own thread and delivers the response body
 * to an Android Handler as SERVER_CONNECT_JSON. It attaches the session cookie held by
 * ServerConnector. When none was held (null), it records the Set-Cookie values of this response as
 * the new session cookie, so a later request carries them. Any exception is reported as
 * SERVER_CONNECT_ERROR with the text "Exception".
 */
package cc.melvofen.server;

import android.os.Handler;

import com.google.api.client.util.Strings;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class PostConnectorTask extends Thread {
	
	@SuppressWarnings("unused")
	private static final String TAG = "PostConnector";
	private static final int TIME_OUT = 20000; // 20sec
	private Handler mHandler;
	private String mSendItems;
	private final String mUrl;
   
    PostConnectorTask(Handler handler, String url){
        this.mHandler = handler;
        this.mUrl = url;
    }
    
    public void setSendItems(String items) {
    	this.mSendItems = items;
    }
    
    public void run() {
    	  connectHttps();
    }
    
    @SuppressWarnings("unchecked")
    private void connectHttps() 
    {
        HttpsURLConnection conn = null;
        try {
        	URL url=new URL(mUrl);
        	conn = (HttpsURLConnection) url.openConnection();
        	conn.setRequestMethod("POST");
        	conn.setConnectTimeout(TIME_OUT);
        	conn.setReadTimeout(TIME_OUT);
        	// setDoOutput is needed before getOutputStream may be used; writing the body opens the
        	// connection, so the later connect() adds nothing when a body was sent.
        	conn.setDoOutput(true);
        	conn.setDoInput(true);
        	conn.setUseCaches(false);
        	conn.setRequestProperty("Content-Type", "application/json");
        	
        	String cookies = ServerConnector.getCookies();
            if (!Strings.isNullOrEmpty(cookies)) {
            	conn.addRequestProperty("Cookie", cookies);
            }
        	       	
        	// A null or empty body sends the POST with no content.
        	if (!Strings.isNullOrEmpty(mSendItems)) {
        		OutputStream os=new DataOutputStream(conn.getOutputStream());
        		os.write(mSendItems.getBytes("UTF-8"));
        		os.close();
        	}
        	
       	
        	conn.connect();
        	
        	// store session cookies from the first response
            if (cookies == null) {
            	cookies = new String();
				Map<?, ?> headerFields = conn.getHeaderFields();
                if (headerFields.containsKey("Set-Cookie")) {
                	Collection<String> cookiesHeader = (Collection<String>) headerFields.get("Set-Cookie");
                    for (String cookie : cookiesHeader) {
                    	// Only the name=value part of each Set-Cookie value is kept, joined with
                    	// "; ", so two cookies "a=1" and "b=2" give "a=1; b=2".
                    	int end = cookie.indexOf(';');
                    	String pair = (end >= 0 ? cookie.substring(0, end) : cookie).trim();
                    	if (pair.length() == 0) continue;
                    	cookies = cookies.length() == 0 ? pair : cookies + "; " + pair;
                    }
                }
                else
                	cookies = null;
                // Stores null when no Set-Cookie header came back, and an empty string if every
                // value had an empty name=value part.
                ServerConnector.setCookies(cookies);
            }
        	        	
        	// Read after the header work; for an HTTP error status getInputStream throws, which
        	// lands in the catch.
        	String test = ServerConnector.convertStreamToString(conn.getInputStream());
        	mHandler.sendMessage(mHandler.obtainMessage(ServerConnector.SERVER_CONNECT_JSON, test));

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
