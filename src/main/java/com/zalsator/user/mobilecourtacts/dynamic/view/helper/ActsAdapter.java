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
import com.zalsator.user.mobilecourtacts.dynamic.view.Activity_Act_Details;

import java.util.ArrayList;

/**
 * Lists acts as tappable rows; tapping a row opens the details screen for that act. The list is
 * kept by reference, so the caller must notify the adapter after changing it.
 */
public class ActsAdapter extends RecyclerView.Adapter<ActsAdapter.ViewHolder> {

    /**
     * Shared with the other adapters, so log lines from all of them carry the same tag.
     */
    private static final String TAG = "CustomAdapter";

    private ArrayList<Act> acts;

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView textViewAct;
        /**
         * Loaded once per holder at construction, since MyFont reads the font asset again on every
         * call.
         */
        private final Typeface font = MyFont.getInstance().getTypeface();

        public ViewHolder(View view) {
            super(view);
            // Define click listener for the ViewHolder's View.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only logs, and getAdapterPosition gives -1 (NO_POSITION) when the holder is
                    // not bound. Navigation is attached to the text view at bind time.
                    Log.d(TAG, "Element " + getAdapterPosition() + " clicked.");
                }
            });

            textViewAct = view.findViewById(R.id.btnMenuName);
        }

        public TextView getTextView() {
            return textViewAct;
        }

        public Typeface getFont(){
            return font;
        }
    }

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param acts list of acts containing the data to populate views to be used
     * by RecyclerView.
     */
    public ActsAdapter(ArrayList<Act> acts) {
        this.acts = acts;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout._row_menu_act, viewGroup, false);

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        Log.d(TAG, "Element " + position + " set.");

        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        Act oneAct = acts.get(position);
        // The name is parsed as HTML, so markup or entities in it are rendered, not shown
        // literally.
        viewHolder.getTextView().setText(Html.fromHtml(oneAct.getAct_name()));
        viewHolder.getTextView().setTypeface(viewHolder.getFont());

        // The tag carries the act bound to this recycled holder, and the click handler reads it
        // back from there instead of using the position.
        viewHolder.getTextView().setTag(oneAct);
        viewHolder.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Act oneAct = ((Act)viewHolder.getTextView().getTag());

                Intent goActDetails = new Intent(MyApplication.getContext(), Activity_Act_Details.class);
                // Required because the activity is started from the application context, not an
                // Activity; without it startActivity throws.
                goActDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                goActDetails.putExtra("actObject", oneAct);
                MyApplication.getContext().startActivity(goActDetails);
            }
        });

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return acts.size();
    }


}
