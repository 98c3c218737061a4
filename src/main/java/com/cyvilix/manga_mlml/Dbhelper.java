/*
 * Opens the prepackaged datukmega.sqlite database at version 1 through SQLiteAssetHelper, which
 * copies it from the app's assets on first use.
 */
package com.cyvilix.manga_mlml;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class Dbhelper extends SQLiteAssetHelper{
    public final Context mcontext;

    private  static String Dbnme ="datukmega.sqlite";

    public Dbhelper(Context context) {

        super(context, Dbnme, null, 1);
        mcontext=context;
    }
}
