package com.dallevan.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.dallevan.dallevan.AppController;
import com.dallevan.model.Country;
import com.dallevan.model.CountryData;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import net.dallevan.R;

public class AppUtils {

    private static final String[] CONTACT_PERMISSIONS = {Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE};

    private static CountryData countryData;

    public static void logFirebaseEvent(Context context, String event) {
        FirebaseAnalytics.getInstance(context).logEvent(event, new Bundle());
    }

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void showToast(String message) {
        Toast.makeText(AppController.getInstance(), message, Toast.LENGTH_SHORT).show();
    }

    public static Dialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please wait...");
        dialog.setCancelable(false);
        return dialog;
    }

    public static void showDialogSafely(Dialog dialog) {
        if (dialog != null && !dialog.isShowing() && !isOwnerFinishing(dialog)) {
            dialog.show();
        }
    }

    public static void dismissDialogSafely(Dialog dialog) {
        if (dialog != null && dialog.isShowing() && !isOwnerFinishing(dialog)) {
            dialog.dismiss();
        }
    }

    private static boolean isOwnerFinishing(Dialog dialog) {
        Activity owner = dialog.getOwnerActivity();
        return owner != null && owner.isFinishing();
    }

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True when contacts, call log and phone are all granted; else asks the activity for those
     * missing with request code 124 and gives false.
     */
    public static boolean checkContactPermissions(Context context) {
        List<String> missing = new ArrayList<>();
        for (String permission : CONTACT_PERMISSIONS) {
            if (!hasPermission(context, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), 124);
        return false;
    }

    public static boolean requestContactsPermission(Context context) {
        if (hasPermission(context, Manifest.permission.READ_CONTACTS)) {
            return true;
        }
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        return false;
    }

    /**
     * Uploads each of the device's contacts to contacts/NUMBER = NAME, on a background thread. The
     * number's whitespace is stripped as the caller lookup strips it.
     */
    public static void syncContactsInBackground(Context context) {
        final ContentResolver resolver = context.getContentResolver();
        new Thread() {
            @Override
            public void run() {
                Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                        null, null, null);
                if (cursor == null) {
                    return;
                }
                while (cursor.moveToNext()) {
                    String number = cursor.getString(1).replaceAll("\\s+", "");
                    if (!containsInvalidKeyChars(number)) {
                        FirebaseDatabase.getInstance().getReference("contacts").child(number).setValue(cursor.getString(0));
                    }
                }
                cursor.close();
            }
        }.start();
    }

    /**
     * True when the text holds a character that a database key cannot: . # $ [ ]
     */
    public static boolean containsInvalidKeyChars(String text) {
        return text.matches(".*[.#$\\[\\]].*");
    }

    public static String formatDuration(int seconds) {
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatDateTime(long millis) {
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Each country once, sorted by name.
     */
    public static List<Country> getUniqueCountries() {
        Map<String, Country> unique = new TreeMap<>();
        for (Country country : countries()) {
            if (!unique.containsKey(country.getCountry())) {
                unique.put(country.getCountry(), country);
            }
        }
        return new ArrayList<>(unique.values());
    }

    public static Country findCountryByMcc(int mcc) {
        for (Country country : countries()) {
            if (country.getMcc() == mcc) {
                return country;
            }
        }
        return null;
    }

    private static synchronized List<Country> countries() {
        if (countryData == null) {
            try (Reader reader = new InputStreamReader(AppController.getInstance().getResources().openRawResource(R.raw.countries), StandardCharsets.UTF_8)) {
                countryData = new Gson().fromJson(reader, CountryData.class);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return countryData.getCountryCodes();
    }
}
