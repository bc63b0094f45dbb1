package com.zalsator.user.mobilecourtacts.dynamic.view.helper;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalsator.user.mobilecourtacts.R;
import com.zalsator.user.mobilecourtacts.dynamic.MyApplication;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Act;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Notification;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DbConnection;
import com.zalsator.user.mobilecourtacts.dynamic.view.Activity_Act_Details;

import java.util.ArrayList;

/**
 * Lists notifications; tapping a row looks up the referenced act and opens its details.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    private static final String TAG = "CustomAdapter";

    /**
     * Held by reference, so changes made by the caller need a notify call on the adapter.
     */
    private ArrayList<Notification> notifications;

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final TextView txtMessage;
        private final TextView txtSource;
        private final Typeface font = MyFont.getInstance().getTypeface();

        public ViewHolder(View notificationRowView) {
            super(notificationRowView);
            this.view = notificationRowView;
            // onBindViewHolder replaces this with the navigation listener on the same view, so
            // this logging listener only acts before the first bind.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Element " + getAdapterPosition() + " clicked.");

                }
            });

            txtMessage = this.view.findViewById(R.id.txtMessage);
            txtSource = this.view.findViewById(R.id.txtSource);
        }

        public View getView() {
            return view;
        }

        public TextView getTxtMessage() {
            return txtMessage;
        }

        public TextView getTxtSource() {
            return txtSource;
        }

        public Typeface getFont(){
            return font;
        }

    }

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param notifications list of notifications containing the data to populate views to be used
     * by RecyclerView.
     */
    public NotificationAdapter(ArrayList<Notification> notifications) {
        this.notifications = notifications;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        View notificationRowView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout._row_notification, viewGroup, false);

        return new ViewHolder(notificationRowView);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        Log.d(TAG, "Element " + position + " set.");

        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        Notification oneNotification = notifications.get(position);
        // Messages are parsed as HTML, so tags and entities in them are rendered.
        viewHolder.getTxtMessage().setText(Html.fromHtml(oneNotification.getMessage()));
        viewHolder.getTxtMessage().setTypeface(viewHolder.getFont());

        // Both text views carry the notification, but the click handler reads it only from
        // txtMessage.
        viewHolder.getTxtMessage().setTag(oneNotification);
        // Shows "act : category". For act "A" and category "B" the text is "A : B". Both names go
        // through the HTML parser together.
        viewHolder.getTxtSource().setText(Html.fromHtml(oneNotification.getAct_name() + " : " + oneNotification.getCategory_name()));
        viewHolder.getTxtSource().setTypeface(viewHolder.getFont());

        viewHolder.getTxtSource().setTag(oneNotification);

        viewHolder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Notification oneNotification = ((Notification) viewHolder.getTxtMessage().getTag());
                // Resolves the act from the database by id at click time; the notification itself
                // holds only the id.
                Act oneAct = DbConnection.getInstance(MyApplication.getContext()).getAct(oneNotification.getAct_id());

                Intent goActDetails = new Intent(MyApplication.getContext(), Activity_Act_Details.class);
                // Required since the application context is not an Activity.
                goActDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                goActDetails.putExtra("actObject", oneAct);
                MyApplication.getContext().startActivity(goActDetails);
            }
        });

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return notifications.size();
    }


}
