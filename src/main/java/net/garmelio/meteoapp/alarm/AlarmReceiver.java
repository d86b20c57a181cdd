/*
 * Plays the default alarm sound on each broadcast, or the notification sound if no alarm sound is
 * set. It then retargets the received intent at AlarmService in this package and starts that
 * service as a wakeful service, so the device stays awake while the service launches.
 */
package net.garmelio.meteoapp.alarm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class AlarmReceiver extends WakefulBroadcastReceiver {

	@Override
    public void onReceive(Context context, Intent intent) {
		Log.i("wake","waker!");
		Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
		// getDefaultUri returns null when the user has no default alarm sound, so the notification
		// sound is tried instead.
		if(notification == null)
			notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Ringtone r = RingtoneManager.getRingtone(context, notification);
        r.play();
        
		 intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		 // The incoming intent is reused rather than copied; setComponent below points it at
		 // AlarmService instead of this receiver.
		 ComponentName comp = new ComponentName(context.getPackageName(),
	                AlarmService.class.getName());
	        // Start the service, keeping the device awake while it is launching.
	        startWakefulService(context, (intent.setComponent(comp)));
	        // Reports success to the broadcast sender.
	        setResultCode(Activity.RESULT_OK);
    }

}
