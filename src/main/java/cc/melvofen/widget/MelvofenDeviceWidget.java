/*
 * Shared base for the battery widget providers. Subclasses supply getWidgetName, updatePercent and
 * updateRemoteViews. onReceive handles the two custom actions by storing the BatteryInfo from the
 * "battery_info" extra. For any other broadcast it first makes sure the battery service is bound.
 * Every path refreshes by looking up all widget ids of the subclass's component and calling
 * onUpdate. WidgetServiceConnection starts and binds BatteryService, sends WIDGET_CONNECTED with a
 * reply Messenger, and applies WIDGET_BATTERY_INFO_UPDATED messages to mBatteryInfo. onDeleted
 * removes skin image files that removed widgets used.
 */
package cc.melvofen.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.RemoteViews;

import java.util.HashMap;
import java.util.Map;

import cc.melvofen.battery.BatteryInfo;
import cc.melvofen.battery.BatteryService;
import cc.melvofen.db.DBMgr;
import cc.melvofen.util.FileUtils;
import cc.melvofen.util.PLog;

import com.google.api.client.util.Strings;

abstract public class MelvofenDeviceWidget extends AppWidgetProvider {
    private static final String TAG = "MelvofenDeviceWidget";

    /**
     * Custom broadcast actions. Both carry the BatteryInfo as a serializable "battery_info" extra.
     */
    public static final String ACTION_BATTERY_CHARGE_UPDATE = "cc.melvofen.action.BATTERY_CHARGE_UPDATE";
    public static final String ACTION_UPDATE_BATTERY_IMAGE = "cc.melvofen.action.UPDATE_BATTERY_IMAGE";

    protected WidgetServiceConnection mServiceConnection;
    protected BatteryInfo mBatteryInfo;

    /**
     * Static, so it outlives any single provider instance. It holds at most one connection per
     * widget name, which is one per subclass.
     */
    private static final Map<String, WidgetServiceConnection> sServiceConnections = new HashMap<String, WidgetServiceConnection>();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PLog.d(TAG, "onReceive");
        if (action.equals(ACTION_BATTERY_CHARGE_UPDATE)) {
            PLog.d(TAG, "ACTION_BATTERY_CHARGE_UPDATE");
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // 배터리 정보 업데이트, 값이 바뀐 경우에만 위젯 갱신
                if (mBatteryInfo == null) {
                    // With no earlier info the widget is always redrawn.
                    mBatteryInfo = (BatteryInfo) intent.getSerializableExtra("battery_info");
                    updateWidget(context);
                } else {
                    // Redraws only on a change. For example, 57% not charging to 57% charging
                    // redraws, but 57% to 57% with the same charging state does not.
                    int beforePercent = mBatteryInfo.getPercent();
                    boolean beforCharging = mBatteryInfo.isCharging();
                    mBatteryInfo = (BatteryInfo) intent.getSerializableExtra("battery_info");

                    if (beforePercent != mBatteryInfo.getPercent() || beforCharging != mBatteryInfo.isCharging()) {
                        updateWidget(context);
                    }
                }
            }
        } else if (action.equals(ACTION_UPDATE_BATTERY_IMAGE)) {
            PLog.d(TAG, "ACTION_UPDATE_BATTERY_IMAGE");
            // Hook that subclasses may override. It runs before the new battery info from this
            // intent is stored.
            updateBatteryImage();

            Bundle extras = intent.getExtras();
            if (extras != null) {
                mBatteryInfo = (BatteryInfo) intent.getSerializableExtra("battery_info");
            }

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisAppWidget = new ComponentName(context.getPackageName(), getWidgetName());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
            onUpdate(context, appWidgetManager, appWidgetIds);
        } else {
            // Binds to the battery service once per widget class; later instances reuse that
            // connection.
            if ((mServiceConnection == null) && (mBatteryInfo == null)) {
                // Reuses the connection this widget class already created, so a second bind is not
                // made.
                mServiceConnection = sServiceConnections.get(getWidgetName());
                if (mServiceConnection == null) {
                    mServiceConnection = new WidgetServiceConnection();
                    sServiceConnections.put(getWidgetName(), mServiceConnection);
                    // The application context is used because bindService cannot be called from a
                    // broadcast receiver's own context.
                    mServiceConnection.connectService(context.getApplicationContext());
                }
            }

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisAppWidget = new ComponentName(context.getPackageName(), getWidgetName());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
            onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // Reads the skin image path stored for each removed widget id. Widgets without one are
            // skipped.
            String imagePath = SkinWidgetConfigure.loadImagePathPref(context, appWidgetId);
            if (!Strings.isNullOrEmpty(imagePath)) {
                deleteThumb(context, imagePath);
            }
        }

        super.onDeleted(context, appWidgetIds);
    }

    /**
     * Redraws every instance of this subclass's widget. It is a no-op for a null context.
     */
    private void updateWidget(Context context) {
        if (context != null) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisAppWidget = new ComponentName(context.getPackageName(), getWidgetName());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
            onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    /**
     * Empty hooks; subclasses override them to change battery artwork.
     */
    public void updateBatteryImage() {
    }

    public void clearBatteryImage() {
    }

    /**
     * Same refresh as updateWidget, but public. MessageHandler calls it with the context saved in
     * connectService.
     */
    public void updateBatterInfo(Context context) {
        if (context != null) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName thisAppWidget = new ComponentName(context.getPackageName(), getWidgetName());
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
            onUpdate(context, appWidgetManager, appWidgetIds);
        }
    }

    public abstract void updatePercent(Context context, RemoteViews remoteViews, int percent);

    public abstract String getWidgetName();

    public abstract void updateRemoteViews(Context context, int appWidgetId, RemoteViews remoteViews);

    /**
     * The skin's database row is removed only when FileUtils.deleteFile reports success, so a
     * failed delete leaves both file and row in place.
     */
    void deleteThumb(Context context, String deleteFilePath) {
        // 파일을 삭제하고 DB에서 스킨 정보도 제거
        if (FileUtils.deleteFile(deleteFilePath)) {
            DBMgr.INSTANCE.removeBatterySkin(context, deleteFilePath);
        }
    }

    /**
     * Messenger-based link to BatteryService. One instance is shared per widget class through
     * sServiceConnections.
     */
    public class WidgetServiceConnection implements ServiceConnection {
        /**
         * Message codes in msg.what exchanged with the service over Messenger.
         */
        public static final int WIDGET_CONNECTED = 1000;
        public static final int WIDGET_BATTERY_INFO_UPDATED = 1001;

        private Messenger mServiceMessenger;
        /**
         * Passed as replyTo in the WIDGET_CONNECTED message, so the service's replies are
         * delivered to MessageHandler.handleMessage.
         */
        private final Messenger mMessenger = new Messenger(new MessageHandler());
        private Intent mServiceIntent;
        private boolean mServiceConnected;
        private Context mContext;

        public class MessageHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                // Checks the enclosing provider's current connection and its bound flag. Messages
                // that arrive when there is no bound connection are dropped.
                if (mServiceConnection == null || !mServiceConnection.mServiceConnected) {
                    PLog.d(TAG, "serviceConected is false; ignoring message: " + msg);
                    return;
                }

                switch (msg.what) {
                    case WIDGET_BATTERY_INFO_UPDATED:
                        PLog.d(TAG, "MessageHandler: WIDGET_BATTERY_INFO_UPDATED");
                        // Creates BatteryInfo on first use, fills it from the message bundle, then
                        // redraws all widgets of this class.
                        if (mBatteryInfo == null) {
                            mBatteryInfo = new BatteryInfo();
                        }
                        mBatteryInfo.update(msg.getData());
                        updateBatterInfo(mContext);
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            // Wraps the service's binder so messages can be sent to it.
            mServiceMessenger = new Messenger(iBinder);

            // Announces this client. The service learns where to send updates only from replyTo.
            Message msg = Message.obtain();
            msg.what = WIDGET_CONNECTED;
            msg.replyTo = mMessenger;
            try {
                PLog.d(TAG, "onServiceConnected");
                mServiceMessenger.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            PLog.d(TAG, "onServiceDisconnected");
            // Only the outgoing Messenger is cleared. mServiceConnected stays true, so bindService
            // will not rebind.
            mServiceMessenger = null;
        }

        /**
         * Must run before bindService because it sets mServiceIntent. startService keeps the
         * service running on its own, since binding with flags 0 does not create it.
         */
        public void connectService(Context context) {
            mContext = context;
            mServiceIntent = new Intent(context, BatteryService.class);
            context.startService(mServiceIntent);
            bindService(context);
        }

        public void disconnectService(Context context) {
            // Unbinds the enclosing provider's current connection object and clears the flag so
            // bindService can bind again.
            if (mServiceConnected) {
                context.unbindService(mServiceConnection);
                mServiceConnected = false;
            }
        }


        public void bindService(Context context) {
            // The flag is set as soon as the bind is requested, before onServiceConnected arrives,
            // which guards against a second bind.
            if (!mServiceConnected) {
                context.bindService(mServiceIntent, mServiceConnection, 0);
                mServiceConnected = true;
            }
        }
    }
}
