/*
 * Supplies acts to the acts presenter in four ways: per category from local Realm storage,
 * filtered by text, as search results, or synced from the server by compare date. A server sync
 * posts the date, parses the reply into Act objects and writes them to Realm. Once the write
 * succeeds, it has the presenter record the sync and show the category's acts again. Every result
 * goes to the static presenter set by the latest getInstance call.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model;

import com.android.volley.VolleyError;
import com.zalsator.user.mobilecourtacts.dynamic.MyApplication;
import com.zalsator.user.mobilecourtacts.dynamic.contract.Acts_C;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Act;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Category;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.MyResponse;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.SearchResult;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DataProcessing;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DbConnection;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.RealmListener;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.ToastMessage;
import com.zalsator.user.mobilecourtacts.dynamic.model.volley.VolleyResponse;
import com.zalsator.user.mobilecourtacts.dynamic.model.volley.VollyListener;
import com.zalsator.user.mobilecourtacts.dynamic.presenter.Act_P;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class Act_M implements Acts_C.Act_Model{
    private static Act_M single_instance = null;
    /**
     * Package-visible and static, and overwritten by each getInstance call, so pending server
     * callbacks report to whichever presenter was set last.
     */
    static Act_P presenter;
    /**
     * Filled by processAct and null until the first server reply arrives.
     */
    DataProcessing dataProcessing;

    public static Act_M getInstance(Act_P presenter)
    {
        Act_M.presenter = presenter;
        if (single_instance == null)
            single_instance = new Act_M();
        return single_instance;
    }

    @Override
    public void getActsFromServer(final Category category, final String compareDate) {
        VolleyResponse volleyResponse = VolleyResponse.getInstance(MyApplication.getContext());
        String url = "http://backend.example/api/auth/acts";
        Map<String,String> mapData = new WeakHashMap<>();
        mapData.put("compare_date",compareDate);
        volleyResponse.getPostResponse(url, mapData, new VollyListener() {
            @Override
            public void onSuccess(MyResponse response) {
                // The category captured with the request is carried through parsing and saving so
                // the presenter can refresh that same category.
                processAct(category,response.getServerResponse());
            }

            // Network failures reach no presenter method, so no update or message follows a failed
            // request.
            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    @Override
    public void getResponseFromServer() {

    }

    @Override
    public boolean checkLocalDb() {
        return false;
    }

    @Override
    public void getActsFromRealm(Category category) {
        DbConnection dbConnection = DbConnection.getInstance(MyApplication.getContext());
        ArrayList<Act> acts = dbConnection.getActs(category);
        // An empty category yields the EMPTY_LIST error instead of an empty list.
        if (acts.size()>0)
        {
            presenter.setActs(acts);
        }else {
            presenter.setErrorMessage(ToastMessage.EMPTY_LIST);
        }
    }

    @Override
    public void getFilteredActsFromRealm(String filterValue, Category category) {
        DbConnection dbConnection = DbConnection.getInstance(MyApplication.getContext());
        ArrayList<Act> acts = dbConnection.getFilteredActs(filterValue,category);
        // Unlike getActsFromRealm, an empty filter result is passed on as an empty list rather
        // than as an error.
        presenter.setActs(acts);
    }

    @Override
    public void getSearchResultFromRealm(String searchText) {
        DbConnection dbConnection = DbConnection.getInstance(MyApplication.getContext());
        ArrayList<SearchResult> results = dbConnection.getSearchResult(searchText);

        // Results go straight to the presenter, empty or not.
        presenter.setSearchResults(results);
    }
 private void processAct(final Category category, String serverResponse){
 dataProcessing = DataProcessing.getInstance();
 ArrayList<Act> acts = dataProcessing.processActList(serverResponse);
     saveActs(category,acts);
 }
 
 private void saveActs(final Category category, ArrayList<Act> acts)
 {
     DbConnection dbConnection = DbConnection.getInstance(MyApplication.getContext());
     dbConnection.saveActs(acts, new RealmListener() {
         @Override
         public void onSuccess(String realmResponse) {
             // Runs only after a successful write; a failed write calls nothing on the presenter.
             presenter.saveSyncedStatus();
             presenter.showActs(category);
         }

         @Override
         public void onError(String realmResponse) {

         }
     });
 }
}
