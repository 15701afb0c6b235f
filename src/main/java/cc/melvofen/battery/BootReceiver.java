/*
 * Starts BatteryService by explicit component whenever a broadcast arrives. Ten seconds later, it
 * runs the share conversion through Conversion if checkConversion allows it.
 */
package cc.melvofen.battery;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cc.melvofen.TaskLog;
import cc.melvofen.util.Conversion;
import cc.melvofen.util.PLog;

public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(), BatteryService.class.getName());

        context.startService((new Intent()).setComponent(comp));
        
        // The delay is 10 * 1000 milliseconds. Both the check and the conversion run inside this
        // delayed task, not during onReceive.
        new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (Conversion.INSTANCE.checkConversion(context)) {
					runConversion(context);
				}
			}
		}, 10 * 1000); 
    }
    
    protected void runConversion(Context context) {
    	PLog.d(TaskLog.ANALYTICE, "::: SHARE CONVERSION ");
    	Conversion.INSTANCE.runShareConversion(context);
    }

}
