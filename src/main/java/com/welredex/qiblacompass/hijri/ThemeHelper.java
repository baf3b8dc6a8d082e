/*
 * Maps an integer theme index to the app's matching style, color, text and icon color selectors,
 * English display name and navigation header drawable, where each index from 0 to 15 names the
 * same color in every mapper and any other value falls back to the entry that index 3 also uses.
 * Name lookups go by reflection, through static fields of ThemeIds and R.drawable, and return 0
 * when nothing matches. The one piece of shared state is the set of right-to-left language codes,
 * which the static initializer at the end of the class builds once and wraps read-only. The
 * remaining helpers format a coordinate caption and show toasts.
 */
package com.welredex.qiblacompass.hijri;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.welredex.qiblacompass.R;
import com.welredex.qiblacompass.ThemeIds;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class ThemeHelper {

    /**
     * Assigned only in the static block at the bottom of the class, because the compiler requires
     * a final static field to be definitely assigned there. Lookups are exact and case-sensitive.
     */
    private static final Set<String> RTL_LANGUAGES;

    /** Supported app languages */
    public static final String[] LOCALE_CODES = {
            "ar",
            "en",
            "hi",
            "fr",
            "de",
            "in",
            "ms",
            "ru",
            "tr"
    };

    /**
     * Parallel to LOCALE_CODES by index: the name at position i belongs to the code at position i,
     * so a new language must go into both arrays at the same position. "in" is the legacy code
     * that java.util.Locale reports for Indonesian.
     */
    public static final String[] LOCALE_NAMES = {
            "العربية", // Arabic
            "English",
            "हिन्दी", // Hindi
            "Français", // French
            "Deutsch", // German
            "Bahasa Indonesia", // Indonesian
            "Bahasa Melayu", // Malay
            "P\u0443\u0441\u0441\u043a\u0438\u0439", // Russian
            "Türkçe" // Turkish
    };


    /**
     * Each index from 0 to 15 has its own style. A negative value, or one above 15, hits default,
     * so 16 and -1 both return ThemeNephritis, the same style as 3.
     */
    public static int getThemeStyle(int theme_color) {

        switch(theme_color) {
            case 1:
                return R.style.ThemeGreenSea;
            case 2:
                return R.style.ThemeEmerald;
            case 3:
                return R.style.ThemeNephritis;
            case 4:
                return R.style.ThemeSunFlower;
            case 5:
                return R.style.ThemeOrange;
            case 6:
                return R.style.ThemeCarrot;
            case 7:
                return R.style.ThemePumpkin;
            case 8:
                return R.style.ThemePeterRiver;
            case 9:
                return R.style.ThemeBelizeHole;
            case 10:
                return R.style.ThemeAlizarin;
            case 11:
                return R.style.ThemePomegranate;
            case 12:
                return R.style.ThemeAmethyst;
            case 13:
                return R.style.ThemeWisteria;
            case 14:
                return R.style.ThemeAsbestos;
            case 15:
                return R.style.ThemeWetAsphalt;
            case 0:
                return R.style.ThemeTurquoise;
            default:
                return R.style.ThemeNephritis;

        }
    }

    /**
     * Resolves the color resource to a packed ARGB int through ContextCompat. The index mapping,
     * and the fallback to nephritis for values outside 0 to 15, match getThemeStyle.
     */
    public static int getThemeColor(Context ctx, int theme_color) {

        int color;

        switch(theme_color) {
            case 1:
                color = ContextCompat.getColor(ctx, R.color.green_sea);
                break;
            case 2:
                color = ContextCompat.getColor(ctx, R.color.emerald);
                break;
            case 3:
                color = ContextCompat.getColor(ctx, R.color.nephritis);
                break;
            case 4:
                color = ContextCompat.getColor(ctx, R.color.sun_flower);
                break;
            case 5:
                color = ContextCompat.getColor(ctx, R.color.orange);
                break;
            case 6:
                color = ContextCompat.getColor(ctx, R.color.carrot);
                break;
            case 7:
                color = ContextCompat.getColor(ctx, R.color.pumpkin);
                break;
            case 8:
                color = ContextCompat.getColor(ctx, R.color.peter_river);
                break;
            case 9:
                color = ContextCompat.getColor(ctx, R.color.belize_hole);
                break;
            case 10:
                color = ContextCompat.getColor(ctx, R.color.alizarin);
                break;
            case 11:
                color = ContextCompat.getColor(ctx, R.color.pomegranate);
                break;
            case 12:
                color = ContextCompat.getColor(ctx, R.color.amethyst);
                break;
            case 13:
                color = ContextCompat.getColor(ctx, R.color.wisteria);
                break;
            case 14:
                color = ContextCompat.getColor(ctx, R.color.asbestos);
                break;
            case 15:
                color = ContextCompat.getColor(ctx, R.color.wet_asphalt);
                break;
            case 0:
                color = ContextCompat.getColor(ctx, R.color.turquoise);
                break;
            default:
                color = ContextCompat.getColor(ctx, R.color.nephritis);
                break;
        }

        return color;
    }

    /**
     * Returns the text selector that belongs to the theme index. Unknown indices get the nephritis
     * selector, so a bad index gives a theme-consistent fallback rather than null from the switch.
     */
    public static ColorStateList getTextColorStateList(Context ctx, int theme_color) {

        ColorStateList colorStateList;

        switch(theme_color) {
            case 1:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_text_green_sea);
                break;
            case 2:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_text_emerald);
                break;
            case 3:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_text_nephritis);
                break;
            case 4:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_text_sun_flower);
                break;
            case 5:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_text_orange);
                break;
            case 6:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_text_carrot);
                break;
            case 7:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_text_pumpkin);
                break;
            case 8:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_text_peter_river);
                break;
            case 9:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_text_belize_hole);
                break;
            case 10:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_text_alizarin);
                break;
            case 11:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_text_pomegranate);
                break;
            case 12:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_text_amethyst);
                break;
            case 13:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_text_wisteria);
                break;
            case 14:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_text_asbestos);
                break;
            case 15:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_text_wet_asphalt);
                break;
            case 0:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_text_turquoise);
                break;
            default:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_text_nephritis);
                break;
        }

        return colorStateList;
    }

    /**
     * Same mapping and fallback as getTextColorStateList, but for icon selectors, so text and
     * icons on one screen stay on the same color for a given index.
     */
    public static ColorStateList getIconColorStateList(Context ctx, int theme_color) {

        ColorStateList colorStateList;

        switch(theme_color) {
            case 1:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_icon_green_sea);
                break;
            case 2:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_icon_emerald);
                break;
            case 3:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_icon_nephritis);
                break;
            case 4:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_icon_sun_flower);
                break;
            case 5:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_icon_orange);
                break;
            case 6:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_icon_carrot);
                break;
            case 7:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_icon_pumpkin);
                break;
            case 8:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_icon_peter_river);
                break;
            case 9:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_icon_belize_hole);
                break;
            case 10:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_icon_alizarin);
                break;
            case 11:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_icon_pomegranate);
                break;
            case 12:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_icon_amethyst);
                break;
            case 13:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_icon_wisteria);
                break;
            case 14:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_icon_asbestos);
                break;
            case 15:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_icon_wet_asphalt);
                break;
            case 0:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_icon_turquoise);
                break;
            default:
                colorStateList = ContextCompat.getColorStateList(ctx, R.color.selector_icon_nephritis);
                break;
        }

        return colorStateList;
    }

    /**
     * Hard-coded English names, not string resources, so these names are not localized. The
     * default returns "Nephritis", the same as index 3, in keeping with the other mappers.
     */
    public static String getThemeName(int theme_color) {

        String theme_name;

        switch(theme_color) {
            case 1:
                theme_name = "Green Sea";
                break;
            case 2:
                theme_name = "Emerald";
                break;
            case 3:
                theme_name = "Nephritis";
                break;
            case 4:
                theme_name = "Sun Flower";
                break;
            case 5:
                theme_name = "Orange";
                break;
            case 6:
                theme_name = "Carrot";
                break;
            case 7:
                theme_name = "Pumpkin";
                break;
            case 8:
                theme_name = "Peter River";
                break;
            case 9:
                theme_name = "Belize Hole";
                break;
            case 10:
                theme_name = "Alizarin";
                break;
            case 11:
                theme_name = "Pomegranate";
                break;
            case 12:
                theme_name = "Amethyst";
                break;
            case 13:
                theme_name = "Wisteria";
                break;
            case 14:
                theme_name = "Asbestos";
                break;
            case 15:
                theme_name = "Wet Asphalt";
                break;
            case 0:
                theme_name = "Turquoise";
                break;
            default:
                theme_name = "Nephritis";
                break;
        }
        return theme_name;
    }

    /**
     * Loads a fresh drawable for the header background. Values outside 0 to 15 get the nephritis
     * header, like every other mapper here.
     */
    public static Drawable getNavHeaderDrawable(Context ctx, int theme_color) {

        Drawable drawable;

        switch(theme_color) {
            case 1:
                drawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_green_sea);
                break;
            case 2:
                drawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_emerald);
                break;
            case 3:
                drawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_nephritis);
                break;
            case 4:
                drawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_sun_flower);
                break;
            case 5:
                drawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_orange);
                break;
            case 6:
                drawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_carrot);
                break;
            case 7:
                drawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_pumpkin);
                break;
            case 8:
                drawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_peter_river);
                break;
            case 9:
                drawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_belize_hole);
                break;
            case 10:
                drawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_alizarin);
                break;
            case 11:
                drawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_pomegranate);
                break;
            case 12:
                drawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_amethyst);
                break;
            case 13:
                drawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_wisteria);
                break;
            case 14:
                drawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_asbestos);
                break;
            case 15:
                drawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_wet_asphalt);
                break;
            case 0:
                drawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_turquoise);
                break;
            default:
                drawable = ContextCompat.getDrawable(ctx, R.drawable.nav_header_nephritis);
                break;
        }
        return drawable;
    }

    /**
     * Reads the static int field of ThemeIds whose name is the lower-cased input, so "Orange" is
     * looked up as field "orange". Because the field is static, the receiver passed to getInt is
     * ignored. The result is 0 for empty, null or unmatched input, and getThemeStyle also treats 0
     * as the valid Turquoise index, so a failed lookup cannot be told apart from a real 0.
     */
    public static int lookupThemeId(String theme_name) {

        int theme_color = 0;

        // TextUtils.isEmpty is true for both null and "", so neither reaches reflection.
        if (!TextUtils.isEmpty(theme_name)) {

            try {
                Field field = ThemeIds.class.getDeclaredField(theme_name.toLowerCase());
                theme_color = field.getInt(field);

            } catch (NoSuchFieldException ignore) {
                // The stack trace is only printed, and the result is reset to 0 so the caller
                // still gets a usable index.
                ignore.printStackTrace();
                theme_color = 0;
            } catch (IllegalAccessException ignore) {
                ignore.printStackTrace();
                theme_color = 0;
            }

        }

        return theme_color;
    }

    /**
     * Same lookup as lookupThemeId, in the app's drawables (a country code names its flag): empty,
     * null or unmatched input returns 0.
     */
    public static int lookupFlagDrawable(String countryCode) {

        // Starts at 0, so an empty or null code returns 0 without any reflection.
        int flagResId = 0;

        if (!TextUtils.isEmpty(countryCode)) {
            try {

                // R.drawable fields are static resource ids named in lower case, so "DE" is looked
                // up as "de". Android never issues 0 as a resource id, so callers can test the
                // result against 0 before loading the drawable.
                Field field = R.drawable.class.getDeclaredField(countryCode.toLowerCase());
                flagResId = field.getInt(field);

            } catch (NoSuchFieldException ignore) {
                ignore.printStackTrace();
                flagResId = 0;
            } catch (IllegalAccessException ignore) {
                ignore.printStackTrace();
                flagResId = 0;
            }
        }

        return flagResId;
    }

    /**
     * Exact membership test on the bare language code: "ar" is true, but "AR" and "ar_SA" are
     * false. A null argument is also false, because HashSet allows null in contains.
     */
    public static boolean isRtlLanguage(String language) {
        return RTL_LANGUAGES.contains(language);
    }


    /**
     * Builds a two-line caption: city, then place joined by ", ", then the coordinates to four
     * decimals with degree signs. For example, city "Mecca", place "Al Haram", 21.42251, 39.82616
     * gives "Mecca, Al Haram\n21.4225°, 39.8262°". String.format uses the default locale, so the
     * decimal separator follows the device language.
     */
    public static String buildLocationText(String place, String city, double latitude, double longitude) {

        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(city)) {
            sb.append(city);
        }

        if (!TextUtils.isEmpty(place)) {
            // The comma goes in only when a city came first, so a place on its own starts the line
            // with no leading ", ".
            if (sb.length() > 0) sb.append(", ");
            sb.append(place);
        }

        // The line break is added only if some name text exists. With both names empty, the result
        // is just the coordinate line.
        if (sb.length() > 0) sb.append("\n");

        sb
                .append(String.format("%.4f", latitude) + "\u00B0")
                .append(", ")
                .append(String.format("%.4f", longitude) + "\u00B0");

        return sb.toString();
    }

    /**
     * duration goes straight to Toast.makeText, so it should be Toast.LENGTH_SHORT or
     * Toast.LENGTH_LONG. As with any Toast, the call has to come from a thread with a Looper,
     * normally the main thread.
     */
    public static void showToast(Context ctx, String msg, int duration) {

        Toast.makeText(
                ctx,
                msg,
                duration)
                .show();
    }

    public static void showToastWithGravity(Context ctx, String message, int duration, int gravity) {
        Toast toast = Toast.makeText(ctx, message, duration);
        // The x and y offsets are zero, so the toast sits exactly at the edge or center that
        // gravity selects.
        toast.setGravity(gravity,0,0);
        toast.show();
    }

    static {
        // Runs once, when the class loads, before any caller can reach isRtlLanguage.
        final Set<String> set = new HashSet<>();
        set.add("ar"); // Arabic
        set.add("dv"); // Divehi
        set.add("fa"); // Persian
        set.add("ha"); // Hausa
        set.add("he"); // Hebrew
        // Both Hebrew codes are listed because java.util.Locale can report the legacy "iw" for
        // "he". The "ji" and "yi" pair below exists for the same reason.
        set.add("iw"); // Hebrew
        set.add("ji"); // same as "yi"
        set.add("ps"); // Pushto
        set.add("ur"); // Urdu
        set.add("yi"); // Yiddish; but also
        // "ji"; so adding both
        RTL_LANGUAGES = Collections.unmodifiableSet(set);
    }
}
