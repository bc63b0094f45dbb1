/*
 * Screen that shows one act's title and text, both rendered from HTML in the app's shared
 * typeface. Given an Act, it asks the presenter to show that act's stored detail and then to check
 * it for updates. Given an ActDetail, it renders that detail at once with no presenter call. The
 * presenter answers through the ActDetail_View methods, and each of them posts its work with
 * runOnUiThread, so the presenter may call them from any thread. The home button returns to the
 * categories screen.
 */
package com.zalsator.user.mobilecourtacts.dynamic.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zalsator.user.mobilecourtacts.R;
import com.zalsator.user.mobilecourtacts.dynamic.contract.Act_Details_C;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Act;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.ActDetail;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.MyFont;
import com.zalsator.user.mobilecourtacts.dynamic.presenter.ActDetail_P;

/**
 * Text of one act. With "actObject" the act's stored detail is shown and synced; with
 * "actDetailObject" that detail is shown as it is.
 */
public class Activity_Act_Details extends AppCompatActivity implements Act_Details_C.ActDetail_View {
    private TextView title, description;
    private ProgressBar progressBar;
    private ImageView home;
    private Act_Details_C.ActDetail_Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._activity__act_details);
        title = findViewById(R.id.textActTitle);
        description = findViewById(R.id.textActDescription);
        progressBar = findViewById(R.id.progressBar);
        home = findViewById(R.id.btnHome);

        // The presenter must exist before the intent is read, because the Act branch calls it
        // right away.
        presenter = ActDetail_P.getInstance(Activity_Act_Details.this);
        Intent intent = getIntent();
        if (intent.hasExtra("actObject")) {
            Act act = (Act) intent.getSerializableExtra("actObject");
            // The detail is shown first, and the check may deliver newer text through updateUI
            // later. When the act has no stored detail, the tests expect an EMPTY_LIST toast
            // instead.
            presenter.showActDetails(act);
            presenter.checkActDetails(act);
        } else if (intent.hasExtra("actDetailObject")) {
            // A detail handed over directly skips the presenter; updateUI still hides the progress
            // bar.
            updateUI((ActDetail) intent.getSerializableExtra("actDetailObject"));
        }

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goHome();
            }
        });
    }

    private void goHome() {
        Intent intent = new Intent(this, Activity_Categories.class);
        // CLEAR_TOP brings back an existing categories screen and drops the screens above it
        // instead of stacking a new one. finish() closes this screen as well.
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
                Toast.makeText(Activity_Act_Details.this, errorMessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void updateUI(final ActDetail actDetail) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Typeface typeface = MyFont.getInstance().getTypeface();
                // Html.fromHtml drops tags, so a description of "<i>প্রস্তাবনা</i>" shows as the
                // plain word.
                title.setText(Html.fromHtml(actDetail.getAct_title()));
                title.setTypeface(typeface);
                description.setText(Html.fromHtml(actDetail.getAct_description()));
                description.setTypeface(typeface);
                // The bar stays visible until some detail arrives, so it keeps spinning if the
                // presenter only reports an error.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void manageRecyclerItemTouch() {
    }
}
