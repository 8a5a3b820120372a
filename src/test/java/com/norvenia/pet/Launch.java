package com.norvenia.pet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app in its host, Robolectric, as Android would: SplashActivity under
 * SplashApplication. Past the 2-second splash it prints what the screen shows.
 * Run it with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        Dialog dialog = ShadowDialog.getLatestDialog();
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog on the splash screen:");
            for (int id : new int[] {R.id.privacy_title, R.id.privacy_message, R.id.privacy_cancel, R.id.privacy_confirm}) {
                System.out.println("  " + ((TextView) dialog.findViewById(id)).getText());
            }
        } else if (next != null) {
            System.out.println("Opened " + next.getComponent().getClassName());
        } else {
            System.out.println("Splash screen still shown");
        }
    }
}
