/*
 * Shows the unscramble index layout and wires its two buttons, each starting its puzzle activity
 * with an explicit intent and no extras.
 */
package in.vallera.varnmala;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

/**
 * Unscramble index: Easy opens the 2x2 puzzle, Normal the 3x3 one. Both finish back to here.
 */
public class UnscrambleIndexActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unscramble_index);

        // The casts rely on both ids in that layout being Buttons.
        Button buttonEasy = (Button) findViewById(R.id.buttonEasy);
        Button buttonNormal = (Button) findViewById(R.id.buttonNormal);

        // This activity is not finished after starting a puzzle, so it stays on the back stack and
        // shows again when the puzzle finishes.
        buttonEasy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), UnscrambleEasyActivity.class));
            }
        });

        buttonNormal.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), UnscrambleNormalActivity.class));
            }
        });
    }
}
