package com.melnovex.messages.view;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

class NavDrawerToggle extends ActionBarDrawerToggle {
    final MainActivity activity;

    NavDrawerToggle(MainActivity mainActivity, Activity activity, DrawerLayout drawerLayout, int i, int i2, int i3) {
        super(activity, drawerLayout, i, i2, i3);
        this.activity = mainActivity;
    }

    @Override
    public void onDrawerClosed(View view) {
        // Both drawer callbacks do the same thing: set the activity title on the action bar and invalidate
        // the options menu so it is rebuilt.
        this.activity.getSupportActionBar().setTitle(this.activity.getTitle());
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public void onDrawerOpened(View view) {
        this.activity.getSupportActionBar().setTitle(this.activity.getTitle());
        this.activity.invalidateOptionsMenu();
    }
}
