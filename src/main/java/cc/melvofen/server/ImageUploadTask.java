/*
 * Uploads one Bitmap as a PNG file in a multipart POST through Apache HttpClient, running on its
 * own thread and reporting to an Android Handler. The caller picks a PhotoType and URL at
 * construction, then calls setSendItems for spot or user images or setDeviceItems for device
 * images before start(). Device uploads send user_id, device_id and a file named after the device
 * id. Other types send user_id, parent_type, parent_id and a file named after the parent id. The
 * response body arrives as message what 0, and failures arrive as what 1, 2 or 3 by exception
 * kind.
 */
package cc.melvofen.server;

import android.graphics.Bitmap;
import android.os.Handler;

import cc.melvofen.TaskLog;
import cc.melvofen.util.PLog;

import com.google.api.client.util.Strings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class ImageUploadTask extends Thread {
	
	private static final int TIME_OUT = 10000; // 10sec
	private Handler mHandler;
	
	private String mParentId;
	private String mUserId;
	private String mDeviceId;
	private final PhotoType mType;
	private Bitmap mImage;
	private final String mUrl;
   
	public ImageUploadTask(Handler handler, PhotoType type, String url){
		this.mType = type;
		this.mUrl = url;
        this.mHandler = handler;
    }
	
	/**
	 * Used for SPOT_IMAGE and USER_IMAGE tasks; parentId also becomes the upload file name.
	 */
	public void setSendItems(Bitmap iamge, String parentId, String userId) {
		this.mImage = iamge;
		this.mParentId = parentId;
		this.mUserId = userId;
	}

	public void setDeviceItems(Bitmap iamge, String deviceId, String userId) {
		this.mImage = iamge;
		this.mDeviceId = deviceId;
		this.mUserId = userId;
	}
    
    public void run() {
    	connectHttp();
    }
    
    private void connectHttp() 
    {
        HttpClient client = new DefaultHttpClient();
        // Both the connect wait and the socket read wait are limited to 10 seconds.
        HttpConnectionParams.setConnectionTimeout(client.getParams(), TIME_OUT);
        HttpConnectionParams.setSoTimeout(client.getParams(), TIME_OUT);
        HttpPost httpPost = new HttpPost(mUrl);
        
        // mImage must already be set, because this line and the compression run outside the try
        // block.
        PLog.d(TaskLog.IMAGE, "::: UPLOAD IMAGE SIZE : Width : " + mImage.getWidth() + " Height : " + mImage.getHeight());
        ByteArrayOutputStream bitmapStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 90 is ignored and the whole bitmap is
        // encoded.
        mImage.compress(Bitmap.CompressFormat.PNG, 90, bitmapStream);
        
        try {
            MultipartEntityBuilder builder = MultipartEntityBuilder.create();
            builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            
            builder.addTextBody("user_id", mUserId);				
        	if (mType == PhotoType.DEVICE_IMAGE) {
        		builder.addTextBody("device_id", mDeviceId);
                builder.addPart("file",  new ByteArrayBody(bitmapStream.toByteArray(), "image/png", mDeviceId + ".png"/*content type and filename*/));
        	} else {
        		builder.addTextBody("parent_type", mType.photoType);
        		builder.addTextBody("parent_id", mParentId);
                builder.addPart("file",  new ByteArrayBody(bitmapStream.toByteArray(), "image/png", mParentId + ".png"/*content type and filename*/));
        	}
                
            HttpEntity entity = builder.build();
        	httpPost.setEntity(entity);
        	
            String cookies = ServerConnector.getCookies();
            if (!Strings.isNullOrEmpty(cookies)) {
            	httpPost.addHeader("Cookie", cookies);
            }
        	
            HttpResponse responsePost = client.execute(httpPost);
            HttpEntity resEntity = responsePost.getEntity();
            mHandler.sendMessage(mHandler.obtainMessage(0, ServerConnector.convertStreamToString(resEntity.getContent())));

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            mHandler.sendMessage(mHandler.obtainMessage(0x01, "서버연결 실패"));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            mHandler.sendMessage(mHandler.obtainMessage(0x02, "서버연결 실패"));
        } catch (IOException e) {
            e.printStackTrace();
            mHandler.sendMessage(mHandler.obtainMessage(0x03, "서버연결 실패"));
        }
    }
}
