/*
 * Shows the splash layout and, on the next main-loop pass, starts DirectActivity and finishes
 * itself. When the launch extras contain a category key, they are wrapped in a FirebaseContainer
 * and passed on as the data extra, the same extra the messaging service puts on its notification
 * intents.
 */
package com.galridex.galridex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.galridex.galridex.utils.FirebaseContainer;

public class SplashScreenActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.splashscreen);

        // The 1 ms delay only postpones the start until after onCreate returns.
        new Handler().postDelayed(new Runnable() {

        @Override
        public void run() {

            // This method will be executed once the timer is over
            // Start your app main activity
            Intent i = new Intent(SplashScreenActivity.this, DirectActivity.class);

            try {

                if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("category")) {

                    i.putExtra("data", new FirebaseContainer(getIntent().getExtras()));

                }

            } catch (Exception e) {

                e.toString();

            }

            startActivity(i);

            // close this activity
            finish();

        }

        }, 1);

    }

}
