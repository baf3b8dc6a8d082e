/*
 * Loads typefaces from assets under font/, trying name.ttf and then name.otf, and keeps each one
 * loaded in a static table shared by all callers so later lookups skip asset access.
 */
package com.welredex.qiblacompass.view;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontLoader {

    /**
     * A null name fails at the lookup, since Hashtable rejects null keys.
     */
    private static Hashtable<String, Typeface> fontCache = new Hashtable<>();

    public static Typeface load(Context c, String name) {
        Typeface tf = fontCache.get(name);
        if (tf == null) {
            String fontName = "font/" + name + ".ttf";
            try {
                tf = Typeface.createFromAsset(c.getAssets(), fontName);
            } catch (Exception e) {
                fontName = "font/" + name + ".otf";
                try {
                    tf = Typeface.createFromAsset(c.getAssets(), fontName);
                } catch (Exception ex) {
                    // neither asset exists; leave the typeface null
                }
            }
            // Failed loads are not cached, so a missing font is looked up again on every call.
            if (tf != null) {
                fontCache.put(name, tf);
            }
        }
        return tf;
    }

}
