/*
 * Entry screen whose button moves on to SignUpActivity when AppUtils.checkContactPermissions
 * returns true; otherwise the click does nothing more. When that check returns false, the answer
 * to a permission request with code 124 decides instead. SignUpActivity opens only if the first
 * result is a grant and CALL_PHONE, READ_CALL_LOG and READ_CONTACTS are all granted; every other
 * answer shows a "Denied" toast.
 */
package com.dallevan.dallevan;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dallevan.utils.AppUtils;

import net.dallevan.R;

public class GetStartedActivity extends AppCompatActivity {

    Context context;

    public void onClickGetStarted(View view) {
        if (AppUtils.checkContactPermissions(this)) {
            startActivity(new Intent(context, SignUpActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);

        context = this;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 124) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The first grant alone is not enough, because the request may cover several
                // permissions. All three are checked again before moving on.
                if(!AppUtils.hasPermission(this, Manifest.permission.CALL_PHONE) || !AppUtils.hasPermission(this, Manifest.permission.READ_CALL_LOG) || !AppUtils.hasPermission(this, Manifest.permission.READ_CONTACTS)) {
                    AppUtils.showToast("Denied");
                    return;
                }
                startActivity(new Intent(context, SignUpActivity.class));
                finish();
            } else {
                AppUtils.showToast("Denied");
            }
        }
    }
}
