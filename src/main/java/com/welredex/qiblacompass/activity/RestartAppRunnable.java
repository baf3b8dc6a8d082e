/*
 * Restarts the app by scheduling the splash activity through AlarmManager half a second ahead and
 * then ending the process. The app then comes back in a new process, with static state such as the
 * repository singleton rebuilt.
 */
package com.welredex.qiblacompass.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

class RestartAppRunnable implements Runnable {

    final MainActivity activity;
    RestartAppRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Schedule the splash screen to launch shortly, then kill the current process
        Intent intent = new Intent(activity, SplashActivity.class);
        // FLAG_CANCEL_CURRENT drops any existing pending intent with request code 9000 and creates
        // a fresh one, so the alarm always carries this intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 9000, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        int millis = 500;
        // From KitKat on, set() may be deferred and batched, so setExact is used to keep the 500
        // ms delay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC, System.currentTimeMillis() + millis, pendingIntent);
        }
        else {
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + millis, pendingIntent);
        }
        // The process may end only after the alarm is registered, because AlarmManager holds the
        // alarm outside this process and fires it after the exit.
        System.exit(0);
    }
}
