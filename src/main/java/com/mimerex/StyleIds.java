/*
 * Holds sixteen int constants whose values fill every number from 2131361792 to 2131361807 with no
 * gap or repeat. ResultButton (2131361805) is declared out of numeric order, so a new entry's
 * value must be checked against the whole list, not just the last line.
 */
package com.mimerex;

public final class StyleIds {
    public StyleIds() {
    }

    public static final int AppBaseTheme = 2131361792;
    public static final int AppTheme = 2131361793;
    public static final int DashboardButton = 2131361794;
    public static final int AndroidImageSlider_Corner_Oval_Orange = 2131361795;
    public static final int AndroidImageSlider_Attractive_Rect_Blue = 2131361796;
    public static final int AndroidImageSlider_Magnifier_Oval_Black = 2131361797;
    public static final int ResultButton = 2131361805;
    public static final int MenuFragmentStyle = 2131361798;
    public static final int TextView = 2131361799;
    public static final int TextView_DefaultStyle = 2131361800;
    public static final int PauseDialog = 2131361801;
    public static final int PauseDialogAnimation = 2131361802;
    public static final int myDialogBackgroundStyle = 2131361803;
    public static final int Theme_AppBaseTheme = 2131361804;
    public static final int ShareButton = 2131361806;
    public static final int CaptureTheme = 2131361807;
}
