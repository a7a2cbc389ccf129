/*
 * Base activity with two window helpers: immersive full-screen mode and swapping the fragment
 * shown in the content view.
 */
package com.base;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/** Holds the screens as fragments in the window's content view. */
public class BaseActivity extends FragmentActivity {

    /** Full screen: hides the navigation and status bars until the user swipes them in. */
    public final void hideBottomUIMenu() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /** Shows fragment in place of the current screen; Back returns to it. */
    public final void changeFragment(Fragment fragment) {
        // replace removes every fragment in android.R.id.content, including one added with add.
        // commit is asynchronous and throws IllegalStateException if called after the activity has
        // saved its state.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .addToBackStack(null)
                .commit();
    }
}
