package com.dallevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallevan.dallevan.DialerContactActivity;
import com.dallevan.dallevan.MainActivity;
import com.dallevan.dallevan.SplashActivity;
import com.dallevan.utils.AppPreferences;
import com.dallevan.utils.AppUtils;
import com.google.firebase.database.FirebaseDatabase;

import net.dallevan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static final String[] CALLS = {CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE,
            CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME};
    private static final String[] CONTACTS = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER};

    private AppTestSupport.RowsProvider callLog;

    private ActivityController<DialerContactActivity> home(Object[]... calls) {
        AppTestSupport.grantContactPermissions();
        callLog = AppTestSupport.provide("call_log", CALLS, calls);
        AppTestSupport.provide("com.android.contacts", CONTACTS, new Object[]{"Ann", "555 0100"});
        AppPreferences.getInstance().setLoggedIn(true);
        AppPreferences.getInstance().setUserId("u1");
        return Robolectric.buildActivity(DialerContactActivity.class);
    }

    private static TextView text(View row, int id) {
        return row.findViewById(id);
    }

    @Test
    public void homeUploadsContactsAsksOnceToDrawOverAppsShowsTheBannerAndLogsOut() throws InterruptedException {
        ActivityController<DialerContactActivity> controller = home();
        DialerContactActivity activity = controller.setup().get();
        assertTrue(AppPreferences.getInstance().isContactSync());
        AppTestSupport.waitFor(() -> "Ann".equals(AppTestSupport.read("contacts/5550100")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppPreferences.getInstance().isDrawerPermission());
        ShadowDialog.reset();
        Robolectric.buildActivity(DialerContactActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());

        View overlaySwitch = activity.findViewById(R.id.switchDrawOverApps);
        assertEquals(View.VISIBLE, overlaySwitch.getVisibility());
        overlaySwitch.performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, AppTestSupport.nextScreen(activity).getAction());
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume();
        assertEquals(View.GONE, overlaySwitch.getVisibility());

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertFalse(AppPreferences.getInstance().isLoggedIn());
        assertFalse(AppPreferences.getInstance().isContactSync());
        assertEquals(SplashActivity.class.getName(), AppTestSupport.nextScreenClass(activity));
        assertTrue(activity.isFinishing());
        assertTrue(Robolectric.buildActivity(DialerContactActivity.class).setup().get().isFinishing());
    }

    @Test
    public void callLogGroupsRunsOfOneNumberAndTypeAndItsCallButtonOpensTheDialer() {
        long now = System.currentTimeMillis();
        DialerContactActivity activity = home(
                new Object[]{1, "5550100", now - 1000, 65, CallLog.Calls.INCOMING_TYPE, "Ann"},
                new Object[]{2, "5550100", now - 2000, 5, CallLog.Calls.INCOMING_TYPE, "Ann"},
                new Object[]{3, "5550100", now - 3000, 7, CallLog.Calls.OUTGOING_TYPE, "Ann"},
                new Object[]{4, "5550199", now - 4000, 0, CallLog.Calls.MISSED_TYPE, "Bob"},
                new Object[]{5, "5550199", now - 5000, 0, CallLog.Calls.REJECTED_TYPE, "Bob"}).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(CallLog.Calls.DATE + " DESC", callLog.sortOrder);
        assertEquals(4, list.getAdapter().getItemCount());

        View first = AppTestSupport.row(list, 0);
        assertEquals("5550100 (2)", text(first, R.id.tvNumber).getText().toString());
        assertEquals(AppUtils.formatDuration(65), text(first, R.id.tvDuration).getText().toString());
        assertEquals(AppUtils.formatDateTime(now - 1000), text(first, R.id.tvTime).getText().toString());
        assertEquals(R.drawable.ic_call_received, shadowOf(((ImageView) first.findViewById(R.id.ivCallType)).getDrawable()).getCreatedFromResId());
        assertEquals("5550100", text(AppTestSupport.row(list, 1), R.id.tvNumber).getText().toString());
        assertEquals(activity.getResources().getColor(R.color.colorRed), text(AppTestSupport.row(list, 2), R.id.tvName).getCurrentTextColor());
        assertEquals("Rejected", text(AppTestSupport.row(list, 3), R.id.tvDuration).getText().toString());

        first.findViewById(R.id.ivCall).performClick();
        Intent dial = AppTestSupport.nextScreen(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
    }

    @Test
    public void unknownNumbersAreLookedUpAndMarkedAsCallersOrRequested() {
        FirebaseDatabase.getInstance().getReference("contacts").child("5550111").setValue("Cat");
        DialerContactActivity activity = home(
                new Object[]{1, "555 0111", 3000L, 1, CallLog.Calls.INCOMING_TYPE, null},
                new Object[]{2, "5550222", 2000L, 1, CallLog.Calls.INCOMING_TYPE, null},
                new Object[]{3, "#31#5550333", 1000L, 1, CallLog.Calls.OUTGOING_TYPE, null}).create().start().resume().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View row = AppTestSupport.row(list, 0);
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row);
        // Recycled for the third call before the first one's lookup returns.
        list.getAdapter().bindViewHolder(holder, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(" ", text(row, R.id.tvName).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.progressBar).getVisibility());
        list.getAdapter().bindViewHolder(holder, 0);
        TextView found = text(row, R.id.tvName);
        assertEquals("Cat (caller)", found.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.colorAccent), found.getCurrentTextColor());
        assertEquals("u1", AppTestSupport.read("successRequest/5550111"));
        AppTestSupport.row(list, 2);
        assertEquals("u1", AppTestSupport.read("request/5550222"));
        assertNull(AppTestSupport.read("request/#31#5550333"));
    }

    @Test
    public void contactUploadWritesEachNumberWithoutWhitespaceUnderContacts() throws InterruptedException {
        AppTestSupport.provide("com.android.contacts", CONTACTS,
                new Object[]{"Dan", "+1 555 0144"}, new Object[]{"Eve", "555.0155"});
        AppUtils.syncContactsInBackground(RuntimeEnvironment.getApplication());
        AppTestSupport.waitFor(() -> "Dan".equals(AppTestSupport.read("contacts/+15550144")));
        assertNull(AppTestSupport.read("contacts/555.0155"));
    }

    @Test
    public void mainActivityAsksForTheCallLogAndItsContactsTabUploadsContactsAgain() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AppTestSupport.provide("com.android.contacts", CONTACTS, new Object[]{"Fay", "5550166"});
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Manifest.permission.READ_CALL_LOG, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        AppTestSupport.waitFor(() -> "Fay".equals(AppTestSupport.read("contacts/5550166")));

        AppTestSupport.provide("com.android.contacts", CONTACTS, new Object[]{"Gus", "5550177"});
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_contacts);
        AppTestSupport.waitFor(() -> "Gus".equals(AppTestSupport.read("contacts/5550177")));
        assertEquals(R.id.navigation_contacts, navigation.getSelectedItemId());
        navigation.setSelectedItemId(R.id.navigation_dialer);
        assertEquals(R.id.navigation_dialer, navigation.getSelectedItemId());
    }
}
