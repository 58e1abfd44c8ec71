package com.mimerex;

/**
 * The layouts' numbers, which res/values/public.xml fixes.
 */
public final class LayoutIds {
    public LayoutIds() {
    }

    public static final int dialog_buy_confirm = 2130903040;
    public static final int store_detail = 2130903041;
    public static final int store_state = 2130903042;
}
