/*
 * Binds a client to a Messenger-based service. On connection it wraps the returned binder in a
 * Messenger and immediately sends SERVICE_CLIENT_CONNECTED with the client's own Messenger as
 * replyTo, which gives the service an address for the CLIENT_* codes. The public mServiceMessenger
 * is null before connection and after disconnection, so senders must check it.
 */
package cc.melvofen.battery;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import cc.melvofen.util.PLog;

public class MServiceConnection implements ServiceConnection {
	private final static String TAG = "MServiceConnection";

	/**
	 * Both code groups reuse the values 0 to 4, so a handler tells them apart only by which side
	 * receives the message.
	 */
	public static final int CLIENT_SERVICE_CONNECTED = 0;
	public static final int CLIENT_BATTERY_INFO_UPDATED = 1;
	public static final int CLIENT_SERVICE_CLOSEABLE = 2;
	public static final int CLIENT_SERVICE_UNCLOSEABLE = 3;
	public static final int CLIENT_UPDATE_DEVICE = 4;
	
	public static final int SERVICE_CLIENT_CONNECTED = 0;
	public static final int SERVICE_REGISTER_CLIENT = 1;
	public static final int SERVICE_UNREGISTER_CLIENT = 2;
	public static final int SERVICE_UPDATE_SETTINGS = 3;
	public static final int SERVICE_CANCEL_NOTI_AND_RELOAD_SETTINGS = 4;

	private Messenger mClientMessenger;
	public Messenger mServiceMessenger;

	public MServiceConnection(Messenger clientMessenger) {
		mClientMessenger = clientMessenger;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		mServiceMessenger = new Messenger(service);
		Message msg = Message.obtain();
		msg.what = SERVICE_CLIENT_CONNECTED;
		msg.replyTo = mClientMessenger;
		PLog.d(TAG, "onServiceConnected");

		try {
			mServiceMessenger.send(msg);
		} catch (RemoteException e) {
			// A failed send is only printed; mServiceMessenger stays set even though the service
			// did not get the reply address.
			e.printStackTrace();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		PLog.d(TAG, "onServiceDisconnected");
		mServiceMessenger = null;
	}

}
