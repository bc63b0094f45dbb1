/*
 * Presenter between the act-detail view and ActDetail_M. Details are loaded from Realm through the
 * model and handed to the view through updateUI; checkActDetails asks the server's check-update
 * endpoint for timestamps and, when the stored "actDetail" timestamp differs, has the model fetch
 * fresh details. The new timestamp is kept pending until the model calls saveSyncedStatus. A
 * single shared instance serves every caller, and the view sits in a static field that each
 * getInstance call replaces.
 */
package com.zalsator.user.mobilecourtacts.dynamic.presenter;

import com.android.volley.VolleyError;
import com.zalsator.user.mobilecourtacts.dynamic.MyApplication;
import com.zalsator.user.mobilecourtacts.dynamic.contract.Act_Details_C;
import com.zalsator.user.mobilecourtacts.dynamic.model.ActDetail_M;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Act;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.ActDetail;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Category;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.MyResponse;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.UpdateStatus;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DataProcessing;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DbConnection;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.RealmListener;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.ToastMessage;
import com.zalsator.user.mobilecourtacts.dynamic.model.volley.VolleyResponse;
import com.zalsator.user.mobilecourtacts.dynamic.model.volley.VollyListener;

import java.util.ArrayList;

public class ActDetail_P implements Act_Details_C.ActDetail_Presenter
{
    private ActDetail_M model;
    static Act_Details_C.ActDetail_View actDetail_view;
    private static ActDetail_P single_instance = null;
    /**
     * Stored statuses from the last compare, with changed timestamps already applied; written out
     * only through saveSyncedStatus.
     */
    private ArrayList<UpdateStatus> arrayList_pendingStatus;

    /**
     * Each call swaps in the given view even when the instance already exists, so results go to
     * the most recently passed view.
     */
    public static ActDetail_P getInstance(Act_Details_C.ActDetail_View view)
    {
        actDetail_view = view;

        if (single_instance == null)
        {
            single_instance = new ActDetail_P();
        }
        return single_instance;
    }

    @Override
    public void showActDetails(Act act)
    {
        model = ActDetail_M.getInstance(this);
        model.getActDetailsFromRealm(act);
    }

    @Override
    public void showActDetails(Category category)
    {
    }

    @Override
    public void updateUI(ActDetail mActDetail)
    {
        actDetail_view.updateUI(mActDetail);
    }

    @Override
    public void updateUI(ArrayList<ActDetail> mActDetail)
    {
        // Only the first detail is shown; an empty list shows EMPTY_LIST and still sends a blank
        // ActDetail so the view receives an update.
        if (mActDetail.size() > 0)
        {
            actDetail_view.updateUI(mActDetail.get(0));
        }
        else
        {
            actDetail_view.showErrorMessage(ToastMessage.EMPTY_LIST);
            ActDetail actDetail = new ActDetail();
            actDetail_view.updateUI(actDetail);
        }
    }

    @Override
    public void showErrorMessage(String str_Error)
    {
        actDetail_view.showErrorMessage(str_Error);
    }

    @Override
    public void checkActDetails(Act act)
    {
        // A failed check leaves the stored timestamp as it is; on success the response is parsed
        // into UpdateStatus entries and compared.
        String url = "http://mc.court-acts.example/api/auth/check-update";
        VolleyResponse.getInstance(MyApplication.getContext()).getResponse(url, new VollyListener()
        {
            @Override
            public void onSuccess(MyResponse response)
            {
                DataProcessing dataProcessing = DataProcessing.getInstance();
                ArrayList<UpdateStatus> serverUpdateStatus = dataProcessing.processUpdateStatus(response.getServerResponse());
                compareStatusAndSync(act, serverUpdateStatus);
            }

            @Override
            public void onError(VolleyError error)
            {

            }
        });
    }
    private void compareStatusAndSync(Act act, ArrayList<UpdateStatus> serverUpdateStatus)
    {
        DbConnection dbConnection = DbConnection.getInstance(MyApplication.getContext());
        ArrayList<UpdateStatus> arrayList_updateStatus = dbConnection.getUpdateStatus("actDetail");

        // Compares case-insensitively: a stored "actDetail" row at T1 against a server row at T2
        // sets the row to T2 and makes the model fetch with T1; when both read T1 nothing is
        // fetched.
        for (UpdateStatus item_updatestatus : arrayList_updateStatus)
        {
            if (item_updatestatus.getCheck_Key().equalsIgnoreCase("actDetail"))
            {
                // Read before the inner loop, so every matching server row is compared with the
                // old value even after the row is updated; two differing server rows start two
                // fetches.
                String str_previousStatus = item_updatestatus.getCheck_Datetime();

                for (UpdateStatus serverStatus: serverUpdateStatus)
                {
                    if (serverStatus.getCheck_Key().equalsIgnoreCase("actDetail"))
                    {
                        if (!str_previousStatus.equalsIgnoreCase(serverStatus.getCheck_Datetime()))
                        {
                            item_updatestatus.setCheck_Datetime(serverStatus.getCheck_Datetime());
                            model = ActDetail_M.getInstance(this);
                            model.getResponseFromServer(act,str_previousStatus);
                        }
                    }
                }
            }
        }
        // The new datetime is saved only once the fetched details are stored (saveSyncedStatus),
        // so a failed fetch is tried again at the next check.
        arrayList_pendingStatus = arrayList_updateStatus;
    }

    /**
     * Called by the model once the fetch that compareStatusAndSync started is stored.
     */
    public void saveSyncedStatus()
    {
        // A second check before this call replaces the pending list, so only the latest compare is
        // saved.
        saveUpdateStatus(arrayList_pendingStatus);
    }
    private void saveUpdateStatus(ArrayList<UpdateStatus> arrayList)
    {
        DbConnection dbConnection = DbConnection.getInstance(MyApplication.getContext());

        // Both Realm outcomes are ignored, so a failed save leaves the old timestamp and the next
        // check fetches again.
        dbConnection.saveUpdateStatus(arrayList, new RealmListener() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }
}
