/*
 * Runs at startup: on the first launch it fills the local database from JSON files bundled in the
 * assets, then moves on to Activity_Categories. A first launch is tracked by a "FirstLaunched"
 * string in the "SF" shared preferences, which firstSyncComplete writes after either the act
 * details or the developer info is saved. Each asset is read as text, parsed by DataProcessing
 * into entity lists, and handed to DbConnection with a RealmListener. The developer import is
 * gated on write-external-storage permission, and its image is fetched with Volley and written to
 * a file before the record is stored. onCreate also logs the Firebase token and subscribes to the
 * "mcourt" topic.
 */
package com.zalsator.user.mobilecourtacts.dynamic.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.zalsator.user.mobilecourtacts.R;
import com.zalsator.user.mobilecourtacts.dynamic.MyApplication;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Act;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.ActDetail;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Category;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Developer;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.UpdateStatus;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DataProcessing;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DbConnection;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.ImageProcessing;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.RealmListener;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.ToastMessage;
import com.zalsator.user.mobilecourtacts.dynamic.model.volley.VolleyImageListener;
import com.zalsator.user.mobilecourtacts.dynamic.model.volley.VolleyResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Activity_Splash extends AppCompatActivity {
    /**
     * Request code for the storage permission; onRequestPermissionsResult only acts on this value.
     */
    private static final int WRITE_EXTERNAL_STORAGE_PER = 1;
    /**
     * Reassigned from DataProcessing.getInstance() before each parse.
     */
    private DataProcessing dataProcessing;
    private ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout._activity_splash);
        progressBar=findViewById(R.id.progressBar);

        // If checkData throws before reaching updateUI, the stack trace is printed and the
        // activity stays on the splash layout.
        try {
            checkData();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The token is only logged. Because the listener is bound to this activity, it is dropped
        // if the activity stops before the result arrives.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String deviceToken = instanceIdResult.getToken();
               Log.i("FCM Token",deviceToken);
            }
        });

        // Subscribes to the topic for push messages; the outcome is only logged.
        FirebaseMessaging.getInstance().subscribeToTopic("mcourt")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        String msg = "success";

                        if (!task.isSuccessful()) {
                            msg = "falied";
                        }
                        Log.d("TAG", msg);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        finish();
        Runtime.getRuntime().gc();
    }

    /**
     * Returns true when an active network exists and is connected or connecting. With no active
     * network, getActiveNetworkInfo gives null and the result is false.
     */
    protected boolean isOnline() {

        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        if (netInfo != null && netInfo.isConnectedOrConnecting()) {

            return true;

        }

        return false;
    }

    /**
     * On a first launch, the developer sync starts only when online; otherwise a toast is shown.
     * The asset imports run either way: update status first, then categories, acts and act
     * details, and then updateUI leaves the splash. Later launches go straight to updateUI.
     */
    private void checkData() throws IOException, InterruptedException {
        boolean isItFirstLaunch=isItFirstLaunch();
        if(isItFirstLaunch){
            if(isOnline()) {
                checkPermessionAndSyncDevelopersInfo();
            }
            else{
                showErrorMessage(ToastMessage.INTERNET_CONNECTION);
            }
            getUpdateStatusFromAssets();
            getCategoriesFromAssetsFirstTime();
            getActFromAssetsFirstTime();
            getActDetailsFromAssetsFirstTime();
            updateUI();
        }
        else{
            updateUI();
        }
    }

    private boolean isItFirstLaunch(){
        // Only a missing "FirstLaunched" value counts as a first launch; any stored value counts
        // as done.
        SharedPreferences sf=getSharedPreferences("SF",MODE_PRIVATE);
        String val=sf.getString("FirstLaunched",null);
        if(val==null) return true;
        return false;
    }

    /**
     * Starts Activity_Categories with CLEAR_TOP and NEW_TASK, then finishes the splash so Back
     * does not return to it. The work is posted to the UI thread so callers on any thread can use
     * it.
     */
    public void updateUI() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent=new Intent(Activity_Splash.this,Activity_Categories.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    public void showSuccessMessage(String successMessage) {

    }

    public void showErrorMessage(final String errorMessage) {
        Toast.makeText(Activity_Splash.this,errorMessage,Toast.LENGTH_LONG).show();
    }

    /**
     * Writes "YES" under "FirstLaunched" with commit, which writes synchronously. If anything
     * throws, the error is only logged and the flag stays unset, so the next start repeats the
     * first-launch import.
     */
    public void firstSyncComplete() {
        try{
            SharedPreferences sf=getSharedPreferences("SF",MODE_PRIVATE);
            SharedPreferences.Editor editor=sf.edit();
            editor.putString("FirstLaunched", "YES");
            editor.commit(); // commit changes
            Log.e("TAG","first launched done");
        }catch (Exception ex){
            Log.e("TAG","first launched SF save failed");
        }
    }


    //get data from phone local
    public void getCategoriesFromAssetsFirstTime() {
        processCategory(loadJSONFromAsset("categories.json"));
    }

    //get data from phone local
    public void getActFromAssetsFirstTime() {
        processAct(loadJSONFromAsset("acts.json"));
    }

    //get data from phone local
    public void getActDetailsFromAssetsFirstTime() {
        processActDetails(loadJSONFromAsset("act_details.json"));
    }

    public void getUpdateStatusFromAssets() {
        processUpdateStatus(loadJSONFromAsset("check_update_status.json"));
    }

    /**
     * Sizes the buffer from available() and fills it with one read, then decodes the bytes as
     * UTF-8. On an IOException, such as a missing asset, it prints the trace and returns null,
     * which callers pass on to DataProcessing unchanged.
     */
    public String loadJSONFromAsset(String fileName) {
        try {
            InputStream is = getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * The parsed list goes straight to the database, and the save listener ignores both outcomes.
     */
    private void processCategory(String jsonforcategories){
        dataProcessing=DataProcessing.getInstance();
        ArrayList<Category> categories=dataProcessing.processCategoriList(jsonforcategories);
        saveCategories(categories);
    }

    private void processAct(String jsonForAct){
        dataProcessing=DataProcessing.getInstance();
        ArrayList<Act> acts=dataProcessing.processActList(jsonForAct);
        saveActs(acts);
    }

    private void processActDetails(String jsonForActDetails){
        dataProcessing=DataProcessing.getInstance();
        ArrayList<ActDetail> actDetails=dataProcessing.processActDetailList(jsonForActDetails);
        saveActDetails(actDetails);
    }

    private void saveActs(ArrayList<Act> acts ){
        DbConnection.getInstance(MyApplication.getContext()).saveActs(acts, new RealmListener() {
            @Override
            public void onSuccess(String successMessage) {
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }
    /**
     * Success here is one of the two places that set the first-launch flag; an error leaves the
     * flag unset.
     */
    private void saveActDetails(ArrayList<ActDetail> actDetails ){
        DbConnection.getInstance(MyApplication.getContext()).saveActDetails(actDetails, new RealmListener() {
            @Override
            public void onSuccess(String successMessage) {
                firstSyncComplete();
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    private void saveUpdateStatus(ArrayList<UpdateStatus> statusList){
        DbConnection.getInstance(MyApplication.getContext()).saveUpdateStatus(statusList, new RealmListener() {
            @Override
            public void onSuccess(String successMessage) {
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    private void saveCategories(ArrayList<Category> categories){
        DbConnection.getInstance(MyApplication.getContext()).saveCategories(categories, new RealmListener() {
            @Override
            public void onSuccess(String successMessage) {
            }

            @Override
            public void onError(String errorMessage) {
            }
        });
    }

    /**
     * Uses the same permission flow as Activity_Developer. If permission is granted, it goes
     * straight to syncDevelopersInfoFromServer; if not yet asked, it triggers a request. When a
     * rationale should be shown, nothing happens and no developer record is stored.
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
            syncDevelopersInfoFromServer();
        }
    }

    /**
     * Reads developer.json from the assets; only the image fetch in processDevelopersInfo goes
     * over the network.
     */
    public void syncDevelopersInfoFromServer() {
        processDevelopersInfo(loadJSONFromAsset("developer.json"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_PER: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    syncDevelopersInfoFromServer();
                }
                return;
            }
        }
    }

    /**
     * Only the first developer in the parsed list is used, and an empty list does nothing. The
     * record is saved only after its image downloads, so an image error leaves no developer
     * stored.
     */
    private void processDevelopersInfo(String jsonStr){
        dataProcessing=DataProcessing.getInstance();
        ArrayList<Developer> developers=dataProcessing.getDevelopersInfo(jsonStr);
        if(developers.size()>0) {
            final Developer developer=developers.get(0);
            VolleyResponse volleyResponse=VolleyResponse.getInstance(MyApplication.getContext());
            volleyResponse.getImgResponse(developer.getImgUrl(), new VolleyImageListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    saveDevelopersImage(bitmap,developer);
                }

                @Override
                public void onError(VolleyError error) {

                }
            });
        }
    }


    /**
     * On success this also sets the first-launch flag, independently of the act-details import.
     */
    private void saveDevelopersInfo(Developer developer ){
        DbConnection.getInstance(MyApplication.getContext()).saveDeveloperInfo(developer, new RealmListener() {
            @Override
            public void onSuccess(String successMessage) {
                firstSyncComplete();
                Log.e("TAG","Dev info saved");
            }

            @Override
            public void onError(String errorMessage) {
                Log.e("TAG","dev info not saved");
            }
        });
    }

    /**
     * Stores the file path returned by ImageProcessing on the developer before saving; this is the
     * path Activity_Developer reads through getImgLocalPath.
     */
    private void saveDevelopersImage(Bitmap developersImage,Developer developer){
        String imgPath=ImageProcessing.getInstance().saveImageToFile(developersImage);
        developer.setImgLocalPath(imgPath);
        saveDevelopersInfo(developer);
    }

    /**
     * Parsed update-status records are saved with a listener that ignores the result. checkData
     * runs this before the other asset imports.
     */
    private void processUpdateStatus(String jsonString){
        dataProcessing=DataProcessing.getInstance();
        ArrayList<UpdateStatus> listOfStatus=dataProcessing.processUpdateStatus(jsonString);
        saveUpdateStatus(listOfStatus);
    }

}
