/*
 * Stand-in for the Fields of the Google Analytics v3 SDK: the key of a hit's screen name.
 */
package com.google.analytics.tracking.android;

public class Fields {

    public static final String SCREEN_NAME = "&cd";
}
