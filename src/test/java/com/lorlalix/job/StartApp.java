/*
 * A single JUnit method used as a manual entry point: it builds the launcher screen without an
 * intent, prints a header with the screen title and the backend property, then walks the window's
 * view tree depth-first. For each visible text view it writes the text, or the hint in brackets
 * when the text is empty.
 */
package com.lorlalix.job;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlalix.job.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start, not a test (start.sh runs it; the suite does not): opens LoginActivity as the
 * launcher does, lets the main looper run and prints the texts that the opened screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void openLauncherActivity() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Prints null for the backend when the property is unset, since no default is given here.
        System.out.println("== " + activity.getTitle() + ", backend " + System.getProperty("api.base.url") + " ==");
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not visible ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.length() > 0) System.out.println(text.getText());
            else if (text.getHint() != null) System.out.println("[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
