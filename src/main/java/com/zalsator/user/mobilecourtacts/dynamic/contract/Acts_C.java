/*
 * Declares the view, presenter and model roles for the acts list. The model loads acts for a
 * category from the server or from Realm, filters them or searches by text, and hands lists back
 * through the presenter. The presenter then pushes those lists to the view or opens an act's
 * details.
 */
package com.zalsator.user.mobilecourtacts.dynamic.contract;

import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Act;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.ActDetail;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Category;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.SearchResult;

import java.util.ArrayList;

public interface Acts_C {
    interface Act_View{
        void showSuccessMessage(String msg);
        void showErrorMessage(String msg);
        void updateUI(ArrayList<Act> acts);
        void manageRecyclerItemTouch();
        void goToActDetails(ActDetail actDetails);
        void updateSearchResultUI(ArrayList<SearchResult> searchResults);
    }

    interface Act_Presenter{
        void checkActsStatus(Category category);
        void syncAllActDetails(String s);
        void setErrorMessage(String msg);
        void setActs(ArrayList<Act> acts);
        void getFilteredActList(String s, Category category);
        void getSearchResultList(String s);
        void setSearchResults(ArrayList<SearchResult> searchResults);
        void showActs(Category category);
        void goToActDetails(ArrayList<ActDetail> actDetails);
    }

    interface Act_Model{
        /**
         * Implementations post compareDate as the compare_date field and, once the acts are saved,
         * ask the presenter to show that category's acts.
         */
        void getActsFromServer(Category category,final String compareDate);
        void getResponseFromServer();
        boolean checkLocalDb();
        void getActsFromRealm(Category category);
        void getFilteredActsFromRealm(String s, Category category);
        void getSearchResultFromRealm(String s);
    }
}
