package com.dallevan.dialer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallevan.adapters.CallLogAdapter;
import com.dallevan.model.CallLogEntry;
import com.dallevan.utils.AppUtils;

import java.util.ArrayList;

import net.dallevan.R;

public class DialerFragment extends Fragment {

    RecyclerView recyclerView;
    Activity activity;

    Context context;

    /**
     * Reads the call log newest first and merges runs of calls into single entries before setting
     * the adapter.
     */
    private void loadCallLog()  {

        ArrayList<CallLogEntry> calls = new ArrayList<>();
        int duration;
        long date;

        Uri callUri = CallLog.Calls.CONTENT_URI;
        String[] projection = new String[]{CallLog.Calls._ID, CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME};
        // Without READ_CALL_LOG this returns before any adapter is set, so the list stays empty.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Newest-first order matters because grouping only compares each row with the one just
        // before it.
        Cursor cursor = activity.getContentResolver().query(callUri, projection, null, null, android.provider.CallLog.Calls.DATE + " DESC");
        CallLogEntry lastCall  = null;
        while (cursor.moveToNext()) {
            CallLogEntry call = new CallLogEntry();
            String callKey = cursor.getString(cursor.getColumnIndex(CallLog.Calls._ID));
            call.setId(callKey);
            date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
            call.setDate(date);
            duration = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.DURATION));
            call.setDuration(duration);
            call.setName(cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)));
            call.setNumber(cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER)));
            call.setType(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE)));

            // consecutive calls of the same type from the same number are grouped into one entry
            if ((calls.size()>0) && (lastCall!=null) && (lastCall.getType()== call.getType()) && (lastCall.getNumber().equalsIgnoreCase(call.getNumber())) ){
                ( calls.get(calls.size()-1)).setCount(( calls.get(calls.size()-1)).getCount()+1);

            }else {
                // Starts a new entry when the type or number differs from the previous row.
                // Numbers are compared ignoring case.
                calls.add(call);

            }
            // Updated even when merged, so runs chain. For example, incoming, incoming, outgoing,
            // incoming from one number gives three entries, the first counted twice.
            lastCall = call;
        }
        cursor.close();

        CallLogAdapter adapter = new CallLogAdapter(calls, new CallLogAdapter.CallEventListener() {
        }, new CallLogAdapter.OnCallClickListener() {
            @Override
            public void onCallClicked(CallLogEntry call) {
                try {
                    AppUtils.logFirebaseEvent(context,"HOME_SCREEN_CALL");
                    // ACTION_DIAL only opens the dialer with the number filled in. The user still
                    // places the call.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call.getNumber()));
                    startActivity(callIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setAdapter(adapter);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_dialer, container, false);
        this.context = getActivity();
        activity=getActivity();
        recyclerView = v.findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager  = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, linearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        recyclerView.setLayoutManager(linearLayoutManager);
        // Loads only when this check passes. loadCallLog still checks READ_CALL_LOG on its own.
        if (AppUtils.checkContactPermissions(context)) {
            loadCallLog();

        }



        return v;

    }
}
