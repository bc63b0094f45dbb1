/*
 * Loads act details for the act-detail presenter, either from local Realm storage or by posting a
 * compare date to the server, parsing the reply, saving it and then asking the presenter to show
 * the act. The server path runs getResponseFromServer, then processActDetails, then
 * saveActDetails, and each step starts only when the previous callback fires. All results and
 * errors go to the one static presenter.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model;

import com.android.volley.VolleyError;
import com.zalsator.user.mobilecourtacts.dynamic.MyApplication;
import com.zalsator.user.mobilecourtacts.dynamic.contract.Act_Details_C;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Act;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.ActDetail;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.MyResponse;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DataProcessing;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.DbConnection;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.RealmListener;
import com.zalsator.user.mobilecourtacts.dynamic.model.helper.ToastMessage;
import com.zalsator.user.mobilecourtacts.dynamic.model.volley.VolleyResponse;
import com.zalsator.user.mobilecourtacts.dynamic.model.volley.VollyListener;
import com.zalsator.user.mobilecourtacts.dynamic.presenter.ActDetail_P;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class ActDetail_M implements Act_Details_C.ActDetail_Model {
    private static ActDetail_M single_instance = null;
    /**
     * Static and replaced on every getInstance call, so the presenter passed most recently
     * receives every callback, including those of requests started earlier.
     */
    private static ActDetail_P presenter;


    public static ActDetail_M getInstance(ActDetail_P presenter)
    {
        ActDetail_M.presenter = presenter;
        if (single_instance == null)
            single_instance = new ActDetail_M();
        return single_instance;
    }

    @Override
    public void getActDetailsFromRealm(Act act) {
        DbConnection dbConnection = DbConnection.getInstance(MyApplication.getContext());
        ArrayList<ActDetail> actDetails = dbConnection.getActDetails(act);
        // Only the first stored detail is shown; an empty result becomes the EMPTY_LIST message
        // rather than an empty update.
        if (actDetails.size()>0)
        {
            presenter.updateUI(actDetails.get(0));
        }else {
            presenter.showErrorMessage(ToastMessage.EMPTY_LIST);
        }
    }

    @Override
    public void getResponseFromServer(final Act act,final String compareDate) {
        VolleyResponse volleyResponse = VolleyResponse.getInstance(MyApplication.getContext());
        String url = "http://backend.example/api/auth/act-details";
        Map<String ,String> mapData = new WeakHashMap<>();
        // The act itself is not sent; the server is asked only by date, and the act is kept for
        // the callback so the presenter knows which act to show after saving.
        mapData.put("compare_date",compareDate);
        volleyResponse.getPostResponse(url, mapData, new VollyListener() {
            @Override
            public void onSuccess(MyResponse response) {
                processActDetails(act,response.getServerResponse());
            }
            @Override
            public void onError(VolleyError error) {
                // Every Volley failure, whatever its cause, is reported as the INTERNET_CONNECTION
                // message.
                presenter.showErrorMessage(ToastMessage.INTERNET_CONNECTION);
            }
        });
    }

    private void processActDetails(final Act act,String serverResponse){
        DataProcessing dataProcessing = DataProcessing.getInstance();
        ArrayList<ActDetail> actDetails = dataProcessing.processActDetailList(serverResponse);
        saveActDetails(act,actDetails);
    }

    private void saveActDetails(final Act act, ArrayList<ActDetail> actDetails) {
        DbConnection dbConnection = DbConnection.getInstance(MyApplication.getContext());
        dbConnection.saveActDetails(actDetails, new RealmListener() {
            @Override
            public void onSuccess(String realmResponse) {
                // Runs only after the Realm write succeeds; a failed write reaches no presenter
                // method.
                presenter.saveSyncedStatus();
                presenter.showActDetails(act);
            }

            @Override
            public void onError(String realmResponse) {

            }
        });
    }
}
