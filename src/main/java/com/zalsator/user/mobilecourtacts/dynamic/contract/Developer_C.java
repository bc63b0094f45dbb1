/*
 * Declares the view, presenter and model roles for the developer screen: the model reads the
 * developer from Realm or syncs it from the server, and the presenter passes the record, its
 * downloaded image or an error to the view.
 */
package com.zalsator.user.mobilecourtacts.dynamic.contract;

import android.graphics.Bitmap;

import com.zalsator.user.mobilecourtacts.dynamic.model.entity.Developer;

public interface Developer_C {
    interface Developer_View{
        void updateUI(Developer developer);
        void showErrorMessage(String msg);
        void setDeveloperImage(Bitmap bitmap);
    }

    interface Developer_Presenter{
        void setDeveloper(Developer developer);
        void setSuccessMessage(String msg);
        void setErrorMessage(String msg);
        void checkDeveloperStatus();
        void showDeveloper();
    }

    interface Developer_Model{
        void getDeveloperFromRealm();
         void syncDeveloperFromServer(final String compareDate);
    }
}
