/*
 * Shows a header and description taken from the "error_header" and "error_description" intent
 * extras, with one exit button.
 */
package com.garvario.taco;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class ErrorView extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.error_activity);
        TextView header = (TextView) findViewById(R.id.error_screen_header);
        header.setText(getIntent().getStringExtra("error_header"));
        TextView description = (TextView) findViewById(R.id.error_screen_description);
        description.setText(getIntent().getStringExtra("error_description"));
        Button button = (Button) findViewById(R.id.error_screen_button);
        button.setText(getString(R.string.exit));
        // finishAndRemoveTask ends this activity and removes the whole task from recents, not just
        // this screen.
        button.setOnClickListener(l -> finishAndRemoveTask());
    }

}
