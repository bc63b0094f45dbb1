/*
 * Lists the notifications stored in the local database and offers a home button back to
 * Activity_Categories. onCreate reads the list synchronously from DbConnection, wraps it in a
 * NotificationAdapter and shows it with a vertical layout. The progress bar is hidden right after,
 * so an empty result simply shows an empty list.
 */
package com.zalsator.user.mobilecourtacts.dynamic.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalsator.user.mobilecourtacts.R;
import com.zalsator.user.mobilecourtacts.dynamic.MyApplication;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DbConnection;
import com.zalsator.user.mobilecourtacts.dynamic.view.helper.NotificationAdapter;

public class NotificationActivity extends AppCompatActivity {
    private RecyclerView mRecyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ProgressBar progressBar;
    private ImageView home;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        mRecyclerView=findViewById(R.id.itemList);
        mLayoutManager=new LinearLayoutManager(NotificationActivity.this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        progressBar=findViewById(R.id.progressBar);
        // The notifications are read once here; newer ones appear only when the activity is
        // created again.
        mAdapter = new NotificationAdapter(DbConnection.getInstance(MyApplication.getContext()).getNotifications());
        mRecyclerView.setAdapter(mAdapter);
        // This vertical layout manager replaces the one set a few lines above.
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(MyApplication.getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        progressBar.setVisibility(View.GONE);
        home=findViewById(R.id.btnHome);
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goHome();
            }
        });
    }
    /**
     * CLEAR_TOP returns to an existing Activity_Categories and drops the screens above it, and
     * this screen finishes.
     */
    private void goHome(){
        Intent intent=new Intent(this,Activity_Categories.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }
}
