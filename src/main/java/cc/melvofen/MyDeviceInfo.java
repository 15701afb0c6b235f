/*
 * Reads model, product, brand, SDK level and telephony details once at construction into final
 * fields. It also derives a device id string from the phone id, SIM serial and Android ID.
 * LogInMgr compares that uuid with each server device's imei to find its own device id.
 * geTestDivceId returns the same three raw values as readable text.
 */
package cc.melvofen;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import cc.melvofen.util.Analytics;

import com.google.api.client.util.Strings;

import java.util.UUID;

public final class MyDeviceInfo {

	public final static String OPERATOR_SKT = "45005";
	public final static String OPERATOR_KT = "45008";
	public final static  String OPERATOR_LGU = "45006";
	
	public final String model; 
	public final String device;
	public final String operatorName;
	public final String operator;
	public final String phoneNumber;
	public final String deviceVender;
	public final String uuid;
	public final int osVersion;
	public MyDeviceInfo(Context context) {
		this.model = Build.MODEL;
		this.device = Build.PRODUCT;
		this.deviceVender = Build.BRAND;
		this.osVersion = Build.VERSION.SDK_INT;
		// getLine1Number may return null, so phoneNumber can be null.
		TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		this.operatorName = mgr.getNetworkOperatorName();
		this.operator = mgr.getNetworkOperator();
		this.phoneNumber = mgr.getLine1Number();
		
		this.uuid = GetDevicesUUID(mgr , context);
		
	}
	
	private String GetDevicesUUID(TelephonyManager mTelephonyMgr , Context context){
		 final String tmDevice, tmSerial, androidId;
		    // Concatenating with "" turns a null value into the text "null", so the hashCode calls
		    // below never see null.
		    tmDevice = "" + mTelephonyMgr.getDeviceId();
		    tmSerial = "" + mTelephonyMgr.getSimSerialNumber();
		    androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),  
		    		android.provider.Settings.Secure.ANDROID_ID); 
		    // The Android ID hash forms the high 64 bits. The low 64 bits hold the device id hash
		    // shifted up by 32, combined with the SIM serial hash. Example: device hash 1 and
		    // serial hash 2 give low bits 0x0000000100000002.
		    UUID deviceUuid = new UUID(androidId.hashCode(), 
		    		((long)tmDevice.hashCode() << 32) | tmSerial.hashCode()); 
		    String deviceId = deviceUuid.toString();
		    
		    if( Strings.isNullOrEmpty(deviceId)) {
		    	Analytics.sendError(context ,"Device Info" , "id : " + tmDevice + " serial : " +tmSerial + " android : " + androidId );
		    }
		    return deviceId; 
	}
	
	/**
	 * Returns the raw values unhashed, with "null" for any that are missing.
	 */
	public static String geTestDivceId(Context context) {
		TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
	    tmDevice = "" + mTelephonyMgr.getDeviceId();
	    tmSerial = "" + mTelephonyMgr.getSimSerialNumber();
	    androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),  
	    		android.provider.Settings.Secure.ANDROID_ID);
	    return "imei : " + tmDevice + " serial : " +tmSerial + " android : " + androidId ;
	}
}
