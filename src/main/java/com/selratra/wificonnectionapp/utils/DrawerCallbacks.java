/*
 * Lets the drawer fragment report the position of the tapped item to its host activity.
 */
package com.selratra.wificonnectionapp.utils;

/**
 * Implemented by the activity that hosts the navigation drawer: told which item was tapped.
 */
public interface DrawerCallbacks {
    void onNavigationDrawerItemSelected(int position);
}
