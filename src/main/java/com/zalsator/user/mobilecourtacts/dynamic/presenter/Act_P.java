/*
 * Presenter between the act list view and Act_M. It asks the model to load acts by category,
 * filter them by keyword or search them, and forwards the lists to the view, adding a message for
 * empty search results or an empty detail list. checkActsStatus compares the server's "act"
 * timestamp with the stored one and, when they differ, has the model fetch acts again; the new
 * timestamp is saved only when the model calls saveSyncedStatus. One shared instance exists, and
 * each getInstance call replaces the static view.
 */
package com.zalsator.user.mobilecourtacts.dynamic.presenter;

import com.android.volley.VolleyError;
import com.zalsator.user.mobilecourtacts.dynamic.MyApplication;
import com.zalsator.user.mobilecourtacts.dynamic.contract.Acts_C;
import com.zalsator.user.mobilecourtacts.dynamic.model.Act_M;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Act;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.ActDetail;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Category;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.MyResponse;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.SearchResult;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.UpdateStatus;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DataProcessing;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DbConnection;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.RealmListener;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.ToastMessage;
import com.zalsator.user.mobilecourtacts.dynamic.model.volley.VolleyResponse;
import com.zalsator.user.mobilecourtacts.dynamic.model.volley.VollyListener;

import java.util.ArrayList;

public class Act_P implements Acts_C.Act_Presenter
{
    private Act_M model;
    static Acts_C.Act_View act_view;
    private static Act_P single_instance = null;
    private ArrayList<UpdateStatus> arrayList_pendingStatus;

    /**
     * The view is replaced even when the instance already exists, so all updates go to the most
     * recently passed view.
     */
    public static Act_P getInstance(Acts_C.Act_View view)
    {
        act_view = view;

        if (single_instance == null)
        {
            single_instance = new Act_P();
        }
        return single_instance;
    }


    @Override
    public void showActs(Category category)
    {
        model = Act_M.getInstance(this);
        model.getActsFromRealm(category);
    }

    @Override
    public void setActs(ArrayList<Act> mActs)
    {
        act_view.updateUI(mActs);
    }

    @Override
    public void getFilteredActList(String keyword, Category category)
    {
        model = Act_M.getInstance(this);
        model.getFilteredActsFromRealm(keyword, category);
    }

    @Override
    public void getSearchResultList(String keyword)
    {
        model = Act_M.getInstance(this);
        model.getSearchResultFromRealm(keyword);
    }

    @Override
    public void setSearchResults(ArrayList<SearchResult> mSearchResults)
    {
        // Both branches pass the list on, so the view receives even an empty list, followed by
        // EMPTY_SEARCH_LIST.
        if (mSearchResults.size()>0)
        {
            act_view.updateSearchResultUI(mSearchResults);
        }
        else
        {
            act_view.updateSearchResultUI(mSearchResults);
            act_view.showErrorMessage(ToastMessage.EMPTY_SEARCH_LIST);
        }
    }


    @Override
    public void goToActDetails(ArrayList<ActDetail> actDetailArrayList)
    {
        // Only the first detail is opened; with an empty list no navigation happens and TRY_AGAIN
        // is shown.
        if (actDetailArrayList.size() > 0)
        {
            act_view.goToActDetails(actDetailArrayList.get(0));
        }
        else
        {
            act_view.showErrorMessage(ToastMessage.TRY_AGAIN);
        }
    }

    @Override
    public void setErrorMessage(String str_Error)
    {
        act_view.showErrorMessage(str_Error);
    }

    @Override
    public void checkActsStatus(Category category)
    {
        // Failures of the check are ignored, so the stored timestamp stays and the next check
        // compares again.
        String url = "http://mc.court-acts.example/api/auth/check-update";
        VolleyResponse.getInstance(MyApplication.getContext()).getResponse(url, new VollyListener()
        {
            @Override
            public void onSuccess(MyResponse response)
            {
                DataProcessing dataProcessing = DataProcessing.getInstance();
                ArrayList<UpdateStatus> serverUpdateStatus = dataProcessing.processUpdateStatus(response.getServerResponse());
                compareStatusAndSync(category, serverUpdateStatus);
            }

            @Override
            public void onError(VolleyError error)
            {

            }
        });
    }
    private void compareStatusAndSync(Category category, ArrayList<UpdateStatus> serverUpdateStatus)
    {
        DbConnection dbConnection = DbConnection.getInstance(MyApplication.getContext());
        ArrayList<UpdateStatus> arrayList_updateStatus = dbConnection.getUpdateStatus("act");

        // Stored rows under "act" are matched case-insensitively against server rows: stored T1
        // against server T2 makes the model fetch with T1 and the row take T2; equal values start
        // nothing.
        for (UpdateStatus item_updatestatus : arrayList_updateStatus)
        {
            if (item_updatestatus.getCheck_Key().equalsIgnoreCase("act"))
            {
                // Held in a local, so the fetch gets the old timestamp even though the row is
                // updated after the call, and a second differing server row fetches again with the
                // same old value.
                String str_previousStatus = item_updatestatus.getCheck_Datetime();

                for (UpdateStatus serverStatus: serverUpdateStatus)
                {
                    if (serverStatus.getCheck_Key().equalsIgnoreCase("act"))
                    {
                        if (!str_previousStatus.equalsIgnoreCase(serverStatus.getCheck_Datetime()))
                        {
                            model = Act_M.getInstance(this);
                            model.getActsFromServer(category,str_previousStatus);
                            item_updatestatus.setCheck_Datetime(serverStatus.getCheck_Datetime());
                        }
                    }
                }
            }
        }
        // The new datetime is saved only once the fetched acts are stored (saveSyncedStatus), so a
        // failed fetch is tried again at the next check.
        arrayList_pendingStatus = arrayList_updateStatus;
    }

    /**
     * Called by the model once the fetch that compareStatusAndSync started is stored.
     */
    public void saveSyncedStatus()
    {
        // Saves the list from the most recent compare, even when no timestamp changed; a second
        // check before this call replaces it.
        saveUpdateStatus(arrayList_pendingStatus);
    }
    private void saveUpdateStatus(ArrayList<UpdateStatus> arrayList)
    {
        DbConnection dbConnection = DbConnection.getInstance(MyApplication.getContext());

        // Save results are ignored; if the write fails the old timestamp remains and the next
        // check fetches once more.
        dbConnection.saveUpdateStatus(arrayList, new RealmListener() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void syncAllActDetails(String str_previousStatus)
    {

    }
}
