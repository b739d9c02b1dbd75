/*
 * Launches the app once with fresh statics. It prints the URL the web view loaded and then the
 * view tree of MainView's window, with one line per view, indented by depth.
 */
package com.garvario.taco;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The README's start command: not a test, so surefire's default patterns leave it out. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        AppRun.resetStatics();
        MainView main = AppRun.launchMain();
        System.out.println("Loaded page: " + Shadows.shadowOf(main.webView).getLastLoadedUrl());
        print(main.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Ids of 0 or less, including View.NO_ID (-1), get no name, since getResourceEntryName
        // would throw for them.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        // Depth-first, two spaces deeper per level; "(hidden)" marks both INVISIBLE and GONE
        // views.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
