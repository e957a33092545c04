/*
 * Main screen for a logged-in user. It closes at once if AppPreferences says the user is logged
 * out; otherwise it syncs contacts once per login, may prompt for the draw-over-other-apps
 * permission, adds a DialerFragment into main_container and loads a banner ad. A switch opens the
 * overlay settings page, and onResume shows that switch only while the permission is missing on
 * Android M and later. The settings menu item signs out: it clears the logged-in and contact-sync
 * flags and returns to SplashActivity.
 */
package com.dallevan.dallevan;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dallevan.dialer.DialerFragment;
import com.dallevan.utils.AppPreferences;
import com.dallevan.utils.AppUtils;

import net.dallevan.R;

public class DialerContactActivity extends AppCompatActivity {

    Context context;

    FragmentManager fragmentManager;
    Fragment fragment;
    AppPreferences session;
    SwitchCompat overlaySwitch;

    /**
     * The prompt runs only when the stored drawer flag is set. Both the cancel button and an
     * already granted permission clear that flag, so later launches skip the prompt. Below Android
     * M the method does nothing and the flag stays as it is.
     */
    private void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                new AlertDialog.Builder(context)
                        .setTitle("Draw over other apps")
                        .setMessage("This permission allows an app to be displayed on top of another app you are using. This may affect how other apps are displayed.")
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Opens the system overlay settings page for this package under
                                // request code 234, the same code the switch uses. Choosing ok
                                // leaves the drawer flag set, so the dialog comes back on the next
                                // launch while the permission is still missing.
                                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                        Uri.parse("package:" + context.getPackageName()));
                                startActivityForResult(intent, 234);
                            }
                        })
                        .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                session.setDrawerPermission(false);
                            }
                        })
                        .show();
            } else {
                session.setDrawerPermission(false);
            }
        }
    }

    void loadAd() {
        // Only onAdLoaded acts: it makes the view visible. A failed load leaves whatever
        // visibility the layout gave the view.
        final AdView adView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdClicked() {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialer_contact);
        context = this;

        AppUtils.logFirebaseEvent(context, "HOME_SCREEN");

        session = AppPreferences.getInstance();
        AppUtils.logDebug("Token", "" + session.getFcmToken());

        overlaySwitch = (SwitchCompat) findViewById(R.id.switchDrawOverApps);

        // Checking the switch opens the overlay settings page. Unchecking does nothing, and that
        // is the branch onResume's setChecked(false) takes.
        overlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + context.getPackageName()));
                    startActivityForResult(intent, 234);
                }
            }
        });

        // A logged-out user gets no sync, fragment or ad, because return stops the rest of
        // onCreate after finish().
        if (!session.isLoggedIn()) {
            finish();
            return;
        }

        // Sync starts only when the permission check returns true and the sync flag is still
        // false. The flag is set right after the sync starts, so later launches skip it until
        // sign-out clears the flag.
        if (AppUtils.requestContactsPermission(context)) {
            if (!session.isContactSync()) {
                AppUtils.syncContactsInBackground(context);
                session.setContactSync(true);
            }
        }

        if (session.isDrawerPermission()) {
            requestOverlayPermission();
        }

        fragmentManager = getSupportFragmentManager();
        fragment = new DialerFragment();
        fragmentManager.beginTransaction().add(R.id.main_container, fragment).commit();

        loadAd();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // This item signs the user out. With both flags cleared, SplashActivity waits 2000 ms and
        // opens SignUpActivity, and the next login syncs contacts again.
        if (id == R.id.action_settings) {
            session.setLoggedIn(false);
            session.setContactSync(false);
            startActivity(new Intent(context, SplashActivity.class));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every return to the screen, for example back from the overlay settings
        // page. While the permission is still missing, the switch is shown and reset to unchecked
        // so it can be tapped again; once the permission is granted, the switch is hidden. On
        // older Android versions the switch keeps the visibility the layout set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context)) {
                overlaySwitch.setVisibility(View.VISIBLE);
                overlaySwitch.setChecked(false);
            } else {
                overlaySwitch.setVisibility(View.GONE);
            }
        }
    }

}
