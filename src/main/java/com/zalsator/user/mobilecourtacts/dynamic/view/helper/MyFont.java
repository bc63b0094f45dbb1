/*
 * Gives this package's adapters one shared instance whose getTypeface loads the SolaimanLipi font
 * from the application assets.
 */
package com.zalsator.user.mobilecourtacts.dynamic.view.helper;

import android.graphics.Typeface;

import com.zalsator.user.mobilecourtacts.dynamic.MyApplication;

class MyFont {
    private static final MyFont ourInstance = new MyFont();
    private Typeface typeface;

    static MyFont getInstance() {
        return ourInstance;
    }

    private MyFont() {
    }

    /**
     * Reads the asset again on every call, so each view holder that calls it gets its own new
     * Typeface.
     */
    public Typeface getTypeface() {
        return  Typeface.createFromAsset(MyApplication.getContext().getAssets(),"SolaimanLipi.ttf");
    }
}
