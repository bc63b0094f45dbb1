/*
 * Presents the developer's details and image to one shared view and keeps the local developer
 * record in step with the server. showDeveloper asks the Developer_M model to read from the local
 * database, while setDeveloper, setDeveloperImage and setErrorMessage forward results to the view.
 * checkDeveloperStatus fetches the server's update records, and compareStatusAndSync asks the
 * model to resync when a timestamp differs. saveSyncedStatus writes the new timestamps later.
 */
package com.zalsator.user.mobilecourtacts.dynamic.presenter;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.zalsator.user.mobilecourtacts.dynamic.MyApplication;
import com.zalsator.user.mobilecourtacts.dynamic.contract.Developer_C;
import com.zalsator.user.mobilecourtacts.dynamic.model.Developer_M;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Developer;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.MyResponse;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.UpdateStatus;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DataProcessing;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DbConnection;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.RealmListener;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.ToastMessage;
import com.zalsator.user.mobilecourtacts.dynamic.model.volley.VolleyResponse;
import com.zalsator.user.mobilecourtacts.dynamic.model.volley.VollyListener;

import java.util.ArrayList;

public class Developer_P implements Developer_C.Developer_Presenter {
    /**
     * Static and replaced by every getInstance call, so the view passed most recently gets all UI
     * calls.
     */
    private static Developer_C.Developer_View developer_view;
    private Developer_C.Developer_Model model;
    private static Developer_P  single_instance;
    /**
     * Local "entrepreneur" records that carry the server time in memory after a compare. The list
     * is null until compareStatusAndSync has run.
     */
    private ArrayList<UpdateStatus> pendingUpdateStatus;

    /**
     * Rebinds the view on every call but builds the presenter only once, so the pending list and
     * model survive across screens.
     */
    public static Developer_P getInstance(Developer_C.Developer_View developer_view) {
        Developer_P.developer_view = developer_view;
        if (single_instance == null) {
            single_instance = new Developer_P();
        }
        return single_instance;
    }
    @Override
    public void showDeveloper() {
        model= Developer_M.getInstance(this);

        model.getDeveloperFromRealm();
    }

    /**
     * A null developer shows EMPTY_LIST instead of the details.
     */
    @Override
    public void setDeveloper(Developer developer) {
        if (developer != null) {
            developer_view.updateUI(developer);
        }
        else {
            developer_view.showErrorMessage(ToastMessage.EMPTY_LIST);
        }
    }

    /**
     * The message is dropped, so nothing reaches the view.
     */
    @Override
    public void setSuccessMessage(String message) {

    }

    public void setDeveloperImage(Bitmap bitmap) {
        developer_view.setDeveloperImage(bitmap);
    }

    @Override
    public void setErrorMessage(String message) {
        developer_view.showErrorMessage(message);
    }

    /**
     * The compare runs in the success callback after this method returns. A request error is
     * ignored, so the next call is the only retry.
     */
    @Override
    public void checkDeveloperStatus() {
        VolleyResponse.getInstance(MyApplication.getContext()).getResponse("http://api.server.example/api/auth/check-update", new VollyListener() {
            @Override
            public void onSuccess(MyResponse response) {
                ArrayList<UpdateStatus> serverUpdateStatus=DataProcessing.getInstance().processUpdateStatus(response.getServerResponse());
                compareStatusAndSync(serverUpdateStatus);
            }
            @Override
            public void onError(VolleyError error) {

            }
        });
    }
    /**
     * Compares each local "entrepreneur" record with the server records, ignoring case. On a
     * mismatch it sends the old timestamp to the model for a sync. The new time is saved only once
     * the synced developer is stored (saveSyncedStatus), so a failed sync is tried again.
     */
    private void compareStatusAndSync(ArrayList<UpdateStatus> serverUpdateStatus) {
        //1. get local status
        ArrayList<UpdateStatus> updateStatusArrayList=DbConnection.getInstance(MyApplication.getContext()).getUpdateStatus("entrepreneur");
        //2.check for developer status

        for (UpdateStatus status:updateStatusArrayList){

            //2.1 developer differs
            if(status.getCheck_Key().equalsIgnoreCase("entrepreneur")){
                // The old time is saved before the overwrite. Example: local T1 and server T2
                // leave T2 in memory and call syncDeveloperFromServer(T1), while an equal time
                // starts no sync.
                String time=status.getCheck_Datetime();
                for(UpdateStatus serverStatus : serverUpdateStatus){
                    if (serverStatus.getCheck_Key().equalsIgnoreCase("entrepreneur")){
                        // The comparison ignores case, and each differing server record starts a
                        // separate sync.
                        if (!time.equalsIgnoreCase(serverStatus.getCheck_Datetime())) {
                            status.setCheck_Datetime(serverStatus.getCheck_Datetime()); //new time
                            //sending with old timestamp
                            model= Developer_M.getInstance(this);
                            model.syncDeveloperFromServer(time);


                        }
                    }
                }

            }



        } //save the updated status once synced
        // A list with no changes still replaces the pending one, so saveSyncedStatus then writes
        // unchanged records.
        pendingUpdateStatus = updateStatusArrayList;
    }

    /**
     * Passes null if no compare has run yet, and calling it before the sync is stored records the
     * new time early.
     */
    public void saveSyncedStatus() {
        saveUpdateStatus(pendingUpdateStatus);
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
}
