/*
 * A started service that listens for the system's once-a-minute time tick and gives a TimeReceiver
 * the reminder time and on/off flag from each start intent. Callers use startClockService to start
 * the service or update the setting, and stopClockService to stop it. onCreate registers the
 * receiver once on the application context, and onDestroy unregisters it from that same context.
 */
package com.alneren.youyou.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

/**
 * 签到服务
 */

public class CheckService extends Service {

    /**
     * One receiver instance lives for the whole service. Repeated starts reuse it and only update
     * its setting.
     */
    private TimeReceiver timeReceiver = new TimeReceiver();

    public static void startClockService(Context context, String clock_time, boolean isOn) {
        Intent startIntent = new Intent(context, CheckService.class);
        startIntent.putExtra("clockTime", clock_time);
        startIntent.putExtra("isOn", isOn);

        // Calling startService on a running service does not recreate it; it only delivers another
        // onStartCommand with the new extras.
        context.startService(startIntent);
    }


    public static void stopClockService(Context context) {
        Intent service = new Intent(context, CheckService.class);

        context.stopService(service);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.e("CheckService", "onDestroy");

        getApplicationContext().unregisterReceiver(timeReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {

        throw new UnsupportedOperationException("Not yet implemented");
    }


    @Override
    public void onCreate() {
        super.onCreate();



        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        // The application context is used to register and later to unregister, so the pair
        // matches.
        getApplicationContext().registerReceiver(timeReceiver, intentFilter);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String clock_time = intent.getStringExtra("clockTime");
            boolean isOn = intent.getBooleanExtra("isOn", false);


            timeReceiver.updateSetting(intent.getStringExtra("clockTime"), intent.getBooleanExtra("isOn", false));

        }

        // With START_STICKY the system may recreate the service with a null intent. The null check
        // above covers that case, and the receiver then keeps its current setting.
        return START_STICKY;
    }


}
