/*
 * Declares the view, presenter and model roles for the act-detail screen. The model fetches
 * details from the server or from local Realm storage and reports back through the presenter,
 * which passes a single ActDetail or an error text on to the view.
 */
package com.zalsator.user.mobilecourtacts.dynamic.contract;

import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Act;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.ActDetail;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Category;

import java.util.ArrayList;

public interface Act_Details_C {
    interface ActDetail_View {
       void showSuccessMessage(String msg);
       void showErrorMessage(String msg);
       void updateUI(ActDetail act);
       void manageRecyclerItemTouch();
    }

    interface ActDetail_Presenter {
       void checkActDetails(Act act);
       void showActDetails(Act act);
       void updateUI(ArrayList<ActDetail> actDetails);
       void updateUI(ActDetail actDetail);
       void showErrorMessage(String msg);
       void showActDetails(Category category);
    }

    interface ActDetail_Model {
        /**
         * compareDate is sent to the server as the compare_date form field.
         */
        void getResponseFromServer(Act act, final String compareDate);
        void getActDetailsFromRealm(Act act);
    }
}
