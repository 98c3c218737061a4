/*
 * Robolectric tests that drive ScrollingActivity the way a user would: typing into the search
 * field, pressing the button or the keyboard's search key, tapping rows, clearing, and placing
 * text on the clipboard. After each step they read the visible texts from the list container.
 * Before every test, reflection clears DataAdapter's static instance, so that each test's fresh
 * application gets its own database. Calling start() again builds a new activity on the same
 * application, so stored preferences and the database survive; this stands in for a restart. The
 * last two tests call chillaksharam and isAlpha on an activity that has never been through a
 * lifecycle.
 */
package com.cyvilix.manga_mlml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The Robolectric runner supplies the Android views, resources, system services and shadows that
 * every test here relies on.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollingActivityTest {
    /**
     * DEFAULT is the text the list shows when there is nothing to suggest or recall. CAT_1 and
     * CAT_2 are the two results expected for the English word cat.
     */
    private static final String DEFAULT = "\u0d2e\u0d32\u0d2f\u0d3e\u0d33\u0d02 \u0d28\u0d3f\u0d18\u0d23\u0d4d\u0d1f\u0d41";
    private static final String CAT_1 = "\u0d2a\u0d42\u0d1a\u0d4d\u0d1a";
    private static final String CAT_2 = "\u0d2e\u0d3e\u0d30\u0d4d\u200d\u0d1c\u0d4d\u0d1c\u0d3e\u0d30\u0d28\u0d4d\u200d";

    /**
     * Replaced on every start(), so all the helpers always act on the newest screen.
     */
    private ScrollingActivity activity;

    @Before
    public void forgetDatabase() throws Exception {
        // DataAdapter keeps the first context it is given; each test has a new application.
        Field instance = DataAdapter.class.getDeclaredField("instance");
        // Without setAccessible, the reflective write would fail whenever the field's access
        // modifier does not allow it.
        instance.setAccessible(true);
        // The null receiver works only because the field is static; once it is cleared, the next
        // use of DataAdapter binds to this test's context.
        instance.set(null, null);
    }

    private ActivityController<ScrollingActivity> start() {
        // setup() takes the activity through create, start and resume, so the views and listeners
        // are ready before any helper touches them.
        ActivityController<ScrollingActivity> controller = Robolectric.buildActivity(ScrollingActivity.class).setup();
        activity = controller.get();
        return controller;
    }

    private EditText field() {
        return activity.findViewById(R.id.editText);
    }

    private void search(String word) {
        field().setText(word);
        // The click goes through the button's own listener, the same path a real tap takes.
        activity.findViewById(R.id.button).performClick();
    }

    /** The texts in the list, header row included, buttons left out. */
    private List<String> shown() {
        List<String> texts = new ArrayList<>();
        // Starting from R.id.rl leaves the search field and the toolbar out of the collected
        // texts.
        collect(activity.findViewById(R.id.rl), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        } else if (view instanceof TextView && !(view instanceof Button)) {
            texts.add(((TextView) view).getText().toString());
        }
    }

    private void tap(String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches substrings without regard to case, and get(0) throws if
        // nothing matches. On the recents screen, tap("cat") finds only the cat row.
        activity.findViewById(R.id.rl).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void startShowsTheScreenWithTheDefaultMessage() {
        start();
        android.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Manga", activity.getActionBar().getTitle());
        // Only the return value is checked; the menu's items are not inspected.
        assertTrue(activity.onCreateOptionsMenu(toolbar.getMenu()));
        assertEquals(Arrays.asList(DEFAULT), shown());
    }

    @Test
    public void typingListsSuggestionsFromTheMatchingTable() {
        start();
        // setText alone fires the field's watcher, so suggestions appear without a click. They are
        // numbered "1. " with one space, whereas the English results below use two.
        field().setText("ca");
        assertEquals(Arrays.asList("1. cat", "2. catch"), shown());
        // Typed with the atomic chillu; stored expanded.
        field().setText("\u0d2a\u0d3e\u0d7d");
        assertEquals(Arrays.asList("1. \u0d2a\u0d3e\u0d32\u0d4d\u200d"), shown());
        field().setText("\u0d15\u0d32");
        assertEquals(Arrays.asList("1. \u0d15\u0d321", "2. \u0d15\u0d322"), shown());
        field().setText("zz");
        assertEquals(Arrays.asList(DEFAULT), shown());
    }

    @Test
    public void tappingASuggestionHidesTheKeyboardAndLooksTheWordUp() {
        start();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Showing the keyboard first makes the later assertion prove that the tap hid it.
        imm.showSoftInput(field(), 0);
        field().setText("ca");
        tap("2. catch");
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertEquals(Arrays.asList("1.  \u0d2a\u0d3f\u0d1f\u0d3f\u0d15\u0d4d\u0d15\u0d41\u0d15"), shown());
    }

    @Test
    public void englishLookupIgnoresCaseAndLeavesTheListEmptyWithoutAMatch() {
        start();
        // Upper-case CAT gives the same two rows as lower-case cat does in a later test.
        search("CAT");
        assertEquals(Arrays.asList("1.  " + CAT_1, "2.  " + CAT_2), shown());
        field().setText("dog");
        // The keyboard's search action runs the same lookup as the button.
        field().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("1.  \u0d28\u0d3e\u0d2f"), shown());
        search("zebra");
        // A failed lookup leaves the list empty, unlike unmatched typing, which shows DEFAULT.
        assertEquals(Arrays.asList(), shown());
    }

    @Test
    public void malayalamLookupFindsHomographsAndAtomicSpellings() {
        start();
        search("\u0d2a\u0d3e\u0d7d");
        assertEquals(Arrays.asList("1. \u0d15\u0d4d\u0d37\u0d40\u0d30\u0d02"), shown());
        // Both homographs under the plain word.
        search("\u0d15\u0d32");
        assertEquals(Arrays.asList("1. \u0d1a\u0d3f\u0d24\u0d4d\u0d30\u0d02, \u0d38\u0d02\u0d17\u0d40\u0d24\u0d02 \u0d2e\u0d41\u0d24\u0d32\u0d3e\u0d2f \u0d35\u0d3f\u0d26\u0d4d\u0d2f",
                "2. \u0d2a\u0d3e\u0d1f\u0d4d, \u0d05\u0d1f\u0d2f\u0d3e\u0d33\u0d02"), shown());
        // The atomic vowel sign, through the keyboard's search key.
        field().setText("\u0d15\u0d4b\u0d34\u0d3f");
        field().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, shown().size());
        assertTrue(shown().get(0).startsWith("1. \u0d12\u0d30\u0d41 "));
        // A homograph with no definition yet leaves the others shown.
        new Dbhelper(activity).getWritableDatabase().execSQL("insert into word (word) values ('\u0d15\u0d323')");
        search("\u0d15\u0d32");
        assertEquals(2, shown().size());
    }

    @Test
    public void blankSearchAndDatabaseErrorShowTheirMessages() {
        start();
        search("   ");
        assertEquals(Arrays.asList("\u0d12\u0d28\u0d4d\u0d28\u0d41\u0d02 \u0d2a\u0d31\u0d2f\u0d3e\u0d28\u0d3f\u0d32\u0d4d\u0d32.."), shown());
        // Suggestions read only the table word, so the lookup is the first to miss the table.
        new Dbhelper(activity).getWritableDatabase().execSQL("drop table definition");
        search("\u0d35\u0d40\u0d1f\u0d4d");
        assertEquals(Arrays.asList("\u0d21\u0d3e\u0d31\u0d4d\u0d31\u0d3e\u0d2c\u0d47\u0d38\u0d4d \u0d2a\u0d23\u0d3f\u0d24\u0d28\u0d4d\u0d28\u0d42.."), shown());
    }

    @Test
    public void recentSearchesAreShownNewestFirstAcrossRestarts() {
        start();
        search("cat");
        search("dog");
        start();
        // After the restart, the history is listed under its header, newest first.
        assertEquals(Arrays.asList("Recent Searches", "dog", "cat"), shown());
        search("zebra");
        start();
        assertEquals(Arrays.asList("Recent Searches", "zebra", "dog", "cat"), shown());
        tap("cat");
        assertEquals(Arrays.asList("1.  " + CAT_1, "2.  " + CAT_2), shown());
    }

    @Test
    public void clearRecentsEmptiesTheHistory() {
        start();
        search("cat");
        start();
        // The header is the list's first child, and its second child is the clear-recents control.
        LinearLayout header = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.rl)).getChildAt(0);
        header.getChildAt(1).performClick();
        assertEquals(Arrays.asList(DEFAULT), shown());
        search("dog");
        // After clearing, a single search is stored under key 0, which shows that numbering
        // restarts from zero.
        assertEquals("{0=dog}", activity.getSharedPreferences(ScrollingActivity.prefnme, Context.MODE_PRIVATE).getAll().toString());
    }

    @Test
    public void clearButtonEmptiesTheFieldAndShowsRecents() {
        start();
        search("cat");
        activity.findViewById(R.id.clear).performClick();
        assertEquals("", field().getText().toString());
        assertEquals(Arrays.asList("Recent Searches", "cat"), shown());
    }

    @Test
    public void shortClipboardTextFillsTheFieldAtStartAndOnResume() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // This 17-character text is not pasted, while the 3-character "dog" later is; the exact
        // length limit is not pinned down here.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "a text of fifteen"));
        start();
        assertEquals("", field().getText().toString());
        search("cat");
        clipboard.setPrimaryClip(ClipData.newPlainText("", "dog"));
        ActivityController<ScrollingActivity> controller = start();
        assertEquals("dog", field().getText().toString());
        // The pasted word runs through the watcher, so its suggestion shows at once.
        assertEquals(Arrays.asList("1. dog"), shown());
        // A search from the clipboard start keeps the older history.
        search("dog");
        clipboard.setPrimaryClip(ClipData.newPlainText("", "ca"));
        // Pausing and resuming makes the activity read the clipboard again.
        controller.pause().resume();
        assertEquals("ca", field().getText().toString());
        activity.findViewById(R.id.clear).performClick();
        // The history still holds cat under dog, so a start from the clipboard keeps the earlier
        // entries.
        assertEquals(Arrays.asList("Recent Searches", "dog", "cat"), shown());
    }

    @Test
    public void chillaksharamExpandsEachAtomicLetter() {
        // Each atomic input character must map, in order, to its own expanded sequence.
        assertEquals("\u0d28\u0d4d\u200d\u0d23\u0d4d\u200d\u0d30\u0d4d\u200d\u0d32\u0d4d\u200d\u0d33\u0d4d\u200d\u0d15\u0d46\u0d3e\u0d15\u0d47\u0d3e",
                new ScrollingActivity().chillaksharam("\u0d7b\u0d7a\u0d7c\u0d7d\u0d7e\u0d15\u0d4a\u0d15\u0d4b"));
    }

    @Test
    public void isAlphaChoosesEnglishByTheLeadingCharacters() {
        ScrollingActivity screen = new ScrollingActivity();
        // The cases trace the rule: a leading digit and space still count as English, c before a
        // Malayalam letter counts as English, the reverse order does not, and the empty string is
        // false.
        assertTrue(screen.isAlpha("3 X"));
        assertTrue(screen.isAlpha("c\u0d15"));
        assertFalse(screen.isAlpha("\u0d15c"));
        assertFalse(screen.isAlpha(""));
    }
}
