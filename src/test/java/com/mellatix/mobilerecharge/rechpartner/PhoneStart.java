/*
 * Starts the app from its launcher in SMS mode with both local servers running, prints the grid's
 * items and draws the window into a PNG. The servers are set in AppUtils before the app starts, so
 * anything it asks for at start goes to them. Both servers are stopped in finally, even when a
 * step throws.
 */
package com.mellatix.mobilerecharge.rechpartner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import stubs.PlansServer;
import stubs.TalkServer;

/**
 * Starts the app as a phone would: from the manifest's launcher into the home grid (SMS mode),
 * prints the grid's items and saves the screen as target/homegrid.png.
 * Run it with: mvn -q test -Dtest=PhoneStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneStart {

    @Test
    public void start() throws Exception {
        PlansServer plans = new PlansServer("stubs/plans.txt");
        // No accounts are given, so no GTalk login can succeed against it.
        TalkServer talk = new TalkServer(5222, Collections.emptyMap());
        AppUtils.PLAN_SERVER = plans.url();
        AppUtils.GTALK_HOST = "127.0.0.1";
        try {
            HomeScreenActivity home = Phone.openGrid(R.id.btnsms);
            System.out.println("Home grid: " + Phone.items(home));
            View screen = home.getWindow().getDecorView();
            // Sized from the decor view, which setup() has already laid out.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream("target/homegrid.png")) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("Screen saved as target/homegrid.png");
        } finally {
            plans.stop();
            talk.stop();
        }
    }
}
