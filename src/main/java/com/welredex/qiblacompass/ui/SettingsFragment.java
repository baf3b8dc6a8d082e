/*
 * Shows settings loaded from an XML preference resource and wires the color, Hijri adjustment and
 * language entries to dialogs built here. onAttach(Context) must run first, since it supplies the
 * context, the preference store and the host callbacks. The listener classes read and write this
 * fragment's package-visible fields. Language and color picks go to the host through
 * SettingsCallbacks, while a Hijri pick is written to prefs directly.
 */
package com.welredex.qiblacompass.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welredex.qiblacompass.R;
import com.welredex.qiblacompass.data.AppPreferences;
import com.welredex.qiblacompass.data.CityRepository;
import com.welredex.qiblacompass.model.Language;
import com.welredex.qiblacompass.hijri.ThemeHelper;

import java.util.ArrayList;

public class SettingsFragment extends PreferenceFragmentCompat {

    private Context context;
    /**
     * Set in onAttach from CityRepository.getInstance. HijriOkListener also writes through it.
     */
    AppPreferences prefs;

    int selectedColor;
    int dialogThemeResId;
    int themeColor;
    SettingsCallbacks callbacks;
    Preference hijriPref;
    Preference languagePref;
    String[] hijriOptions;

    ArrayList<Language> languages;
    /**
     * Checked row of the Hijri dialog, from 0 to 4, which HijriOkListener updates on OK.
     */
    int hijriIndex;
    private String daysLabel, dayLabel;
    /**
     * Position of the selected language in languages. It stays 0 when no locale matches, and if
     * several match, the last one wins.
     */
    int languageIndex;
    private ArrayList<String> languageNames;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses prefs and context, and only onAttach(Context) assigns them.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.black_05));

        // Color preferences
        selectedColor = prefs.getColorIndex();
        // The theme colour and dialog theme derive from selectedColor and must be recomputed
        // together whenever it changes, as ThemeColorListener does.
        themeColor = ThemeHelper.getThemeColor(getContext(), selectedColor);
        dialogThemeResId = ThemeHelper.getThemeStyle(selectedColor);
        findPreference("prefs_color").setOnPreferenceClickListener(new PrefColorClickListener(this));

        // hijri date adjustment preferences; options run from -2 to +2 days, so index = adjustment + 2
        hijriIndex = 2 + prefs.getHijriAdjustment();
        daysLabel = getString(R.string.days);
        dayLabel = getString(R.string.day);

        // Even rows use the days label and odd rows the day label, so -1 and +1 read as a day and
        // -2, 0 and +2 as days. Each label is a format that takes the number as text.
        hijriOptions = new String[]{
                String.format(daysLabel, String.format("%d", -2)),
                String.format(dayLabel, String.format("%d", -1)),
                String.format(daysLabel, String.format("%d", 0)),
                String.format(dayLabel, String.format("%d", 1)),
                String.format(daysLabel, String.format("%d", 2))
        };

        hijriPref = findPreference("prefs_hijri");
        // A stored adjustment of -1, for example, gives index 1 and its label. A stored value
        // outside -2..+2 would index past the five options.
        hijriPref.setSummary(hijriOptions[hijriIndex]);
        hijriPref.setOnPreferenceClickListener(new HijriClickListener(this));

        // language preferences
        ArrayList<String> languageCodes = new ArrayList<>();
        languages = prefs.getLanguages();
        languageNames = new ArrayList<>();
        String selectedLanguage = prefs.getLocale();
        for(int i =0; i < languages.size(); i++) {
            Language language = languages.get(i);
            languageNames.add(language.language);
            languageCodes.add(language.locale);
            // This is a prefix match, so a stored "ar" selects a language whose locale is "ar_SA".
            if(language.locale.startsWith(selectedLanguage)) {
                languageIndex = i;
            }
        }
        languagePref = findPreference("prefs_language");
        // languages needs at least one entry, because index 0 is read when nothing matched.
        languagePref.setSummary(languages.get(languageIndex).language);
        languagePref.setOnPreferenceClickListener(new LanguageClickListener(this));


        return view;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    /**
     * The picker uses the current dialog theme and preselects selectedColor. ThemeColorListener
     * writes a new pick back into this fragment.
     */
    final void showColorPicker() {
        ColorPickerBuilder builder = new ColorPickerBuilder();
        builder.setFragmentManager(getFragmentManager());
        builder.setStyleResId(dialogThemeResId);
        builder.setColorListener(new ThemeColorListener(this));
        builder.setColor(selectedColor);
        builder.show();
    }

    final void showHijriDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), dialogThemeResId);
        dialog.setTitle(R.string.hijri_adj);
        // The null item listener leaves the checked row uncommitted. Only HijriOkListener reads
        // it, so Cancel discards the change.
        dialog.setSingleChoiceItems(hijriOptions, hijriIndex, null);
        dialog.setPositiveButton(R.string.ok, new HijriOkListener(this));
        dialog.setNegativeButton(R.string.cancel, new HijriCancelListener(this));
        dialog.create().show();
    }

    final void showLanguageDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), dialogThemeResId);
        dialog.setTitle(R.string.language);
        // Rows are the language names in list order, so LanguageOkListener can use a checked
        // position directly as an index into languages.
        dialog.setSingleChoiceItems(languageNames.toArray(new String[languageNames.size()]), languageIndex, null);
        dialog.setPositiveButton(R.string.ok, new LanguageOkListener(this));
        dialog.setNegativeButton(R.string.cancel, new LanguageCancelListener(this));
        dialog.create().show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.prefs = CityRepository.getInstance(context);
        // A host that does not implement SettingsCallbacks fails here with a ClassCastException.
        this.callbacks = (SettingsCallbacks) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before onCreateView, whose findPreference lookups need the loaded preferences.
        addPreferencesFromResource(R.xml.preferences);
    }
}
