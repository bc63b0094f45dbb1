/*
 * Declares the view, presenter and model roles for the category screen, which also shows developer
 * info and notifications. The model loads categories and the developer record from the server or
 * from Realm and reports through the presenter, which forwards lists, the developer or error text
 * to the view.
 */
package com.zalsator.user.mobilecourtacts.dynamic.contract;

import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Category;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Developer;
import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Notification;

import java.util.ArrayList;

public interface Categories_C {
    interface Categories_View{
        void showSuccessMessage(String msg);
        void showErrorMessage(String msg);
        void updateUI(ArrayList<Category> categories);
        void showDeveloperInfo(Developer developer);
    }

    interface Categories_Presenter{
        void checkCategoryStatus();
        void checkDeveloperStatus();
        void syncNotifications();
        void setDeveloperInfo(Developer developer);
        void updateUI(ArrayList<Category> categories);
        void showErrorMessage(String msg);
        void showDeveloper();
        void showCategories();
        ArrayList<Notification> getNotifications();
    }

    interface Categories_Model{
        /**
         * compareDate is posted as the compare_date field of the request.
         */
        void getCategoriesFromServer(final String compareDate);
        void getCategoriesFromRealm();
        void getDeveloperFromRealm();
    }
}
