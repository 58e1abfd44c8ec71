/*
 * Holds a single int constant, preferences, which the compiler inlines into any class that reads
 * it.
 */
package com.mimerex;

public final class XmlIds {
    public XmlIds() {
    }

    public static final int preferences = 2131099648;
}
