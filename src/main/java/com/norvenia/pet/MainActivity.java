package com.norvenia.pet;

import android.app.Activity;
import android.os.Bundle;

/**
 * The app's main screen, opened by SplashActivity once the splash is over.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
