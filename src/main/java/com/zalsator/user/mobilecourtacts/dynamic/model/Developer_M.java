/*
 * Loads the developer record for the developer presenter, from local Realm storage or by server
 * sync. The sync posts a compare date, keeps the first developer in the reply and downloads its
 * image. It hands the bitmap to the presenter at once, then writes it to a file, stores the file
 * path on the developer and saves the record to Realm. Only after that write succeeds does the
 * presenter record the sync and receive the developer. Results go to the static presenter last
 * passed to getInstance.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.zalsator.user.mobilecourtacts.dynamic.MyApplication;
import com.zalsator.user.mobilecourtacts.dynamic.contract.Developer_C;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Developer;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.MyResponse;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DataProcessing;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DbConnection;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.ImageProcessing;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.RealmListener;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.ToastMessage;
import com.zalsator.user.mobilecourtacts.dynamic.model.volley.VolleyImageListener;
import com.zalsator.user.mobilecourtacts.dynamic.model.volley.VolleyResponse;
import com.zalsator.user.mobilecourtacts.dynamic.model.volley.VollyListener;
import com.zalsator.user.mobilecourtacts.dynamic.presenter.Developer_P;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class Developer_M implements Developer_C.Developer_Model {
    private static Developer_M single_instance = null;
    /**
     * Overwritten on each getInstance call; requests still in flight report to whichever presenter
     * was set most recently.
     */
    private static Developer_P presenter;
    /**
     * Set from the DataProcessing singleton on each parse; null before the first reply.
     */
    private DataProcessing dataProcessing;

    public static Developer_M getInstance(Developer_P presenter) {
        Developer_M.presenter = presenter;
        if (single_instance == null)
            single_instance = new Developer_M();
        return single_instance;
    }

    @Override
    public void getDeveloperFromRealm() {
        DbConnection dbConnection= DbConnection.getInstance(MyApplication.getContext());
        ArrayList<Developer> saved_developer = dbConnection.getDeveloerInfo();
        // Only the first stored developer is used; an empty store yields EMPTY_LIST.
        if (saved_developer.size()>0)
        {
            presenter.setDeveloper(saved_developer.get(0));
        }else {
            presenter.setErrorMessage(ToastMessage.EMPTY_LIST);
        }

    }

    @Override
    public void syncDeveloperFromServer(final String compareDate) {
        VolleyResponse volleyResponse = VolleyResponse.getInstance(MyApplication.getContext());
        Map<String, String> mapData = new WeakHashMap<>();
        mapData.put("compare_date", compareDate);
        String url = "http://backend.example/api/auth/entrepreneurs";
        volleyResponse.getPostResponse(url, mapData, new VollyListener() {
            @Override
            public void onSuccess(MyResponse response) {
                processDevelopersInfo(response.getServerResponse());
            }

            // Request failures reach no presenter method.
            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    private void processDevelopersInfo(String serverResponse) {
        dataProcessing = DataProcessing.getInstance();
        ArrayList<Developer> developers = dataProcessing.getDevelopersInfo(serverResponse);
        if (developers.size()>0) {
            // Later developers in the reply are ignored.
            final Developer developer = developers.get(0);
            VolleyResponse volleyResponse = VolleyResponse.getInstance(MyApplication.getContext());
            volleyResponse.getImgResponse(developer.getImgUrl(), new VolleyImageListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // The image is shown before it is saved, so the view gets it even if the file
                    // or Realm write fails.
                    presenter.setDeveloperImage(bitmap);
                    saveDevelopersImage(bitmap, developer);
                }

                // A failed image download ends the sync without saving the developer or reporting
                // anything.
                @Override
                public void onError(VolleyError error) {

                }
            });
        }else {
            // An empty developer list from the server becomes the EMPTY_LIST message.
            presenter.setErrorMessage(ToastMessage.EMPTY_LIST);
        }
    }

    private void saveDevelopersInfo(Developer developer) {
        DbConnection dbConnection = DbConnection.getInstance(MyApplication.getContext());
        dbConnection.saveDeveloperInfo(developer, new RealmListener() {
            @Override
            public void onSuccess(String realmResponse) {
               // Runs only after the Realm write succeeds; a failed write leaves the presenter
               // uninformed.
               presenter.saveSyncedStatus();
               presenter.setDeveloper(developer);
            }

            @Override
            public void onError(String realmResponse) {

            }
        });
    }

    private void saveDevelopersImage(final Bitmap bitmap, final Developer developer) {
        ImageProcessing imageProcessing = ImageProcessing.getInstance();
        // The file path must be set before saveDevelopersInfo so the stored record refers to the
        // local image file.
        String image_path = imageProcessing.saveImageToFile(bitmap);
        developer.setImgLocalPath(image_path);
        saveDevelopersInfo(developer);
    }
}
