/*
 * Robolectric test of ErrorView. It shows the header and description passed as Intent extras, its
 * button reads "Exit" and finishes the activity, and a missing description shows as empty text.
 */
package com.garvario.taco;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorViewTest {

    private static ErrorView open(Intent intent) {
        return Robolectric.buildActivity(ErrorView.class, intent).setup().get();
    }

    private static String text(ErrorView view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTextsAndExitClosesTask() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ErrorView.class);
        // Each open copies the base Intent, so extras from one case do not carry into the next.
        ErrorView view = open(new Intent(intent).putExtra("error_header", "Oops").putExtra("error_description", "Broken"));
        assertEquals("Oops", text(view, R.id.error_screen_header));
        assertEquals("Broken", text(view, R.id.error_screen_description));
        Button exit = view.findViewById(R.id.error_screen_button);
        assertEquals("Exit", exit.getText().toString());
        exit.performClick();
        assertTrue(view.isFinishing());
        // Without error_description, the description view must show an empty string.
        ErrorView partial = open(new Intent(intent).putExtra("error_header", "Oops"));
        assertEquals("", text(partial, R.id.error_screen_description));
    }
}
