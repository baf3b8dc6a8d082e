/*
 * Drives MainActivity's settings screen under Robolectric as a user would. It then checks what
 * lands in the default shared preferences, the preference summaries, activity recreation and the
 * queued restart. Every interaction follows one chain: open the settings fragment from the menu,
 * tap a preference row to get its dialog, check an item or swatch, then press a button. Each step
 * idles the main looper so transactions and listeners have run before anything is asserted. The
 * language restart is a delayed message, found by walking the main looper's queue.
 */
package com.welredex.qiblacompass.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.welredex.qiblacompass.R;
import com.welredex.qiblacompass.TestSupport;
import com.welredex.qiblacompass.activity.MainActivity;
import com.welredex.qiblacompass.hijri.ThemeHelper;
import com.welredex.qiblacompass.view.CustomColorButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Default shared preferences of the application, read back after each dialog to see what
     * color_index, hijri_adj and prefs_locale hold.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The tests below rely on the state this leaves: no color_index or hijri_adj saved, green
        // sea as the current colour and English as the language.
        TestSupport.reset();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pickingAColourSavesItAndRecoloursTheToolbar() {
        // The controller is kept because, once the colour change recreates the activity,
        // controller.get() is how the test reaches the new instance.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
        MainActivity activity = controller.get();
        // Clicking a swatch only selects it; nothing is saved until the positive button is
        // pressed, as the cancel test shows.
        AlertDialog picker = click(openSettings(activity), "prefs_color");
        picker.findViewById(R.id.dialog_color_button_wet_asphalt).performClick();
        press(picker, DialogInterface.BUTTON_POSITIVE);

        // Wet asphalt is index 15, the top of the 0 to 15 range.
        assertEquals(15, prefs.getInt("color_index", -1));
        MainActivity recreated = controller.get();
        assertNotSame(activity, recreated);
        assertTrue(activity.isDestroyed());
        ColorDrawable toolbar = (ColorDrawable) recreated.findViewById(R.id.toolbar).getBackground();
        assertEquals(ThemeHelper.getThemeColor(recreated, 15), toolbar.getColor());
    }

    @Test
    public void pickingPlusOneDaySavesItAndTheSummaryReadsIt() {
        SettingsFragment settings = openSettings(TestSupport.startMain());
        AlertDialog dialog = click(settings, "prefs_hijri");
        // Positions are offset by two from the saved adjustment: with nothing saved, position 2 (0
        // days) is checked, and position 3 stands for +1.
        assertEquals(2, dialog.getListView().getCheckedItemPosition());
        dialog.getListView().setItemChecked(3, true);
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, prefs.getInt("hijri_adj", 0));
        assertEquals("1 day", settings.findPreference("prefs_hijri").getSummary().toString());
    }

    @Test
    public void pickingAnotherLanguageSavesItAndSchedulesARestart() {
        SettingsFragment settings = openSettings(TestSupport.startMain());
        assertEquals("English", settings.findPreference("prefs_language").getSummary().toString());
        AlertDialog dialog = click(settings, "prefs_language");
        check(dialog, "Français");
        // Frames would move the clock on and could bring the restart (System.exit) due: hold them.
        ShadowChoreographer.setPaused(true);
        // Press time, taken with frames held so the clock stays put until the restart's due time
        // is checked.
        long pressed = SystemClock.uptimeMillis();
        press(dialog, DialogInterface.BUTTON_POSITIVE);

        assertEquals("fr", prefs.getString("prefs_locale", ""));
        assertEquals("Français", settings.findPreference("prefs_language").getSummary().toString());
        // The restart ends the process, so it is checked while pending and then taken off the queue.
        Message restart = pendingRestart();
        assertNotNull(restart);
        // The restart is posted 300 ms after the press; with the clock held, that is exactly
        // pressed + 300.
        assertEquals(pressed + 300, restart.getWhen());
        // Removed so that no later idle runs it, since its System.exit would end the test process.
        restart.getTarget().removeCallbacks(restart.getCallback());
    }

    @Test
    public void pickingTheCurrentColourOrLanguageAgainChangesNothing() {
        MainActivity activity = TestSupport.startMain();
        SettingsFragment settings = openSettings(activity);
        AlertDialog picker = click(settings, "prefs_color");
        // Green sea is the colour at start, so confirming it stores nothing and does not recreate
        // the activity.
        picker.findViewById(R.id.dialog_color_button_green_sea).performClick();
        press(picker, DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs.contains("color_index"));
        assertFalse(activity.isDestroyed());

        AlertDialog dialog = click(settings, "prefs_language");
        check(dialog, "English");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("en", prefs.getString("prefs_locale", ""));
        assertNull(pendingRestart());
    }

    @Test
    public void aCancelledDialogSavesNothing() {
        MainActivity activity = TestSupport.startMain();
        SettingsFragment settings = openSettings(activity);
        AlertDialog picker = click(settings, "prefs_color");
        picker.findViewById(R.id.dialog_color_button_emerald).performClick();
        press(picker, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prefs.contains("color_index"));
        assertFalse(activity.isDestroyed());

        AlertDialog hijri = click(settings, "prefs_hijri");
        hijri.getListView().setItemChecked(4, true);
        press(hijri, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prefs.contains("hijri_adj"));
        assertEquals("0 days", settings.findPreference("prefs_hijri").getSummary().toString());
        // The next opening shows the last confirmed value, not the cancelled one.
        assertEquals(2, click(settings, "prefs_hijri").getListView().getCheckedItemPosition());

        AlertDialog language = click(settings, "prefs_language");
        check(language, "Français");
        press(language, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("en", prefs.getString("prefs_locale", ""));
        assertEquals("English", settings.findPreference("prefs_language").getSummary().toString());
        assertNull(pendingRestart());
    }

    @Test
    public void anIndexOutside0To15FallsBackToNephritis() {
        // Index 3 is Nephritis, the fallback for -1 and 16, which lie one step outside each end of
        // 0 to 15.
        int nephritis = ThemeHelper.getThemeColor(RuntimeEnvironment.getApplication(), 3);
        for (int index : new int[]{-1, 16}) {
            assertEquals(R.style.ThemeNephritis, ThemeHelper.getThemeStyle(index));
            assertEquals(nephritis, ThemeHelper.getThemeColor(RuntimeEnvironment.getApplication(), index));
            assertEquals("Nephritis", ThemeHelper.getThemeName(index));
        }
    }

    @Test
    public void eachColourHasATextSelectorAndASwatchMadeInCodeDraws() {
        Context app = RuntimeEnvironment.getApplication();
        for (int index = 0; index < 16; index++) {
            ColorStateList text = ThemeHelper.getTextColorStateList(app, index);
            // The checked state takes the index's theme colour; every other state gives the
            // default, grey_text.
            assertEquals(ThemeHelper.getThemeColor(app, index), text.getColorForState(new int[]{android.R.attr.state_checked}, 0));
            assertEquals(ContextCompat.getColor(app, R.color.grey_text), text.getDefaultColor());
        }

        // Both constructors that code can call, one with null attributes and default style 0, must
        // leave drawing on.
        for (CustomColorButton swatch : new CustomColorButton[]{new CustomColorButton(app), new CustomColorButton(app, null, 0)}) {
            // Laid out at 48 by 48 first; willNotDraw false means the view's own drawing is not
            // skipped.
            swatch.layout(0, 0, 48, 48);
            assertFalse(swatch.willNotDraw());
        }
    }

    /**
     * Idles after the menu click so the fragment transaction commits; whatever then fills
     * content_frame is cast, which fails if it is not a SettingsFragment.
     */
    private static SettingsFragment openSettings(MainActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        TestSupport.idle();
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the preference's row and returns the dialog it opens. */
    private static AlertDialog click(SettingsFragment settings, String key) {
        RecyclerView list = settings.getListView();
        // The adapter, used as a PreferencePositionCallback, turns the preference key into a row
        // position.
        int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
        // The row must be bound: findViewHolderForAdapterPosition returns null for one that is
        // not, and the test then throws.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void check(AlertDialog dialog, String item) {
        ListView list = dialog.getListView();
        // Every row whose text equals item gets checked; in the dialog's single-choice list the
        // last match wins, and no match leaves the choice unchanged.
        for (int i = 0; i < list.getCount(); i++) {
            if (item.equals(list.getItemAtPosition(i).toString())) list.setItemChecked(i, true);
        }
    }

    /** Runs only what is due now, so the delayed restart (System.exit) never runs. */
    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        TestSupport.idle();
    }

    private static Message pendingRestart() {
        // Walks the main looper's MessageQueue as a linked list, head to tail, through the private
        // fields mMessages and next, which are read by reflection.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
            // A restart is recognised only by its callback's class name, RestartAppRunnable; the
            // first match is returned, or null if none is queued.
            if (m.getCallback() != null && m.getCallback().getClass().getSimpleName().equals("RestartAppRunnable")) return m;
        }
        return null;
    }
}
