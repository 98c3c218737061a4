package com.cyvilix.manga_mlml;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on Robolectric: mvn -q test -Dtest=Launch [-Dword=...]. With a word, it types it into
 * the search field and presses the search button. Then it prints the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        ScrollingActivity activity = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        String word = System.getProperty("word");
        if (word != null) {
            ((EditText) activity.findViewById(R.id.editText)).setText(word);
            activity.findViewById(R.id.button).performClick();
        }
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view instanceof TextView) {
            System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
