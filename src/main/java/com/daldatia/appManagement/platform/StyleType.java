/*
 * String constants for a style map: the key naming a style's type and the four type values defined
 * here.
 */
package com.daldatia.appManagement.platform;

public class StyleType
{
    public static final String STYLE_KEY_TYPE = "type";

    public static final String STYLE_VALUE_NONE = "none";

    public static final String STYLE_VALUE_CHECK = "check";

    public static final String STYLE_VALUE_ROW1 = "row1";

    public static final String STYLE_VALUE_ROW2 = "row2";
}
