/*
 * Holds nineteen public static final int constants with numbered names and no other members.
 * Because they are compile-time constants, code that reads them inlines the values, so changing
 * one takes effect only after every class using it is recompiled.
 */
package de.almenex.NasheTV;

public final class ResourceIds4 {
    public static final int resourceId1 = 2131230732;
    public static final int resourceId2 = 2131230730;
    public static final int resourceId3 = 2131230735;
    public static final int resourceId4 = 2131230720;
    public static final int resourceId5 = 2131230733;
    public static final int resourceId6 = 2131230728;
    public static final int resourceId7 = 2131230726;
    public static final int resourceId8 = 2131230722;
    public static final int resourceId9 = 2131230734;
    public static final int resourceId10 = 2131230729;
    public static final int resourceId11 = 2131230727;
    public static final int resourceId12 = 2131230724;
    public static final int resourceId13 = 2131230738;
    public static final int resourceId14 = 2131230721;
    public static final int resourceId15 = 2131230736;
    public static final int resourceId16 = 2131230725;
    public static final int resourceId17 = 2131230731;
    public static final int resourceId18 = 2131230723;
    public static final int resourceId19 = 2131230737;
}
