/*
 * Turns a Gregorian date into the Hijri date text shown in the app, in English or Arabic month
 * names.
 */
package com.welredex.qiblacompass.hijri;

import org.joda.time.DateTime;
import org.joda.time.chrono.IslamicChronology;

import java.util.Locale;

/**
 * Hijri month names and the Hijri date text shown on the compass screen.
 */
public class HijriCalendarNames {

    /**
     * Both name arrays are indexed by Hijri month minus one, so each must keep its twelve entries
     * in calendar order.
     */
    private static final String[] MONTHS = {
            "Muharram", "Safar", "Rabi al-Awwal", "Rabi al-Thani", "Jumada al-Awwal",
            "Jumada al-Thani", "Rajab", "Shaban", "Ramadan", "Shawwal", "Dhu al-Qadah",
            "Dhu al-Hijjah"
    };

    private static final String[] MONTHS_AR = {
            "محرم", "صفر", "ربيع الأول", "ربيع الآخر", "جمادى الأولى", "جمادى الآخرة", "رجب",
            "شعبان", "رمضان", "شوال", "ذو القعدة", "ذو الحجة"
    };

    /**
     * Moves the date by adjustment days, then writes it as day, month name and year of the Islamic
     * calendar, e.g. "1 Ramadan 1445", with digits of the given locale.
     */
    public static String formatHijriDate(DateTime date, int adjustment, Locale locale) {
        // The day adjustment is applied before the conversion and keeps the date's own time zone.
        DateTime hijri = date.plusDays(adjustment)
                .withChronology(IslamicChronology.getInstance(date.getZone()));
        // Only the language "ar" gets the Arabic names; every other locale gets the English ones.
        String[] months = "ar".equals(locale.getLanguage()) ? MONTHS_AR : MONTHS;
        return String.format(locale, "%d %s %d", hijri.getDayOfMonth(),
                months[hijri.getMonthOfYear() - 1], hijri.getYear());
    }
}
