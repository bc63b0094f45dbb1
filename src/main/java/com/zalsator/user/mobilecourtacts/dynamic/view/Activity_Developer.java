/*
 * Shows the developer's about text, details and picture, which a presenter from Developer_P
 * supplies through updateUI. onCreate asks the presenter to check the developer status. It then
 * calls showDeveloper only once write-external-storage permission is held, either at once or after
 * the user grants it in onRequestPermissionsResult. The picture is decoded from a local file path
 * stored on the Developer, with a bundled drawable when there is no path. A home button returns to
 * Activity_Categories.
 */
package com.zalsator.user.mobilecourtacts.dynamic.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalsator.user.mobilecourtacts.R;
import com.zalsator.user.mobilecourtacts.dynamic.MyApplication;
import com.zalsator.user.mobilecourtacts.dynamic.contract.Developer_C;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Developer;
import com.zalsator.user.mobilecourtacts.dynamic.presenter.Developer_P;

public class Activity_Developer extends AppCompatActivity implements Developer_C.Developer_View {
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult, so both
     * must use the same value.
     */
    private static final int WRITE_EXTERNAL_STORAGE_PER = 1;
    TextView about, aboutDetail;
    ImageView developersPicture;
    ProgressBar progressBar;
    Developer_C.Developer_Presenter presenter;
    ImageView home;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._activity__developer);

        home=findViewById(R.id.btnHome);
        about=findViewById(R.id.textAboutMe);
        aboutDetail=findViewById(R.id.textAboutDetail);
        developersPicture=findViewById(R.id.imageView);
        progressBar=findViewById(R.id.progressBar);
        presenter=Developer_P.getInstance(Activity_Developer.this);
        presenter.checkDeveloperStatus();
        checkPermessionAndSyncDevelopersInfo();

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goHome();
            }
        });
    }

    /**
     * When permission is missing and Android says a rationale should be shown, nothing is
     * requested and showDeveloper is not called, so the views keep their layout defaults.
     */
    public void checkPermessionAndSyncDevelopersInfo() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            // Permission is not granted
            // Should we show an explanation?
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        WRITE_EXTERNAL_STORAGE_PER);

                // WRITE_EXTERNAL_STORAGE_PER is an
                // app-defined int constant. The callback method gets the
                // result of the request.
            }
        } else {
            presenter.showDeveloper();
        }
    }

    /**
     * Only the first result is checked because exactly one permission is requested. An empty
     * array, as when the request is interrupted, or a denial leaves the screen unfilled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_PER: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    presenter.showDeveloper();

                }
                return;
            }
        }
    }

    /**
     * CLEAR_TOP brings back an existing Activity_Categories and drops the activities above it
     * instead of stacking a new copy, and this screen finishes.
     */
    private void goHome(){
        Intent intent=new Intent(this,Activity_Categories.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * The text is handled as on the categories screen: HTML about text in the asset font, with
     * plain details. The picture is only set when getImage yields a bitmap; a null leaves the
     * picture and the progress bar as they were.
     */
    @Override
    public void updateUI(Developer developer) {
        Typeface typeface=Typeface.createFromAsset(MyApplication.getContext().getAssets(),"SolaimanLipi.ttf");
        about.setText(Html.fromHtml(developer.getAbout()));
        about.setTypeface(typeface);
        aboutDetail.setText(developer.getDetails());
        Bitmap developersImage=getImage(developer.getImgLocalPath());
        if(developersImage!=null){
            setDeveloperImage(developersImage);
        }
    }

    /**
     * A null or empty path returns the bundled aboutdev drawable. Any other path is decoded from
     * the file, and BitmapFactory returns null when the file is missing or is not an image.
     */
    public Bitmap getImage(String imgPath) {
        if(imgPath==null) {
            return BitmapFactory.decodeResource(MyApplication.getContext().getResources(), R.drawable.aboutdev);
        }
        else if(imgPath.equalsIgnoreCase("")){
            return BitmapFactory.decodeResource(MyApplication.getContext().getResources(), R.drawable.aboutdev);
        }
        else{
            Environment.getExternalStorageDirectory();
            return BitmapFactory.decodeFile(imgPath);
        }
    }

    /**
     * The progress bar is hidden only when a bitmap is given, so a null keeps it visible.
     */
    @Override
    public void setDeveloperImage(Bitmap bitmap) {
        if(bitmap!=null)
        {
            developersPicture.setImageBitmap(bitmap);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        Toast.makeText(Activity_Developer.this,errorMessage,Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
        Runtime.getRuntime().gc();
    }
}
