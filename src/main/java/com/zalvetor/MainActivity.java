/*
 * Hosts MainFragment and starts AppDownloader's update check on first creation. For its whole life
 * it relays the per-minute time tick to FragmentTracker.
 */
package com.zalvetor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.base.BaseActivity;
import com.linklib.utils.MLog;

import app.main.MainFragment;
import manager.AppDownloader;
import util.FragmentTracker;

public class MainActivity extends BaseActivity {

    public static final String TAG = MainActivity.class.getSimpleName();

    public TimeTickReceiver timeTickReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.d(TAG, "onCreate");
        // On recreation the fragment manager restores MainFragment itself, so adding it again
        // would stack a second copy. For the same reason, the update check runs only on a fresh
        // start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MainFragment(), MainFragment.TAG)
                    .commit();
            AppDownloader.getInstance().loadUpdates(getApplicationContext());
        }
        timeTickReceiver = new TimeTickReceiver();
        // ACTION_TIME_TICK is delivered only to receivers registered in code; this registration is
        // paired with the unregister in onDestroy.
        registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(timeTickReceiver);
        timeTickReceiver = null;
        super.onDestroy();
    }

    /** Each minute: the clocks of the live fragments. */
    public static final class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            FragmentTracker.getInstance().updateTime();
        }
    }
}
