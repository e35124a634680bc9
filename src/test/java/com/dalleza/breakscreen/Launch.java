/*
 * Resolves the launcher activity through the package manager instead of naming a class. It builds
 * that activity with the launch intent, so getIntent returns it. It then prints the text of every
 * TextView a user could see, walking the view tree depth first from the window's decor view.
 */
package com.dalleza.breakscreen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start, not one of the tests: Robolectric is the host, and this does the host's part. It
 * opens the activity that the manifest's launch intent names and prints the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void openTheApp() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // Null if the manifest has no launcher entry, and the next line then throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // isShown also requires every ancestor to be visible and attached, so text inside hidden
        // groups is skipped even though the walk still enters them.
        if (view instanceof TextView && view.isShown()) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
