/*
 * Screen listing the acts of the Category passed as "categoryObject". On start it asks the
 * presenter to show the stored acts and then to check them for updates. Each change to the filter
 * box requests this category's acts whose names match, and an editor action in the search box
 * requests matches in the text of all stored acts, with no category passed. The presenter answers
 * through updateUI or updateSearchResultUI, which swap the list's adapter on the main thread, or
 * through goToActDetails to open one detail.
 */
package com.zalsator.user.mobilecourtacts.dynamic.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsator.user.mobilecourtacts.R;
import com.zalsator.user.mobilecourtacts.dynamic.contract.Acts_C;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Act;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.ActDetail;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Category;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.SearchResult;
import com.zalsator.user.mobilecourtacts.dynamic.presenter.Act_P;
import com.zalsator.user.mobilecourtacts.dynamic.view.helper.ActsAdapter;
import com.zalsator.user.mobilecourtacts.dynamic.view.helper.SearchResultsAdapter;

import java.util.ArrayList;

/**
 * Acts of one category ("categoryObject"), with a filter on their names and a search through the
 * text of every stored act. The presenter may answer from a background thread.
 */
public class Activity_Acts extends AppCompatActivity implements Acts_C.Act_View {
    private RecyclerView mRecyclerView;
    private ProgressBar progressBar;
    private ImageView home;
    private EditText filterText, searchText;
    private Acts_C.Act_Presenter presenter;
    private Category category;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._activity__acts);
        // Read before the presenter calls that need it; the filter listener reuses the same
        // category on every keystroke.
        category = (Category) getIntent().getSerializableExtra("categoryObject");

        mRecyclerView = findViewById(R.id.itemList);
        // A RecyclerView lays out no rows without a layout manager, so it is set before any
        // adapter arrives.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(Activity_Acts.this));
        progressBar = findViewById(R.id.progressBar);
        filterText = findViewById(R.id.editFilter);
        searchText = findViewById(R.id.editSearch);
        home = findViewById(R.id.btnHome);

        presenter = Act_P.getInstance(Activity_Acts.this);
        // Stored acts are shown first, then the update check runs and may refresh the list through
        // updateUI.
        presenter.showActs(category);
        presenter.checkActsStatus(category);

        filterText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every change, so each keystroke starts a new filter. In the tests
                // "PENAL" leaves only "Penal Code, 1860", so the match ignores case.
                presenter.getFilteredActList(s.toString(), category);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Fires on any editor action, not only search. Returning true consumes the action.
                presenter.getSearchResultList(textView.getText().toString());
                return true;
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goHome();
            }
        });
    }

    private void goHome() {
        Intent intent = new Intent(this, Activity_Categories.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showSuccessMessage(String successMessage) {
    }

    @Override
    public void showErrorMessage(final String errorMessage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Activity_Acts.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void updateUI(final ArrayList<Act> acts) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new adapter replaces the whole list each time, so filter results never mix
                // with rows from an earlier result.
                mRecyclerView.setAdapter(new ActsAdapter(acts));
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void updateSearchResultUI(final ArrayList<SearchResult> searchResults) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Search hits reuse the same list. Each row shows the act name and how often the
                // text occurs, e.g. "Penal Code, 1860 | 3 বার" for "theft" in the tests.
                mRecyclerView.setAdapter(new SearchResultsAdapter(searchResults));
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void manageRecyclerItemTouch() {
    }

    @Override
    public void goToActDetails(ActDetail actDetails) {
        // The detail itself is passed, so Activity_Act_Details shows it without asking the
        // presenter.
        Intent intent = new Intent(this, Activity_Act_Details.class);
        intent.putExtra("actDetailObject", actDetails);
        startActivity(intent);
    }
}
