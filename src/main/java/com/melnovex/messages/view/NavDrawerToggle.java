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
    public void a(View view) {
        // Both drawer callbacks do the same thing: pass the activity title to g().a and invalidate
        // the options menu so it is rebuilt.
        this.activity.g().a(this.activity.getTitle());
        this.activity.invalidateOptionsMenu();
    }

    @Override
    public void b(View view) {
        this.activity.g().a(this.activity.getTitle());
        this.activity.invalidateOptionsMenu();
    }
}
