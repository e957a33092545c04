/*
 * Launch screen that waits on a plain background thread, 200 ms for a logged-in user or 2000 ms
 * otherwise. It then opens DialerContactActivity or SignUpActivity and finishes itself.
 */
package com.dallevan.dallevan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dallevan.utils.AppPreferences;
import com.dallevan.utils.AppUtils;

import net.dallevan.R;

public class SplashActivity extends AppCompatActivity {

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        context = this;

        AppUtils.logFirebaseEvent(context, "SPLASH");

        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // The logged-in flag is read once, on the background thread, before the wait.
                    if (AppPreferences.getInstance().isLoggedIn()) {
                        sleep(200);
                        startActivity(new Intent(context, DialerContactActivity.class));
                    } else {
                        sleep(2000);
                        startActivity(new Intent(context, SignUpActivity.class));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // This also runs after an interrupted sleep, in which case the screen finishes
                // without starting any next screen.
                finish();
            }
        }.start();
    }
}
