/*
 * Registers a custom Application subclass that adds no behavior of its own.
 */
package com.peltevan.ebola;

import android.app.Application;

public class MyApp extends Application {
}
