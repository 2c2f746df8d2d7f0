package com.app.todolist.lazyalarm.caramel;

/**
 * Stand-in for the app's hook into its ad service, whose SDK no registry here serves. The app
 * calls it where an ad could show; this stand-in shows no ad and does nothing.
 */
public class CaramelHelper {

    public static void onNavigationClick() {
    }

    public static void onAddAlarmClick() {
    }
}
