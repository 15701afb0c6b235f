/*
 * Sends one HTTPS PUT with an optional UTF-8 JSON body on its own thread, attaching the stored
 * session cookie, and posts the response body to an Android Handler as message what 0. Any
 * exception, including an HTTP error status raised by getInputStream, arrives as
 * SERVER_CONNECT_ERROR with the text "Exception". Unlike the POST task it never records cookies
 * from the response.
 */
package cc.melvofen.server;

import android.os.Handler;

import com.google.api.client.util.Strings;

import java.io.DataOutputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class PutConnectorTask extends Thread {
	
	private static final int TIME_OUT = 20000; // 20sec
	private Handler mHandler;
	private String mSendItems;
	private final String mUrl;
   
    PutConnectorTask(Handler handler, String mUrl){
        this.mHandler = handler;
        this.mUrl = mUrl;
    }
    
    public void setSendItems(String items) {
    	this.mSendItems = items;
    }
    
    public void run() {
    	  connectHttps();
    }
    
    private void connectHttps() 
    {
        HttpsURLConnection conn = null;
        try {
        	URL url=new URL(mUrl);
        	conn = (HttpsURLConnection) url.openConnection();
        	conn.setRequestMethod("PUT");
        	conn.setConnectTimeout(TIME_OUT);
        	conn.setReadTimeout(TIME_OUT);
        	conn.setDoOutput(true);
        	conn.setDoInput(true);
        	conn.setUseCaches(false);
        	conn.setRequestProperty("Content-Type", "application/json");
        	
        	String cookies = ServerConnector.getCookies();
            if (!Strings.isNullOrEmpty(cookies)) {
            	conn.addRequestProperty("Cookie", cookies);
            }
        	       	
        	// The body is written only when non-empty; getOutputStream opens the connection, so
        	// connect() below only matters for an empty body.
        	if (!Strings.isNullOrEmpty(mSendItems)) {
        		OutputStream os=new DataOutputStream(conn.getOutputStream());
        		os.write(mSendItems.getBytes("UTF-8"));
        		os.close();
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
                // Runs on success and failure alike, releasing the connection after the body has
                // been read or the error sent.
                conn.disconnect();
            }
        }
    }
}
