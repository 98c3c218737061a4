/*
 * Wraps one SQLite database, opened through Dbhelper, behind a single shared instance and answers
 * the screen's lookups. It runs prefix queries that return up to six suggestion words, an exact
 * case-insensitive English lookup that returns a cursor, and a walk from word ids through relation
 * rows to definition text. open must run before any query, since each query uses the handle it
 * sets.
 */
package com.cyvilix.manga_mlml;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DataAdapter {
    protected static final String TAG = "DataAdapter";
    private SQLiteOpenHelper sqLiteOpenHelper;
    private SQLiteDatabase mDb;

    /**
     * Built by the first getInstance call and then kept, so the Context given that first time is
     * the one Dbhelper holds.
     */
    private static DataAdapter instance;

    private DataAdapter(Context context) {
        sqLiteOpenHelper = new Dbhelper(context);
    }

    public static DataAdapter getInstance(Context context) {
        if (instance == null) {
            instance = new DataAdapter(context);
        }
        return instance;
    }


    public void open() {
        // The helper keeps the database it opened, so repeated calls return the same handle.
        mDb = sqLiteOpenHelper.getWritableDatabase();
    }

    public void close() {
        if (mDb != null) {
            mDb.close();
        }
    }

    /**
     * Returns up to six words starting with sh, or null when none match, so callers check for null
     * before size. The prefix is bound as a parameter with % appended; only the fixed limit is
     * joined into the SQL text.
     */
    public ArrayList<String> getArrayMl_Ml(String sh) throws SQLException {
        int lim = 6; //Number of Suggestions for Auto-Complete
        ArrayList<String> array = new ArrayList<String>();
        Cursor mcur = mDb.rawQuery("select word from word where word like ? limit "+lim, new String[]{sh + "%"});
        if (mcur.getCount() < 1) {
            mcur.close();
            return null;
        }
        mcur.moveToFirst();
        int i = 0;
        do {
            String str = mcur.getString(0);
            array.add(str);
            i++;
        } while (mcur.moveToNext() && i<lim);
        mcur.close();
        return array;  }
    /**
     * Same prefix lookup as getArrayMl_Ml, run on the enml table; distinct drops repeated words,
     * and moveToNext from the cursor's start position reads row 0 first.
     */
    public ArrayList<String> getArrayEn_Ml(String sh) throws SQLException {
        Log.d("ADebugTag", "Value: "+sh);
        int lim = 6; //Number of Suggestions for Auto-Complete
        ArrayList<String> array = new ArrayList<String>();
        Cursor mcur = mDb.rawQuery("select distinct word from enml where word like ? limit "+lim, new String[]{sh + "%"});
        if (mcur.getCount() < 1) {
            mcur.close();
            return null;
        }
        int i = 0;
        while (mcur.moveToNext() &&i<lim) {
            String str = mcur.getString(0);
            array.add(str);
            i++;
        }
        mcur.close();
        return array;
    }

    /**
     * Returns the open cursor of every enml row whose word equals var ignoring case, and the
     * caller must close it. With no rows the cursor is closed here and null is returned.
     */
    public Cursor getvalues_enml(String var) throws SQLException
    {
        Cursor mcur=mDb.rawQuery("select * from enml where word=? collate nocase", new String[]{var});

        if(mcur.getCount() >0 && mcur != null ) {
            return mcur;
        }

        mcur.close();
        return null;
    }

    /**
     * Results fill the 50 slots from index 0 in query order and the rest stay null, so callers
     * read until the first null. No match gives an all-null array, never null.
     */
    public String[] getvalues_mlml(String val) throws SQLException {
        // Matches val or val plus one digit from 1 to 4; for "ab" that is ab, ab1, ab2, ab3 and
        // ab4. Each matching word id then leads to its relation rows, and each relation row gives
        // one definition row.
        Cursor cursor_word = mDb.rawQuery("select id from word where word like ? or word like ? or word like ? or word like ? or word like ?",
                new String[]{val, val + "1", val + "2", val + "3", val + "4"});
        String[] defn_val = new String[50];
        Cursor cursor_defn = null;
        Cursor cursor_relation = null;
        if (cursor_word.getCount() > 0) {
            int j = 0;
            cursor_word.moveToFirst();
            do {
                int index_word = cursor_word.getColumnIndex("id");
                String id_word = cursor_word.getString(index_word);
                String sql_relation = "select id_definition from relation where id_word=?";
                cursor_relation = mDb.rawQuery(sql_relation, new String[]{id_word});
                while (cursor_relation.moveToNext()) {
                    int index_relation = cursor_relation.getColumnIndex("id_definition");
                    String id_definition = cursor_relation.getString(index_relation);
                    String sql_definition = "select definition from definition where id=?";
                    cursor_defn = mDb.rawQuery(sql_definition, new String[]{id_definition});
                    cursor_defn.moveToFirst();
                    defn_val[j] = cursor_defn.getString(0);
                    j++;
                    cursor_defn.close();

                }
                cursor_relation.close();
            } while (cursor_word.moveToNext());

        }
        cursor_word.close();
        return defn_val;
    }
}
