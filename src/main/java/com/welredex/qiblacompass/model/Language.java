/*
 * Plain holder for one language option, as read from storage and passed to onLanguageSelected.
 */
package com.welredex.qiblacompass.model;

/**
 * One row of the languages table: locale code, translation flag, availability on this device and
 * the language's own name.
 */
public class Language {
    public String locale;
    public String translation;
    public boolean available;
    public String language;
}
