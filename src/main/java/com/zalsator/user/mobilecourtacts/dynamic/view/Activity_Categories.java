/*
 * Shows the stored categories in a list and the developer's about text, using a presenter obtained
 * from Categorie_P with this activity as its view. onCreate wires the views, queues four presenter
 * calls on a background thread, and asks for developer info on the main thread. The presenter
 * reports back through the Categories_View methods. updateUI and the two message methods post
 * their work with runOnUiThread so they work from any thread. showDeveloperInfo touches views
 * directly. The options menu opens NotificationActivity.
 */
package com.zalsator.user.mobilecourtacts.dynamic.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsator.user.mobilecourtacts.R;
import com.zalsator.user.mobilecourtacts.dynamic.MyApplication;
import com.zalsator.user.mobilecourtacts.dynamic.contract.Categories_C;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Category;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Developer;
import com.zalsator.user.mobilecourtacts.dynamic.presenter.Categorie_P;
import com.zalsator.user.mobilecourtacts.dynamic.view.helper.CategoryAdapter;

import java.util.ArrayList;

public class Activity_Categories extends AppCompatActivity implements Categories_C.Categories_View {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Filled by showDeveloperInfo with the developer's about text and details.
     */
    TextView about,aboutDetail;

    private Categories_C.Categories_Presenter presenter;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._activity__category);
        mRecyclerView=findViewById(R.id.itemList);
        about=findViewById(R.id.textAboutMe);
        aboutDetail=findViewById(R.id.textAboutDetail);
        mLayoutManager=new LinearLayoutManager(Activity_Categories.this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        progressBar=findViewById(R.id.progressBar);

        // This activity is passed as the view, so the presenter's callbacks land in the methods
        // below.
        presenter=Categorie_P.getInstance(Activity_Categories.this);
        // These four calls run off the main thread in the order shown. Any view change they cause
        // must go through runOnUiThread, as updateUI does.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                presenter.showCategories();
                presenter.checkCategoryStatus();
                presenter.checkDeveloperStatus();
                presenter.syncNotifications();
            }
        });
        // This runs on the main thread once the background work has only been queued, so the about
        // text can appear before the list is filled.
        presenter.showDeveloper();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_categories, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // FLAG_ACTIVITY_NEW_TASK is set because the activity is started from the application
        // context rather than from this activity, and Android requires the flag in that case.
        if(id==R.id.notification)
        {
            Intent intent=new Intent(MyApplication.getContext(),NotificationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getContext().startActivity(intent);
            return  true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each call builds a new CategoryAdapter and a fresh vertical layout manager, replacing the
     * ones set in onCreate, then hides the progress bar. An empty list still hides the bar and
     * simply shows no rows.
     */
    @Override
    public void updateUI(final ArrayList<Category> categories) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter = new CategoryAdapter(categories);
                mRecyclerView.setAdapter(mAdapter);
                LinearLayoutManager mLayoutManager=new LinearLayoutManager(MyApplication.getContext());
                mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(mLayoutManager);
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showSuccessMessage(final String successMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Activity_Categories.this,successMessage,Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showErrorMessage(final String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Activity_Categories.this,errorMessage,Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the views without runOnUiThread, so it must be called on the main thread. The about
     * text is parsed as HTML and drawn in the font loaded from the SolaimanLipi.ttf asset. The
     * details are set as plain text.
     */
    @Override
    public void showDeveloperInfo(Developer developer) {
        Typeface typeface=Typeface.createFromAsset(MyApplication.getContext().getAssets(),"SolaimanLipi.ttf");
        about.setText(Html.fromHtml(developer.getAbout()));
        about.setTypeface(typeface);
        aboutDetail.setText(developer.getDetails());

        Log.e("TAG","developer.getDetails()");
    }

    /**
     * After the normal teardown, this also asks the runtime for a garbage collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
        Runtime.getRuntime().gc();
    }
}
