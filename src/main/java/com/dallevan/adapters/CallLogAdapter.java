package com.dallevan.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.dallevan.api.RequestSender;
import com.dallevan.model.CallLogEntry;
import com.dallevan.utils.AppUtils;

import java.util.ArrayList;

import net.dallevan.R;

public class CallLogAdapter extends RecyclerView.Adapter<CallLogAdapter.CallViewHolder> {

    ArrayList<CallLogEntry> calls;
    private final CallEventListener listener;
    Context context;
    private final OnCallClickListener clickListener;


    public CallLogAdapter(ArrayList<CallLogEntry> calls, CallEventListener listener, OnCallClickListener clickListener) {
        this.calls = calls;
        this.listener = listener;
        this.clickListener = clickListener;
    }


    @Override
    public int getItemCount() {
        return calls.size();
    }

    @NonNull
    @Override
    public CallViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Captured here because bind() reads colours and drawables from it.
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_call_log, parent, false);

        return new CallViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CallViewHolder holder, int position) {

        holder.bind(calls.get(position), position, listener, clickListener);

    }


    public class CallViewHolder extends RecyclerView.ViewHolder {


        TextView name;
        TextView number;
        TextView time;
        TextView duration;
        ImageView callButton;
        ImageView typeIcon;
        ProgressBar progress;


        View itemView;


        CallViewHolder(@NonNull View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.tvName);
            number = itemView.findViewById(R.id.tvNumber);
            progress = itemView.findViewById(R.id.progressBar);
            duration = itemView.findViewById(R.id.tvDuration);
            time = itemView.findViewById(R.id.tvTime);
            typeIcon = itemView.findViewById(R.id.ivCallType);
            callButton = itemView.findViewById(R.id.ivCall);
            this.itemView = itemView;

        }


        public void bind(CallLogEntry call, int position, CallEventListener listener, OnCallClickListener clickListener) {

            // A null name is shown as a single space.
            name.setText((call.getName() == null) ? " " : call.getName());

            // Grouped calls show their count, e.g. a number with count 3 reads "<number> (3)".
            number.setText("" + call.getNumber() + ((call.getCount() > 1) ? " (" + call.getCount() + ")" : ""));

            duration.setText(AppUtils.formatDuration(call.getDuration()));

            time.setText(AppUtils.formatDateTime(call.getDate()));

            // Reset first because holders are recycled. The missed and caller branches below
            // override this colour; the progress shows while this entry's lookup runs.
            name.setTextColor(context.getResources().getColor(R.color.colorBlack));
            progress.setVisibility(call.isRequest() && call.getName() == null ? View.VISIBLE : View.INVISIBLE);
            typeIcon.setImageDrawable(null);

            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onCallClicked(call);
                }
            });

            // Looks up only when there is no name and no lookup has started. " " is not empty, so
            // names set to " " after a lookup never trigger another.
            if (((call.getName() == null) || (call.getName().isEmpty())) && !call.isRequest()) {

                if (!AppUtils.containsInvalidKeyChars(call.getNumber())) {

                    // Marked before the async call so rebinding while scrolling does not send
                    // duplicate lookups. The key has whitespace stripped, e.g. "555 01 00" becomes
                    // "55501".
                    call.setRequest(true);
                    progress.setVisibility(View.VISIBLE);

                    // looks the number up under "contacts" in the remote database
                    FirebaseDatabase.getInstance().getReference("contacts").child(call.getNumber().replaceAll("\\s+", "")).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                            String foundName = dataSnapshot.getValue(String.class);
                            // The holder may show another entry by now; its views are then left alone.
                            boolean shown = getAdapterPosition() == position;
                            if (shown) progress.setVisibility(View.INVISIBLE);

                            // Found names get " (caller)" appended and the entry is flagged, so
                            // later binds colour it as a caller.
                            if (foundName != null) {
                                call.setName(foundName + " (caller)");
                                if (shown) name.setText("" + call.getName());
                                call.setCaller(true);
                                if (shown) name.setTextColor(context.getResources().getColor(R.color.colorAccent));
                                AppUtils.logFirebaseEvent(context,"NUMBER_FOUND_HOME");
                                RequestSender.sendSuccessRequest(call.getNumber());
                            } else {
                                // " " stops further lookups for this entry on later binds.
                                call.setName(" ");
                                RequestSender.sendRequest(call.getNumber());
                                AppUtils.logFirebaseEvent(context,"NUMBER_NOT_FOUND_HOME");

                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError databaseError) {
                            if (getAdapterPosition() == position) progress.setVisibility(View.INVISIBLE);
                            // On error the same " " marker applies, so no retry happens on rebind.
                            call.setName(" ");
                        }
                    });
                }


            }

            switch (call.getType()) {

                case android.provider.CallLog.Calls.INCOMING_TYPE:
                    typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_call_received));
                    break;
                case android.provider.CallLog.Calls.OUTGOING_TYPE:
                    typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_call_made));
                    break;
                case android.provider.CallLog.Calls.MISSED_TYPE:
                    typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_call_missed));
                    name.setTextColor(context.getResources().getColor(R.color.colorRed));
                    break;

                case android.provider.CallLog.Calls.REJECTED_TYPE:
                    typeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_call_rejected));
                    // Rejected calls show this text instead of the formatted duration.
                    duration.setText("Rejected");
                    break;


            }

            // Applied last so the caller colour wins over the missed-call red.
            if (call.isCaller()){
                name.setTextColor(context.getResources().getColor(R.color.colorAccent));
            }

        }


    }

    /**
     * Has no methods.
     */
    public interface CallEventListener {
    }


    public interface OnCallClickListener {

        void onCallClicked(CallLogEntry call);
    }
}
