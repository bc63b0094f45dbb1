/*
 * Supplies the typeface from the SolaimanLipi.ttf asset; each getTypeface call loads a new
 * Typeface from the app's assets.
 */
package com.zalsator.user.mobilecourtacts.dynamic.model.helper;

import android.graphics.Typeface;

import com.zalsator.user.mobilecourtacts.dynamic.MyApplication;

public class MyFont {
    private  Typeface typeface;

    private static final MyFont ourInstance = new MyFont();

    public static MyFont getInstance() {
        return ourInstance;
    }

    private MyFont() {
    }

    public Typeface getTypeface() {
        return Typeface.createFromAsset(MyApplication.getContext().getAssets(),"SolaimanLipi.ttf");
    }
}
