/*
 * Client side of the battery service protocol: it starts and binds the service, runs the handshake
 * over Messenger messages and hands incoming battery and device data to listeners. The service's
 * what=0 reply supplies mServiceMessenger, and this side then sends what=1 to register. From then
 * on, what=1 messages update mBatteryInfo and what=4 bundles go to the device listener. Messages
 * to the service are dropped until that reply has arrived.
 */
package cc.melvofen.battery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cc.melvofen.util.PLog;

public class BatteryServiceConnector {
	private static final String TAG = "BatteryServiceConnector";

	/** Battery Info. */
	private BatteryInfo mBatteryInfo;
	private UpdateBatteryInfoListener mBatteryInfoListener;
	private UpdateDeviceInfoListener mDeviceInfoListener;

	/** BatteryService Connection */
	private MServiceConnection mServiceConnection;
	private Intent mServiceIntent;
	/**
	 * Set true as soon as bindService is called, before the connection is established; while it is
	 * false, incoming messages are ignored and disconnectService does nothing.
	 */
	private boolean mServiceConnected;
	private Messenger mServiceMessenger;

	/** Receives messages from the service. */
	private final Messenger mMessenger;

	/**
	 * Create ServiceConnector.
	 */
	public BatteryServiceConnector() {
		mBatteryInfo = new BatteryInfo();
		mMessenger = new Messenger(new MessageHandler());
	}

	public void connectService(Context context) {

		mServiceConnection = new MServiceConnection(mMessenger);
		mServiceIntent = new Intent(context, BatteryService.class);
		// The bind below passes flag 0, without BIND_AUTO_CREATE, so the service must be started
		// here first or the binding would never connect.
		context.startService(mServiceIntent);
		bindService(context);
	}

	public void reconnectService(Context context) {
		// Clearing the flag lets bindService bind again with the new connection object.
		mServiceConnected = false;

		mServiceConnection = new MServiceConnection(mMessenger);
		mServiceIntent = new Intent(context, BatteryService.class);
		context.startService(mServiceIntent);
		bindService(context);
	}

	public void disconnectService(Context context) {
		if (mServiceConnected) {
			context.unbindService(mServiceConnection);
			mServiceConnected = false;
		}
	}

	public void bindService(Context context) {
		if (!mServiceConnected) {
			// Service bind.
			context.bindService(mServiceIntent, mServiceConnection, 0);
			mServiceConnected = true;
		}
	}

	private void sendServiceMessage(int msgId) {
		// Does nothing until the handshake has set mServiceMessenger, so a setUpdateSetting call
		// made earlier has no effect.
		if (mServiceMessenger != null) {
			Message msg = Message.obtain();
			msg.what = msgId;
			msg.replyTo = mMessenger;
			try {
				mServiceMessenger.send(msg);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	public class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			if (!mServiceConnected) {
				PLog.d(TAG, "serviceConected is false; ignoring message: " + msg);
			} else {
				switch (msg.what) {
				case 0: {
					PLog.d(TAG, "MessageHandler: CLIENT_SERVICE_CONNECTED");
					mServiceMessenger = msg.replyTo;

					sendServiceMessage(1);
					break;
				}
				case 1: {
					PLog.d(TAG, "MessageHandler: CLIENT_BATTERY_INFO_UPDATED");
					Bundle bundle = msg.getData();
					// The same BatteryInfo object is updated in place and passed to the listener
					// each time, and getBatteryInfo returns that same object.
					mBatteryInfo.update(bundle);
					if (mBatteryInfoListener != null) {
						mBatteryInfoListener.OnUpdateBatteryInfo(mBatteryInfo);
					}
					break;
				}
				// Codes 2 and 3 are only logged.
				case 2: {
					PLog.d(TAG, "MessageHandler: CLIENT_SERVICE_CLOSEABLE");
					break;
				}
				case 3: {
					PLog.d(TAG, "MessageHandler: CLIENT_SERVICE_UNCLOSEABLE");
					break;
				}
				case 4: {
					PLog.d(TAG, "MessageHandler: CLIENT_UPDATE_DEVICE");
					if (mDeviceInfoListener != null) {
						mDeviceInfoListener.OnUpdateDeviceInfo(msg.getData());
					}
					break;
				}
				default: {
					super.handleMessage(msg);
				}
				}
			}
		}
	}

	public BatteryInfo getBatteryInfo() {
		return mBatteryInfo;
	}

	public void setOnUpdateBatterInfoLintener(UpdateBatteryInfoListener infoListner) {
		mBatteryInfoListener = infoListner;
	}
	
	public void setOnUpdateDeviceInfoLintener(UpdateDeviceInfoListener infoListner) {
		mDeviceInfoListener = infoListner;
	}

	public void setUpdateSetting() {
		// Asks the service to reapply the battery notification setting, which the service handles
		// as its what=3.
		sendServiceMessage(3);
	}
	
	public interface UpdateBatteryInfoListener {
		public void OnUpdateBatteryInfo(BatteryInfo batteryInfo);
	}
	
	public interface UpdateDeviceInfoListener {
		public void OnUpdateDeviceInfo(Bundle bundle);
	}

}
