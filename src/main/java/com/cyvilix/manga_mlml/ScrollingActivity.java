/*
 * Runs the dictionary screen. Text typed in the box is looked up through the shared DataAdapter as
 * the user types, and the screen shows up to six numbered suggestions. A tap on a suggestion, the
 * search button or the keyboard search key passes a word to data, which stores it as a recent
 * search and lists its definitions. Text starting with an ASCII letter, digit or space uses the
 * enml table; other text is rewritten by chillaksharam and looked up through the word, relation
 * and definition tables. The results LinearLayout is rebuilt from scratch on every change. Short
 * clipboard text is copied into the box on start and resume.
 */
package com.cyvilix.manga_mlml;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class ScrollingActivity extends AppCompatActivity{
    private AdView adView;
    /**
     * Name of the private preferences file for recent searches; each key is a decimal index and
     * each value is a searched string.
     */
    public static final String prefnme = "mangaWordlist";
    /**
     * Next key to write in the recent-search preferences. showRecents computes it when the activity
     * starts and again whenever the history is shown.
     */
    public int integ=0;
    /**
     * Latest clipboard text, read in onCreate and onResume; it stays null, or keeps its old value,
     * when the clipboard has no readable text item.
     */
    public String clipdata= null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
//       Advertising
        MobileAds.initialize(this,"ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX"); //App ad_id
        adView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        // Gets the clipboard data

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        try {
             // getPrimaryClip can return null and the cast needs a String; either failure lands in
             // the catch and leaves clipdata null.
             clipdata = (String) clipboard.getPrimaryClip().getItemAt(0).getText();
        }
         catch (Exception e) { Log.d("Clipdata", "onCreate: clipdata Error"); }

        final EditText edittxt=(EditText)findViewById(R.id.editText);

//        To modify the keyboard
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Holds the suggestion rows; the adapter's queries return at most six suggestions, which
        // fit in the ten slots.
        final TextView[] textViews = new TextView[10];
        Button button=(Button)findViewById(R.id.button);
        Button clearfn = (Button) findViewById(R.id.clear);
        final DataAdapter dbadapter = DataAdapter.getInstance(this);
        // The shared adapter must be open before the text watcher runs any query.
        dbadapter.open();

        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.rl);

                   edittxt.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

            }

            // Rebuilds the results area on every edit. Trimmed text whose first character is an
            // ASCII letter, digit or space goes to getArrayEn_Ml; any other text is passed through
            // chillaksharam to getArrayMl_Ml. Blank text leaves the area empty.
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

                 linearLayout.removeAllViews();
                String value = (edittxt.getText().toString()).trim();
                ArrayList<String> values = null;
                if (value.length()>0) {
                    if(!isAlpha(value)){
                        values = dbadapter.getArrayMl_Ml(chillaksharam(value));
                        Log.d("ADebug", "onTextChanged: "+ value);
                    }else {
                        Log.d("ADebug", "onTextChanged: "+value);
                        values=dbadapter.getArrayEn_Ml(value);
                         }
                            if(values != null && values.size() > 0) {
                                // Auto-suggest list
                                for (int i = 0; i < values.size(); i++) {
                                    // Copied into a final local so each click listener keeps its
                                    // own row index.
                                    final int j = i;
                                    textViews[i] = new TextView(ScrollingActivity.this);
                                    LinearLayout.LayoutParams params =
                                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                                    textViews[i].setPadding(5, 5, 5, 5);
                                    params.setMargins(20, 15, 10, 5);
                                    textViews[i].setLayoutParams(params);
                                    textViews[i].setTextColor(Color.parseColor("#000000"));
                                    textViews[i].setTextSize(20);
                                    textViews[i].setText((i + 1) + ". " + values.get(i));
                                    linearLayout.addView(textViews[i], params);

                                    // values is assigned more than once, so it is copied to a
                                    // final local that the listener can capture.
                                    final ArrayList<String> suggestions = values;
                                    textViews[i].setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            try {
                                                utils.hideKeyboard(ScrollingActivity.this);
                                                data(suggestions.get(j));
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                }
                            }else{
                                // With no suggestions, a single fixed message is shown in the
                                // first slot.
                                textViews[0] = new TextView(ScrollingActivity.this);
                                LinearLayout.LayoutParams nullparams =
                                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                textViews[0].setLayoutParams(nullparams);
                                textViews[0].setPadding(5, 5, 5, 5);
                                nullparams.setMargins(90, 44, 20, 40);
                                textViews[0].setTextSize(20);
                                textViews[0].setTextColor(Color.parseColor("#000000"));
                                textViews[0].setShadowLayer(1, -1, 1, Color.GRAY);
                                textViews[0].setText("\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02 \u0d28\u0d3f\u0d18\u0d23\u0d4d\u0d1f\u0d41");
                                linearLayout.addView(textViews[0]);
                            }

                        }

            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Setting empty text also clears the area through the watcher; then the recent-search list
        // is drawn.
        clearfn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                edittxt.setText("");
                linearLayout.removeAllViews();
                showRecents(linearLayout);

            }
        });


//        To start the data method when search button is clicked.
        button.setOnClickListener(
                new View.OnClickListener(){
                    @Override
                    public  void onClick(View v) {
                        utils.hideKeyboard(ScrollingActivity.this);
                        try {
                        // The button passes the raw text; data trims it and applies chillaksharam
                        // itself for non-alphanumeric input.
                        data(edittxt.getText().toString());
                        }
                        catch (IOException e) {
                            e.printStackTrace();
                        }


                    }
                }
        );

//        To enable ime key in keyboard
        edittxt.setOnEditorActionListener(
                new EditText.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        boolean handled = false;
                        // Only the keyboard's search action is handled; returning false for any
                        // other action leaves it to the default handling.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            try {
                                utils.hideKeyboard(ScrollingActivity.this);
                                data(chillaksharam(edittxt.getText().toString()));
                            }
                            catch (IOException e) {
                                e.printStackTrace();
                            }
                            handled = true;
                        }
                        return handled;
                    }
                });
        //Automatic Data extraction when clipboard is filled with text shorter than 15 characters

        showRecents(linearLayout);
        // Recents are drawn first so that, when short clipboard text is placed in the box, the
        // text watcher replaces them with suggestions for that text. Clipboard text of 15 or more
        // characters is ignored.
        if(clipdata != null && clipdata.length()<15) {
            edittxt.setText(clipdata);
            edittxt.setSelection(clipdata.length());
        }

    }
    /**
     * Shows definitions for value. It first writes value into the box and stores it as a recent
     * search. It then fills the results area from the enml lookup when the trimmed value starts
     * with an ASCII letter, digit or space, and from getvalues_mlml otherwise. Blank input and
     * database errors show fixed messages instead.
     */
    public void data(String value) throws IOException {
        DataAdapter dbadapter = DataAdapter.getInstance(this);
        // Fifty slots, the same size getvalues_mlml returns; the English branch writes each row's
        // definition into it by index.
        String[] defn_val = new String[50];
        EditText edittxt=(EditText)findViewById(R.id.editText);
        // Setting the text fires the watcher, which draws suggestions; the branches below clear
        // the area after that, so the definitions replace the suggestions.
        edittxt.setText(value);
        edittxt.requestFocus();
        edittxt.setSelection(value.length());
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.rl);
        // for recent searches
        SharedPreferences sharedpref = getSharedPreferences(prefnme, MODE_PRIVATE);
        SharedPreferences.Editor sharededitor = sharedpref.edit();
        // Keys are decimal strings of integ.
        sharededitor.putString(String.valueOf(integ),value);
        integ = integ + 1;
        sharededitor.apply();

        // Hands back the handle already opened in onCreate, since the helper caches it.
        dbadapter.open();
        // Blank means nothing is left once spaces are removed; for example, three spaces show a
        // fixed message and no lookup runs.
        if(value.replaceAll(" ","").equals("")){
            linearLayout.removeAllViews();
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(params);
            textView.setPadding(5, 5, 5, 5);
            params.setMargins(90, 44, 20, 40);
            textView.setTextSize(20);
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setShadowLayer(1, -1, 1, Color.GRAY);
            textView.setText("\u0d12\u0d28\u0d4d\u0d28\u0d41\u0d02 \u0d2a\u0d31\u0d2f\u0d3e\u0d28\u0d3f\u0d32\u0d4d\u0d32..");
            linearLayout.addView(textView);
        }else{
        try {

            if (!isAlpha(value.trim())) {

                // The trimmed value is rewritten by chillaksharam before the word-table lookup.
                defn_val = dbadapter.getvalues_mlml(chillaksharam(value.trim()));
                if (defn_val != null) {
                    TextView t[] = new TextView[20];
                    linearLayout.removeAllViews();
                    // Shows at most 20 definitions and stops at the first null slot. Empty strings
                    // are skipped but keep their number, so rows can read 1, 3, 4.
                    for (int i = 0; (defn_val[i] != null && i < 20); i++) {
                        if(!defn_val[i].equals("")){
                        t[i] = new TextView(this);
                        LinearLayout.LayoutParams params =
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        t[i].setPadding(5, 5, 5, 5);
                        params.setMargins(30, 20, 20, 20);
                        t[i].setTextColor(Color.parseColor("#000000"));
                        t[i].setLayoutParams(params);
                        t[i].setTextSize(20);
                        t[i].setText((i + 1) + ". " + defn_val[i]);
                        linearLayout.addView(t[i], params);}
                    }

                }

                } else if(isAlpha(value.trim())){
                //English to Malayalam definitions
                    Cursor mc = dbadapter.getvalues_enml(value.trim());
                    linearLayout.removeAllViews();

                    // A null cursor means no English match, and the area stays empty because it
                    // was just cleared.
                    if (mc != null) {
                        TextView t[] = new TextView[50];
                        mc.moveToFirst();
                        int i = 0;
                        // moveToFirst already placed the cursor on row 0, so the do-while reads
                        // that row before moveToNext; each row becomes one numbered entry.
                        do {
                            if (mc != null) {
                                // The column index is looked up by name, so the enml rows must
                                // carry a definition column.
                                defn_val[i] = mc.getString(mc.getColumnIndex("definition"));
                                Log.d("enml", "data: "+defn_val[i]);
                                t[i] = new TextView(this);
                                LinearLayout.LayoutParams params =
                                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                                linearLayout.setOrientation(LinearLayout.VERTICAL);
                                t[i].setPadding(5, 5, 5, 5);
                                params.setMargins(20, 10, 20, 20);
                                t[i].setLayoutParams(params);
                                t[i].setTextSize(20);
                                t[i].setTextColor(Color.BLACK);
                                t[i].setText((i + 1) + ".  " + defn_val[i]);
                                linearLayout.addView(t[i], params);
                            }
                            i++;
                        } while (mc.moveToNext());
                        mc.close();

                    }
                }else{
                    linearLayout.removeAllViews();
                    TextView textView = new TextView(this);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    textView.setLayoutParams(params);
                    textView.setPadding(5, 5, 5, 5);
                    params.setMargins(90, 44, 20, 40);
                    textView.setTextSize(20);
                    textView.setTextColor(Color.parseColor("#000000"));
                    textView.setShadowLayer(1, -1, 1, Color.GRAY);
                    textView.setText("\u0d28\u0d4b\u0d15\u0d4d\u0d15\u0d3f... \u0d15\u0d3f\u0d1f\u0d4d\u0d1f\u0d3f\u0d2f\u0d3f\u0d32\u0d4d\u0d32");
                    linearLayout.addView(textView);
                }

        }
        // Shows a database error message

        catch (SQLException msql){

            // Any SQLException from the lookups replaces the results with a fixed message.
            linearLayout.removeAllViews();
            TextView textView = new TextView(this);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(params);
            textView.setPadding(5, 5, 5, 5);
            params.setMargins(90, 44, 20, 40);
            textView.setTextSize(20);
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setShadowLayer(1, -1, 1, Color.GRAY);
            textView.setText("\u0d21\u0d3e\u0d31\u0d4d\u0d31\u0d3e\u0d2c\u0d47\u0d38\u0d4d \u0d2a\u0d23\u0d3f\u0d24\u0d28\u0d4d\u0d28\u0d42..");
            linearLayout.addView(textView);}
       }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_scrolling, menu);
        return true;
    }
    @Override
    public void onPause(){
        super.onPause();
    }
    @Override
    public void onResume(){
        super.onResume();
        // Re-reads the clipboard each time the screen returns, so newly copied short text is
        // placed in the box and triggers suggestions. If reading fails, the previous clipdata and
        // box text stay as they are.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            clipdata = (String) clipboard.getPrimaryClip().getItemAt(0).getText();
        }
        catch (Exception e) { Log.d("Clipdata", "onCreate: clipdata Error");
            return;}
        if(clipdata!=null && clipdata.length()<15)
        {EditText edittxt=(EditText)findViewById(R.id.editText);
        edittxt.setText(clipdata);
        edittxt.setSelection(clipdata.length());}}

    /**
     * Rewrites seven code points: each of the first five becomes three code points ending in
     * U+200D, and each of the last two becomes a pair. No output contains a replaced character, so
     * a second call changes nothing, as on the keyboard-search path. Every word-table lookup on
     * the screen goes through it.
     */
    public String chillaksharam(String s){
        String a = s.replaceAll("\u0d7b","\u0d28\u0d4d\u200d");
        String b = a.replaceAll("\u0d7a","\u0d23\u0d4d\u200d");
        String c = b.replaceAll("\u0d7c","\u0d30\u0d4d\u200d");
        String d = c.replaceAll("\u0d7d","\u0d32\u0d4d\u200d");
        String e = d.replaceAll("\u0d7e","\u0d33\u0d4d\u200d");
        String f = e.replaceAll("\u0d4a","\u0d46\u0d3e");
        String g = f.replaceAll("\u0d4b","\u0d47\u0d3e");
        return g;
    }
    /**
     * Decides by the first character only. The scan sets the flag on each ASCII letter, digit or
     * space and stops at the first other character without resetting the flag. So "a" followed by
     * anything gives true, while a leading non-ASCII character or an empty string gives false.
     */
    public boolean isAlpha(String name) {
        name = name.toLowerCase();
        name.replaceAll(" ","");
        boolean isalpha= false;
        char chars;
        for(int i=0;i<name.length();i++) {
            chars = name.charAt(i);
            if(chars >= '0' && chars <= '9'|| chars >= 'A' && chars <= 'Z'|| chars >= 'a' && chars <= 'z'|| chars ==' ')
            { isalpha =true; }
            else {
              break;
            }
        }
        return isalpha;
    }

    /**
     * Counts stored entries to set integ, then shows either the default message or a header row
     * with a clear button, followed by one tappable row per stored search, highest key first. With
     * n entries integ becomes n + 1, so keys n down to 0 are tried and missing keys only log. For
     * example, keys 0, 1 and 2 give integ 4, key 3 is skipped, and the next search is written
     * under key 4.
     */
    public void showRecents(LinearLayout linearLayout){
        integ = 0;
        SharedPreferences sharedpref = getSharedPreferences(prefnme, MODE_PRIVATE);
        Map<String, ?> allEntries = sharedpref.getAll();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            integ = integ + 1;
        }
        if(integ == 0){
            showDefault(linearLayout);
        }else {
            integ= integ + 1;
            LinearLayout.LayoutParams recallparams=
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            linearLayout.removeAllViews();

            LinearLayout linearLayoutRecent = new LinearLayout(ScrollingActivity.this);
            // Header row: the title text and the clear button side by side.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(ScrollingActivity.this);

            textView.setPadding(5, 5, 10, 5);
            textView.setLayoutParams(params);
            textView.setTextSize(20);
            textView.setTextColor(Color.parseColor("#000000"));
            textView.setShadowLayer(1, -1, 1, Color.GRAY);
            textView.setText("Recent Searches");
            params.setMargins(20, 20, 100, 10);
            linearLayoutRecent.setOrientation(LinearLayout.HORIZONTAL);
            linearLayoutRecent.addView(textView);
            linearLayoutRecent.setLayoutParams(params);

            // A fixed 100 by 100 pixel button drawn from the clear_recents image.
            RelativeLayout.LayoutParams recentparams=
                    new RelativeLayout.LayoutParams(100, 100);
            recentparams.setMargins(200,20,20,20);
            Button clearRecent = new Button(ScrollingActivity.this);
            clearRecent.setLayoutParams(recentparams);
            clearRecent.setPadding(10,10,10, 10);
            clearRecent.setBackgroundResource(R.mipmap.clear_recents);
            clearRecent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferences sharedpref = getSharedPreferences(prefnme, MODE_PRIVATE);
                    // commit writes before returning. The default message then replaces the list,
                    // and integ is reset so the next search is stored under key 0.
                    sharedpref.edit().clear().commit();
                    showDefault(linearLayout);
                    integ = 0;

                }
            });

            linearLayoutRecent.addView(clearRecent);
            linearLayout.addView(linearLayoutRecent);
        for (int i = integ - 1; i >=0 ; i--) {
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            Log.d("error", "showRecents: "+String.valueOf(i));
            // Each key is read twice, first to skip absent keys and then for the text, so the
            // fallback string is never used.
            if(sharedpref.getString(String.valueOf(i),null)!=null){
            final String search = sharedpref.getString(String.valueOf(i),"No recent searches");
                Log.d("Sharedprefs", "sharedpref: not null ");
                TextView a = new TextView(ScrollingActivity.this);
                a.setLayoutParams(recallparams);
                a.setPadding(5, 5, 5, 5);
                recallparams.setMargins(90, 44, 20, 40);
                a.setTextSize(20);
                a.setTextColor(Color.parseColor("#000000"));
                a.setShadowLayer(1, -1, 1, Color.GRAY);
                a.setText(search);

                // Tapping a recent entry runs the full lookup again, which stores it once more
                // under a new key.
                a.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        try {
                            data(search);
                        } catch (IOException ea) {
                            ea.printStackTrace();
                        }
                    }
                });
                linearLayout.addView(a);
            }else{
            Log.d("Sharedprefs", "sharedpref: null ");}
        }
    }
    }
    /**
     * Replaces the whole area with one fixed message; used when there are no recent searches and
     * after they are cleared.
     */
    public void showDefault(LinearLayout linearLayout){
        linearLayout.removeAllViews();
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(params);
        textView.setPadding(5, 5, 5, 5);
        params.setMargins(230, 20, 20, 20);
        textView.setTextSize(20);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setShadowLayer(1, -1, 1, Color.GRAY);
        textView.setText("\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02 \u0d28\u0d3f\u0d18\u0d23\u0d4d\u0d1f\u0d41");
        linearLayout.addView(textView,params);

}}
