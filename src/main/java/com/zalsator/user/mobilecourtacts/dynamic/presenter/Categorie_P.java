/*
 * Presents categories, developer info and notifications to one shared view, and keeps local data
 * in step with a server. Reads come straight from DbConnection (categories, notifications) or go
 * through the Categories_M model, while network calls go through VolleyResponse with VollyListener
 * callbacks. For a sync, checkCategoryStatus or checkDeveloperStatus fetches the server's update
 * records and parses them with DataProcessing. A compare step then asks the model to refetch
 * changed data with the old timestamp, holding the new timestamps in pending lists until
 * saveSyncedCategoryStatus or saveSyncedDeveloperStatus writes them. The one instance is shared,
 * and each getInstance call replaces its view.
 */
package com.zalsator.user.mobilecourtacts.dynamic.presenter;

import android.util.Log;

import com.android.volley.VolleyError;
import com.zalsator.user.mobilecourtacts.dynamic.MyApplication;
import com.zalsator.user.mobilecourtacts.dynamic.contract.Categories_C;
import com.zalsator.user.mobilecourtacts.dynamic.model.Categories_M;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Category;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Developer;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.MyResponse;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Notification;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.UpdateStatus;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DataProcessing;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DbConnection;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.RealmListener;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.ToastMessage;
import com.zalsator.user.mobilecourtacts.dynamic.model.volley.VolleyResponse;
import com.zalsator.user.mobilecourtacts.dynamic.model.volley.VollyListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class Categorie_P implements Categories_C.Categories_Presenter {
    /**
     * Static and overwritten by every getInstance call, so all view calls, including ones from
     * network replies that arrive late, go to the view passed most recently.
     */
    static Categories_C.Categories_View categories_view;
    private DataProcessing dataProcessing;
    private Categories_M model;
    /**
     * Created on the first getInstance call and reused after that, so the model and the pending
     * lists persist across every caller.
     */
    private static Categorie_P  single_instance;
    /**
     * Local update records that may already hold the server's newer time in memory. Each list is
     * set by its compare method and reaches the database only through the matching saveSynced
     * call, and it is null until a compare has run.
     */
    private ArrayList<UpdateStatus> pendingCategoryStatus, pendingDeveloperStatus;

   /**
    * Stores the given view even when the instance already exists, so a caller must pass the live
    * view here before it expects UI calls to reach that view.
    */
   public static Categorie_P getInstance(Categories_C.Categories_View categories_view) {
        Categorie_P.categories_view = categories_view;
        if (single_instance == null) {
            single_instance = new Categorie_P();
        }
        return single_instance;
    }

    /**
     * A non-empty list is shown, and an empty one becomes the EMPTY_LIST message. The list must
     * not be null, because size() is called on it.
     */
    @Override
    public void updateUI(ArrayList<Category> categoryArrayList) {
        if (categoryArrayList.size()>0){
            categories_view.updateUI(categoryArrayList);
        }
        else {
            categories_view.showErrorMessage(ToastMessage.EMPTY_LIST);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        categories_view.showErrorMessage(message);
    }

    /**
     * Reads only the local database, with no network call. An empty result shows EMPTY_LIST and is
     * logged, and it does not start a fetch.
     */
    @Override
    public void showCategories() {
        ArrayList<Category> list= DbConnection.getInstance(MyApplication.getContext()).getCategories();
        if (list.size()>0){
            categories_view.updateUI(list);
        }
        else {
            categories_view.showErrorMessage(ToastMessage.EMPTY_LIST);
            Log.e("TAG", "categories: not found in realm " );
        }
    }

    /**
     * The notifications are parsed and stored but not shown; getNotifications later reads the
     * stored copy. A failed request leaves the stored notifications as they were and gives no
     * message.
     */
    @Override
    public void syncNotifications() {
       //get from push server
        VolleyResponse.getInstance(MyApplication.getContext()).getResponse("http://api.server.example/api/auth/push-notification", new VollyListener() {
            @Override
            public void onSuccess(MyResponse response) {
                ArrayList<Notification> notifications=getProcessedNotification(response.getServerResponse());
                //saving in the realm
                saveNotification(notifications);
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * A null developer shows the EMPTY_LIST message instead of developer info.
     */
    @Override
    public void setDeveloperInfo(Developer developer) {
        if (developer != null) {
            categories_view.showDeveloperInfo(developer);
        }else
            categories_view.showErrorMessage(ToastMessage.EMPTY_LIST);
    }

    @Override
    public ArrayList<Notification> getNotifications() {
        return DbConnection.getInstance(MyApplication.getContext()).getNotifications();
    }



    /**
     * Starts the category sync chain. The parse and compare happen in the success callback, after
     * this method has returned, and a request error's message is shown on the view.
     */
    @Override
    public void checkCategoryStatus() {
        VolleyResponse.getInstance(MyApplication.getContext()).getResponse("http://api.server.example/api/auth/check-update", new VollyListener() {
            @Override
            public void onSuccess(MyResponse response) {
                Log.e("TAG", "categories: "+response.getServerResponse() );
                //processing of the response
               ArrayList<UpdateStatus> serverUpdateStatus= getProcessedUpdateStatus(response.getServerResponse());
                //check for upating categories
                compareStatusAndSync(serverUpdateStatus);

            }

            @Override
            public void onError(VolleyError error) {
                categories_view.showErrorMessage(error.getMessage());
            }
        });
    }
    /**
     * For each local "category" record, its datetime is checked against every server "category"
     * record. Key matches ignore case. On a mismatch, the local record takes the server time and
     * categories are fetched. An empty local list means no fetch happens. If several server
     * records differ, each one starts its own fetch.
     */
    private void compareStatusAndSync(ArrayList<UpdateStatus> serverUpdateStatus){
        //1. get local status
       ArrayList<UpdateStatus> updateStatusArrayList=DbConnection.getInstance(MyApplication.getContext()).getUpdateStatus("category");
        //2.check for category status

           for (UpdateStatus status:updateStatusArrayList){

            //2.1 category differs
               if(status.getCheck_Key().equalsIgnoreCase("category")){
                   // The old time is kept before the record is overwritten, because the fetch is
                   // sent with it. Example: local T1 and server T2 leave the record holding T2 in
                   // memory and call getCategoriesFromServer(T1).
                   String time=status.getCheck_Datetime();
                   Log.e("TAG", "act old time "+time );
                   for(UpdateStatus serverStatus : serverUpdateStatus){
                       if (serverStatus.getCheck_Key().equalsIgnoreCase("category")){
                           // The check ignores case, so two times that differ only in letter case
                           // count as equal and start no fetch.
                           if (!time.equalsIgnoreCase(serverStatus.getCheck_Datetime())) {
                               status.setCheck_Datetime(serverStatus.getCheck_Datetime()); //new time
                               //sending with old timestamp
                               Log.e("TAG", "categories: updating from server " );
                               // The model is looked up again on each mismatch, and this presenter
                               // is passed to it.
                               model = Categories_M.getInstance(this);
                               model.getCategoriesFromServer(time);
                           }
                       }
                   }

               }



        } //save the updated status
        // Not saved until the fetched categories are stored (saveSyncedCategoryStatus), so a
        // failed fetch is tried again at the next check.
        pendingCategoryStatus = updateStatusArrayList;
    }

    /**
     * Writes the timestamps held since the last compareStatusAndSync, and passes null if no
     * compare has run yet. Calling it before the fetched categories are stored would record the
     * new time even if the fetch then failed.
     */
    public void saveSyncedCategoryStatus() {
        saveUpdateStatus(pendingCategoryStatus);
    }

    /**
     * Same as the category save, for the list held by compareDeveloperStatusAndSync.
     */
    public void saveSyncedDeveloperStatus() {
        saveUpdateStatus(pendingDeveloperStatus);
    }
    /**
     * DataProcessing is a shared instance, and the field only keeps the last reference to it.
     */
    private ArrayList<UpdateStatus> getProcessedUpdateStatus(String response){
        dataProcessing =DataProcessing.getInstance();
        return dataProcessing.processUpdateStatus(response);
    }
    private ArrayList<Notification> getProcessedNotification(String response){
        dataProcessing =DataProcessing.getInstance();
        return dataProcessing.processNotification(response);
    }
    /**
     * The save result is not checked, because both callbacks are empty.
     */
    private void saveUpdateStatus(ArrayList<UpdateStatus> updateStatuses){
        DbConnection.getInstance(MyApplication.getContext()).saveUpdateStatus(updateStatuses, new RealmListener() {
            @Override
            public void onSuccess(String message) {

            }

            @Override
            public void onError(String message) {

            }
        });
    }
    /**
     * Both callbacks are empty, so a failed save gives no message.
     */
    private void saveNotification(ArrayList<Notification> notifications){
        DbConnection.getInstance(MyApplication.getContext()).saveNotifications(notifications, new RealmListener() {
            @Override
            public void onSuccess(String message) {

            }

            @Override
            public void onError(String message) {

            }
        });
    }
    /**
     * Sends three independent POST requests for categories, acts and act details, each with
     * compare_date set to "1". They run asynchronously with no fixed completion order, and every
     * response and error is dropped.
     */
    private void getFullJsonResponse(){
        Map<String,String> params=new WeakHashMap<>();
        params.put("compare_date","1");
        VolleyResponse.getInstance(MyApplication.getContext()).getPostResponse("http://api.server.example/api/auth/categories", params, new VollyListener() {
            @Override
            public void onSuccess(MyResponse response) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
        Map<String,String> paramacts=new WeakHashMap<String, String>();
        paramacts.put("compare_date","1");
        VolleyResponse.getInstance(MyApplication.getContext()).getPostResponse("http://api.server.example/api/auth/acts", paramacts, new VollyListener() {
            @Override
            public void onSuccess(MyResponse response) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
        Map<String,String> params_details=new WeakHashMap<String, String>();
        params_details.put("compare_date","1");
        VolleyResponse.getInstance(MyApplication.getContext()).getPostResponse("http://api.server.example/api/auth/act-details", params_details, new VollyListener() {
            @Override
            public void onSuccess(MyResponse response) {

            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Runs the same update request as checkCategoryStatus but compares the entrepreneur key.
     * Unlike the category check, a request error is ignored here.
     */
    @Override
    public void checkDeveloperStatus() {
        VolleyResponse.getInstance(MyApplication.getContext()).getResponse("http://api.server.example/api/auth/check-update", new VollyListener() {
            @Override
            public void onSuccess(MyResponse response) {
                ArrayList<UpdateStatus> serverUpdateStatus=DataProcessing.getInstance().processUpdateStatus(response.getServerResponse());
                compareDeveloperStatusAndSync(serverUpdateStatus);
            }

            @Override
            public void onError(VolleyError error) {

            }
        });
    }

    /**
     * Hands loading to the model's local-database read; this method returns nothing itself.
     */
    @Override
    public void showDeveloper() {
        model=Categories_M.getInstance(this);
        model.getDeveloperFromRealm();
    }

    /**
     * Same flow as compareStatusAndSync, but for the "entrepreneur" key. On a mismatch it sends
     * the old timestamp to syncDeveloperFromServer. The new timestamp is saved once the synced
     * developer is stored (saveSyncedDeveloperStatus).
     */
    private void compareDeveloperStatusAndSync(ArrayList<UpdateStatus> serverUpdateStatus) {
        //1. get local status
        ArrayList<UpdateStatus> updateStatusArrayList=DbConnection.getInstance(MyApplication.getContext()).getUpdateStatus("entrepreneur");
        //2.check for developer status

        for (UpdateStatus status:updateStatusArrayList){

            //2.1 developer differs
            if(status.getCheck_Key().equalsIgnoreCase("entrepreneur")){
                // Kept before the record takes the server's time, so the sync call is sent with
                // the old timestamp.
                String time=status.getCheck_Datetime();
                for(UpdateStatus serverStatus : serverUpdateStatus){
                    if (serverStatus.getCheck_Key().equalsIgnoreCase("entrepreneur")){
                        // Each differing server "entrepreneur" record starts its own sync call.
                        if (!time.equalsIgnoreCase(serverStatus.getCheck_Datetime())) {
                            status.setCheck_Datetime(serverStatus.getCheck_Datetime()); //new time
                            //sending with old timestamp
                            model=Categories_M.getInstance(this);
                            model.syncDeveloperFromServer(time);


                        }
                    }
                }

            }



        } //save the updated status once synced
        // Replaces the pending list even when no record matched. A later saveSyncedDeveloperStatus
        // then writes the records back unchanged.
        pendingDeveloperStatus = updateStatusArrayList;
    }


}
