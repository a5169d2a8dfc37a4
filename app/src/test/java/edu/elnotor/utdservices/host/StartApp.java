package edu.elnotor.utdservices.host;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubserver.StubServer;

/**
 * The start command (tools/start.sh): starts the stub server, launches the launcher activity (or
 * -Dstart.activity) with the optional link -Dstart.link, lets the splash and the downloads finish, then taps
 * each text of -Dstart.taps ("a|b|c") in turn; after each step it prints the resumed activity and the texts
 * on screen and saves target/screens/step-N.png. Not a test: Surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {

    @Test
    public void run() throws Exception {
        StubServer.start(StubServer.PORT);
        // a device creates the manifest's content providers; Robolectric leaves that to the host
        Robolectric.setupContentProvider(PicassoProvider.class);
        String link = System.getProperty("start.link", "");
        String taps = System.getProperty("start.taps", "");
        Intent intent = link.isEmpty() ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setClassName(RuntimeEnvironment.getApplication(),
                System.getProperty("start.activity", "edu.elnotor.utdservices.activities.SplashActivity"));
        AppHost host = new AppHost();
        host.start(intent);
        new File("target/screens").mkdirs();
        show(host, 0, link.isEmpty() ? "start" : "start " + link);
        int step = 1;
        for (String text : taps.split("\\|")) {
            if (text.isEmpty()) continue;
            if (host.current() == null) break;
            String done = text.equals("BACK") ? "back" : host.tap(text) ? "tap \"" + text + "\"" : "no \"" + text + "\" on screen";
            if (text.equals("BACK")) host.back();
            show(host, step++, done);
        }
    }

    private static void show(AppHost host, int step, String what) throws Exception {
        Activity activity = host.current();
        if (activity == null) {
            System.out.println("== step " + step + ": " + what + " -> the app has closed");
            return;
        }
        String file = "target/screens/step-" + step + ".png";
        host.screenshot(file);
        System.out.println("== step " + step + ": " + what + " -> " + activity.getClass().getName());
        for (Intent intent : host.outside) System.out.println("   sent outside the app: " + intent);
        host.outside.clear();
        System.out.println("   texts: " + String.join(" | ", host.texts()));
        System.out.println("   screenshot: " + new File(file).getAbsolutePath());
    }
}
