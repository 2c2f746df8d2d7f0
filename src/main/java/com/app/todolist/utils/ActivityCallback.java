package com.app.todolist.utils;

/**
 * Marks the app's screens, services and adapters; it declares no members.
 */
public interface ActivityCallback {
}
