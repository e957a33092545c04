/*
 * Bottom-navigation screen that, on creation, asks for the call-log permission and starts a
 * background contact sync when the contacts permission check passes. Picking the contacts tab
 * repeats that check and sync; picking the dialer tab only confirms the selection. Permission
 * answers arrive in onRequestPermissionsResult, which runs ensureCallLogPermission again after a
 * grant. Views are looked up through findCachedView, which keeps an id-to-view map created on
 * first use.
 */
package com.dallevan.dallevan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.dallevan.utils.AppUtils;

import java.util.HashMap;

import net.dallevan.R;

public final class MainActivity extends AppCompatActivity {
    /**
     * Request code sent by ensureCallLogPermission and matched in onRequestPermissionsResult.
     */
    private int permissionRequestCode = 1;
    private final void startApp() {
    }

    private final BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public final boolean onNavigationItemSelected(MenuItem item) {
            // Returning true marks the tapped item as selected in the bar. Returning false for any
            // other id leaves the selection unchanged.
            switch(item.getItemId()) {
                case R.id.navigation_contacts:
                    if (AppUtils.requestContactsPermission(MainActivity.this)) {
                        AppUtils.syncContactsInBackground(MainActivity.this);
                    }

                    return true;
                case R.id.navigation_dialer:
                    return true;
                default:
                    return false;
            }
        }
    };

    /**
     * Returns true when READ_CALL_LOG is granted. Otherwise it asks for
     * READ_CALL_LOG and returns false, and the answer comes back through
     * onRequestPermissionsResult. The cast means the context passed in must be an Activity.
     */
    public final boolean ensureCallLogPermission(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.READ_CALL_LOG}, this.permissionRequestCode);
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((BottomNavigationView)this.findCachedView(R.id.navigation)).setOnNavigationItemSelectedListener(this.navigationListener);
        // Both permission checks run on every creation, and the second one runs whatever the first
        // returns.
        if (this.ensureCallLogPermission(this)) {
            this.startApp();
        }
        if (AppUtils.requestContactsPermission(this)) {
            AppUtils.syncContactsInBackground(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == this.permissionRequestCode) {
            // After a grant the check runs again and its return value is not used.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.ensureCallLogPermission(this);
            }
        } else if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (AppUtils.requestContactsPermission(this)) {
                AppUtils.syncContactsInBackground(this);
            }
        }

    }

    /**
     * Raw map from boxed view id to View, created by the first findCachedView call.
     */
    private HashMap viewCache;

    // Looks up a view by id once and caches it for later calls.
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A null from findViewById is stored too. Because get then returns null again, the lookup
        // simply repeats on the next call.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
