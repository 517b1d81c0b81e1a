/*
 * Fills the drawer pane with a list built from the drawer_items string array and forwards the
 * position of each tapped item to the host activity. setup must run before isDrawerOpen or
 * closeDrawer, because it stores the DrawerLayout and the pane view that both of them use; until
 * then those fields are null. setup also attaches an ActionBarDrawerToggle, so the toolbar's
 * button drives the drawer.
 */
package com.selratra.wificonnectionapp.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selratra.wificonnectionapp.R;
import com.selratra.wificonnectionapp.utils.DrawerCallbacks;

/**
 * The drawer pane: a list of the drawer items. A tapped item is handed to the hosting activity,
 * which implements DrawerCallbacks.
 */
public class NavigationDrawerFragment extends Fragment {

    private DrawerCallbacks mCallbacks;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws a ClassCastException when the host does not implement DrawerCallbacks,
        // so every host activity must implement it.
        mCallbacks = (DrawerCallbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of the layout is the ListView itself, so it serves both as the list and as the
        // view returned.
        ListView drawerList = (ListView) inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        drawerList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.drawer_items)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the index into drawer_items; the list itself does nothing to
                // close the drawer.
                mCallbacks.onNavigationDrawerItemSelected(position);
            }
        });
        return drawerList;
    }

    /**
     * Joins the drawer to the toolbar, so that the toolbar's button opens and closes the pane
     * with the id fragmentId.
     */
    public void setup(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        mDrawerLayout.addDrawerListener(drawerToggle);
        // Makes the toolbar icon match whether the drawer is open at this moment.
        drawerToggle.syncState();
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }
}
