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
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.SearchResult;
import com.zalsator.user.mobilecourtacts.dynamic.view.Activity_Act_Details;

import java.util.ArrayList;

/**
 * Lists search hits with the law name and a count; tapping a row opens the act carried by the
 * result.
 */
public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.ViewHolder> {

    private static final String TAG = "CustomAdapter";

    private ArrayList<SearchResult> searchResults;

    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final View view;
        private final TextView textFoundedLawName;
        private final TextView textFoundedLawNumber;

        public ViewHolder(View view) {
            super(view);
            // Define click listener for the ViewHolder's View.
            this.view = view;
            // Only logs until the first bind replaces it with the navigation listener.
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Element " + getAdapterPosition() + " clicked.");
                }
            });

            textFoundedLawName = view.findViewById(R.id.textFoundedLawName);
            textFoundedLawNumber = view.findViewById(R.id.textFoundedLawNumber);
        }

        public TextView getTextFoundedLawName() {
            return textFoundedLawName;
        }
        public TextView getTextFoundedLawNumber() {
            return textFoundedLawNumber;
        }
        public View getView() {
            return view;
        }
    }

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param searchResults List of search results containing the data to populate views to be used
     * by RecyclerView.
     */
    public SearchResultsAdapter(ArrayList<SearchResult> searchResults) {
        this.searchResults = searchResults;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout._row_search_view, viewGroup, false);

        return new ViewHolder(view);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        Log.d(TAG, "Element " + position + " set.");

        // Loaded from assets on every bind, so each row bound while scrolling reads the font file
        // again.
        final Typeface font = Typeface.createFromAsset(MyApplication.getContext().getAssets(),"SolaimanLipi.ttf");

        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        SearchResult searchResult = searchResults.get(position);

        viewHolder.getTextFoundedLawName().setText(Html.fromHtml(searchResult.getLawName()));
        viewHolder.getTextFoundedLawName().setTypeface(font);
        // Appends a fixed suffix after the number, so a value of 3 shows as "3 বার".
        viewHolder.getTextFoundedLawNumber().setText(Html.fromHtml(searchResult.getLawNumber() + " বার"));
        viewHolder.getTextFoundedLawNumber().setTypeface(font);

        // Store data in view to retrive later
        viewHolder.getView().setTag(searchResult);

        // Replaces the logging listener set in the constructor.
        viewHolder.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the result from the tag, so the handler uses whatever was last bound to
                // this holder.
                SearchResult searchResult = (SearchResult) viewHolder.getView().getTag();
                Intent oneActDetails = new Intent(MyApplication.getContext(), Activity_Act_Details.class);
                // Using the following line to create new task
                oneActDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Same extra key as the act list, so the details screen receives the act the same
                // way from both. The act comes with the search result, so no database lookup is
                // needed here, unlike the notification list.
                oneActDetails.putExtra("actObject", searchResult.getAct());

                MyApplication.getContext().startActivity(oneActDetails);
            }
        });

    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return searchResults.size();
    }


}
