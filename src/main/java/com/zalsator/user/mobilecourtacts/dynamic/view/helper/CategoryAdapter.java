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
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.ActDetail;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Category;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DbConnection;
import com.zalsator.user.mobilecourtacts.dynamic.view.Activity_Act_Details;
import com.zalsator.user.mobilecourtacts.dynamic.view.Activity_Acts;
import com.zalsator.user.mobilecourtacts.dynamic.view.Activity_Developer;

import java.util.ArrayList;

/**
 * Menu of categories with header, item and footer view types. Header rows reuse the category row
 * layout and holder.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "CustomAdapter";

    private ArrayList<Category> categories;

    // Declaring view constants
    private static final int TYPE_HEADER = 0;  // Declaring Header View
    /**
     * The values only select a layout: header is 0, footer 1, item 2.
     */
    private static final int TYPE_ITEM = 2;    // Declaring Item View
    private static final int TYPE_FOOTER = 1;  // Declaring Footer View

    /*
     * Using private class viewholder in case of objects of ListView or RecyclerView
     * to reduce the number of calls of findViewById etc. method to search data
     * from inflated layout object.
     * The viewHolder always hold reusable data, that will reduce search time.
     * */
    /**
     * Provide a reference to the type of views that you are using
     * (custom ViewHolder).
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView textViewMenuCategory;
        private final Typeface font = MyFont.getInstance().getTypeface();

        public ItemViewHolder(View view) {
            super(view);

            textViewMenuCategory = view.findViewById(R.id.btnMenuName);
        }

        public TextView getTextViewMenuCategory() {
            return textViewMenuCategory;
        }

        public Typeface getFont(){
            return font;
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private final TextView footerTextViewMenu;
        private final Typeface font = MyFont.getInstance().getTypeface();

        public FooterViewHolder(View view) {
            super(view);

            footerTextViewMenu = view.findViewById(R.id.footerBtnDeveloper);
        }

        public TextView getFooterTextViewMenu() {
            return footerTextViewMenu;
        }

        public Typeface getFont(){
            return font;
        }
    }

    /**
     * Initialize the dataset of the Adapter.
     *
     * @param categories categories containing the data to populate views to be used
     * by RecyclerView.
     */
    public CategoryAdapter(ArrayList<Category> categories) {
        this.categories = categories;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Create a new view.
        View categoryView;

        // Header and item types both produce an ItemViewHolder, so position 0 is bound from the
        // category list like any other row.
        if (viewType == TYPE_ITEM || viewType == TYPE_HEADER)
        {
            categoryView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout._row_menu_category, viewGroup, false);

            return new ItemViewHolder(categoryView);

        } else if (viewType == TYPE_FOOTER) {
            categoryView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout._row_menu_category_footer, viewGroup, false);

            return new FooterViewHolder(categoryView);
        }

        return null;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        Log.d(TAG, "Element " + position + " set.");

        // The footer row takes no data from the list. It only gets the font and a link to the
        // developer screen.
        if (viewHolder instanceof FooterViewHolder) {
            // Get element from your dataset at this position and replace the
            // contents of the view with that element
            FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            footerViewHolder.getFooterTextViewMenu().setTypeface(footerViewHolder.getFont());

            footerViewHolder.getFooterTextViewMenu().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent goDeveloperDetails = new Intent(MyApplication.getContext(), Activity_Developer.class);
                    // Needed since the application context is not an Activity.
                    goDeveloperDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    MyApplication.getContext().startActivity(goDeveloperDetails);
                }
            });


        } else if (viewHolder instanceof ItemViewHolder) {
            // The position indexes the list directly, including position 0 of the header type.
            Category oneCategory = categories.get(position);

            // Get element from your dataset at this position and replace the
            // contents of the view with that element
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            itemViewHolder.getTextViewMenuCategory().setText(Html.fromHtml(oneCategory.getCategory_name()));
            itemViewHolder.getTextViewMenuCategory().setTypeface(itemViewHolder.getFont());

            // The click handler reads the category back from this tag, so it always sees the
            // category last bound to the recycled holder.
            itemViewHolder.getTextViewMenuCategory().setTag(oneCategory);

            itemViewHolder.getTextViewMenuCategory().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Category oneCategory = ((Category)((ItemViewHolder) viewHolder).getTextViewMenuCategory().getTag());

                    // The target screen depends on the category's first act. Its is_child flag
                    // chooses between the act list and a single details page.
                    Act oneAct = getAct(oneCategory);

                    if (oneAct != null) {
                        if (oneAct.isIs_child()) {
                            Intent goActs = new Intent(MyApplication.getContext(), Activity_Acts.class);
                            goActs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            goActs.putExtra("categoryObject", oneCategory);
                            MyApplication.getContext().startActivity(goActs);
                        } else {
                            // If the first act is not a child, it is shown directly. The category
                            // name becomes the title and the act name the description.
                            Intent goOneActDetails = new Intent(MyApplication.getContext(), Activity_Act_Details.class);
                            goOneActDetails.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            ActDetail actDetail = new ActDetail();
                            actDetail.setAct_title(oneCategory.getCategory_name());
                            actDetail.setAct_description(oneAct.getAct_name());

                            goOneActDetails.putExtra("actDetailObject", actDetail);
                            MyApplication.getContext().startActivity(goOneActDetails);
                        }
                    } else {
                        // A category with no acts opens the act list, the same as the child case.
                        Intent goActs = new Intent(MyApplication.getContext(), Activity_Acts.class);
                        goActs.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        goActs.putExtra("categoryObject", oneCategory);
                        MyApplication.getContext().startActivity(goActs);
                    }
                }
            });

        }

    }

    /**
     * Queries the database on each call and returns the first act of the category, or null when
     * the list is empty.
     */
    private Act getAct(Category oneCategory) {
        ArrayList<Act> actList = DbConnection.getInstance(MyApplication.getContext()).getActs(oneCategory);
        if (actList.size() > 0) {
            return actList.get(0);
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 categories the layout manager asks for positions 0 to 5. Position 0 maps to the
        // header type, positions 1 to 4 map to items and position 5 to the footer.
        if (position == 0)
            return TYPE_HEADER;
        if (position == categories.size())
            return TYPE_FOOTER;

        return TYPE_ITEM;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // One row per category, plus the footer row.
        return categories.size() + 1;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
