/*
 * Maps each colour theme's lower-cased name to its index, as public int constants that are looked
 * up by field name.
 */
package com.welredex.qiblacompass;

/**
 * Theme indices by lower-cased theme name, read by reflection in ThemeHelper.lookupThemeId. The
 * values match ThemeHelper's switch cases.
 */
public class ThemeIds {
    /**
     * The indices run from 0 to 15 with no gap. A field name has to equal the lower-cased theme
     * name exactly, because the field is found by its name and not by its value.
     */
    public static final int turquoise = 0;
    public static final int green_sea = 1;
    public static final int emerald = 2;
    public static final int nephritis = 3;
    public static final int sun_flower = 4;
    public static final int orange = 5;
    public static final int carrot = 6;
    public static final int pumpkin = 7;
    public static final int peter_river = 8;
    public static final int belize_hole = 9;
    public static final int alizarin = 10;
    public static final int pomegranate = 11;
    public static final int amethyst = 12;
    public static final int wisteria = 13;
    public static final int asbestos = 14;
    public static final int wet_asphalt = 15;
}
