/*
 * Feeds the category presenter with categories and developer info. Categories come from Realm or
 * from a server sync keyed by compare date; a synced list goes to the presenter right after
 * parsing, and again through showCategories once it is saved. Developer sync posts the date, keeps
 * the first developer in the reply, downloads its image and writes the image to a file. It then
 * stores the file path on the developer, saves the record, and only then tells the presenter. All
 * callbacks go to the static presenter last passed to getInstance.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model;

import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.VolleyError;
import com.zalsator.user.mobilecourtacts.dynamic.MyApplication;
import com.zalsator.user.mobilecourtacts.dynamic.contract.Categories_C;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Category;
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
import com.zalsator.user.mobilecourtacts.dynamic.presenter.Categorie_P;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class Categories_M implements Categories_C.Categories_Model {
    private static Categories_M single_instance = null;
    static Categories_C.Categories_View categories_view;
    /**
     * Replaced on every getInstance call, so callbacks from requests still in flight reach the
     * most recently supplied presenter.
     */
    private static Categorie_P presenter;
    /**
     * Assigned from the DataProcessing singleton on each parse; null until the first server reply.
     */
    private DataProcessing dataProcessing;

    public static Categories_M getInstance(Categorie_P presenter) {
        Categories_M.presenter = presenter;
        if (single_instance == null)
            single_instance = new Categories_M();
        return single_instance;
    }

    @Override
    public void getCategoriesFromServer(final String compareDate) {
        VolleyResponse volleyResponse = VolleyResponse.getInstance(MyApplication.getContext());
        String url = "http://backend.example/api/auth/categories";
        Map<String, String> mapData = new WeakHashMap<>();
        mapData.put("compare_date", compareDate);
        volleyResponse.getPostResponse(url, mapData, new VollyListener() {
            @Override
            public void onSuccess(MyResponse response) {
                processCategory(response.getServerResponse());
            }

            @Override
            public void onError(VolleyError error) {
                // The VolleyError's own text is passed on as the message.
                presenter.showErrorMessage(error.toString());

            }
        });
    }

    @Override
    public void getCategoriesFromRealm() {
        DbConnection dbConnection = DbConnection.getInstance(MyApplication.getContext());
        ArrayList<Category> categories = dbConnection.getCategories();
        // The list goes to the presenter even when empty; no EMPTY_LIST message is raised here.
        presenter.updateUI(categories);
    }


    private void processCategory(String serverResponse) {
        dataProcessing = DataProcessing.getInstance();
        ArrayList<Category> categories = dataProcessing.processCategoriList(serverResponse);
        // The parsed list is shown before it is saved, so the view updates even if the Realm write
        // later fails; a successful save then triggers showCategories as a second refresh.
        presenter.updateUI(categories);
        saveCategories(categories);
    }

    private void saveCategories(final ArrayList<Category> categories) {
        DbConnection dbConnection = DbConnection.getInstance(MyApplication.getContext());
        dbConnection.saveCategories(categories, new RealmListener() {
            @Override
            public void onSuccess(String realmResponse) {
                presenter.saveSyncedCategoryStatus();
                presenter.showCategories();
            }
            @Override
            public void onError(String realmResponse) {

            }
        });
    }

    @Override
    public void getDeveloperFromRealm() {
        DbConnection dbConnection= DbConnection.getInstance(MyApplication.getContext());
        ArrayList<Developer> saved_developer = dbConnection.getDeveloerInfo();
        // Only the first saved developer is used; if none is found, EMPTY_LIST is shown and a log
        // entry is written.
        if (saved_developer.size()>0)
        {
            presenter.setDeveloperInfo(saved_developer.get(0));
        }else {
            presenter.showErrorMessage(ToastMessage.EMPTY_LIST);
            Log.e("TAG","developer info not found in realm");
        }
    }

    /**
     * Sends the same request as Developer_M.syncDeveloperFromServer, but it is not part of the
     * Categories_Model contract and its results go to the category presenter.
     */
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

            // Network errors are neither reported nor logged.
            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    private void processDevelopersInfo(String serverResponse) {
        dataProcessing = DataProcessing.getInstance();
        ArrayList<Developer> developers = dataProcessing.getDevelopersInfo(serverResponse);
        // Logs the full raw server response under the tag TAG.
        Log.e("TAG",serverResponse);
        if (developers.size()>0) {
            // Only the first developer in the reply is kept; later entries are ignored.
            final Developer developer = developers.get(0);
            VolleyResponse volleyResponse = VolleyResponse.getInstance(MyApplication.getContext());
            // The record is saved only after its image downloads, because the local file path must
            // be set first; a failed download leaves the developer unsaved and only logs the error
            // and the URL.
            volleyResponse.getImgResponse(developer.getImgUrl(), new VolleyImageListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    saveDevelopersImage(bitmap, developer);
                    Log.e("TAG","saved developer info");
                }

                @Override
                public void onError(VolleyError error) {
                    Log.e("TAG","saved developer info failed. error message"+error);
                    Log.e("TAG","develper image url:"+developer.getImgUrl());
                }
            });
        }else {
            // An empty developer list in the reply is reported as EMPTY_LIST.
            presenter.showErrorMessage(ToastMessage.EMPTY_LIST);
        }
    }

    private void saveDevelopersInfo(Developer developer) {
        DbConnection dbConnection = DbConnection.getInstance(MyApplication.getContext());
        dbConnection.saveDeveloperInfo(developer, new RealmListener() {
            @Override
            public void onSuccess(String realmResponse) {
               // Sync status is recorded and the developer shown only after the Realm write
               // succeeds; a failed write is only logged.
               presenter.saveSyncedDeveloperStatus();
               presenter.setDeveloperInfo(developer);
                Log.e("TAG","image saved");
            }

            @Override
            public void onError(String realmResponse) {
                Log.e("TAG","image save failed");
            }
        });
    }

    private void saveDevelopersImage(final Bitmap bitmap, final Developer developer) {
        ImageProcessing imageProcessing = ImageProcessing.getInstance();
        // The returned file path is stored on the developer before saving, so the saved record
        // refers to the local copy of the image.
        String image_path = imageProcessing.saveImageToFile(bitmap);
        developer.setImgLocalPath(image_path);
        saveDevelopersInfo(developer);
        Log.e("TAG","dev image url:"+developer.getImgUrl());
        Log.e("TAG","dev name : "+developer.getName());
    }
}
