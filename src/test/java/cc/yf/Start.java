/*
 * Runs the app end to end for a manual look. It starts BackendServer and AdServer on free local
 * ports, points the base URL and the yf.url. overrides at them, and launches through the
 * manifest's launcher. It waits up to 30 s of wall time for the splash to open the main screen,
 * runs that screen briefly and prints every visible text. Host decides in its static block whether
 * native graphics is on, and start takes a screenshot only in that case.
 */
package cc.yf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.AdServer;
import backend.BackendServer;
import cc.yf.net.ServerSettings;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (README): the backend and ad-server stand-ins on 127.0.0.1, then the app under
 * Robolectric through the manifest's launcher intent up to its main screen, whose visible texts it
 * prints; where Robolectric's native graphics runs it saves a screenshot to target/start.png.
 * Run: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(Start.Host.class)
@Config(qualifiers = "w360dp-h640dp")
public class Start {
    /**
     * Shared between the class-level start and stop methods.
     */
    private static BackendServer backend;
    private static AdServer ads;

    /** Robolectric, with its native graphics where it has the library for this machine. */
    public static class Host extends RobolectricTestRunner {
        /**
         * Set in the static block, which runs before the first Host is constructed, so the
         * graphics property is already set when the runner's constructor runs.
         */
        static final boolean NATIVE_GRAPHICS;

        static {
            String os = System.getProperty("os.name").toLowerCase();
            String arch = System.getProperty("os.arch");
            boolean x86 = arch.equals("amd64") || arch.equals("x86_64");
            // && binds before ||, so this is true on any x86-64 system or on macOS with aarch64;
            // Linux on aarch64, for example, gives false and no screenshot.
            NATIVE_GRAPHICS = x86 || os.contains("mac") && arch.equals("aarch64");
            if (NATIVE_GRAPHICS) {
                System.setProperty("robolectric.graphicsMode", "NATIVE");
            }
        }

        public Host(Class<?> test) throws InitializationError {
            super(test);
        }
    }

    @BeforeClass
    public static void startStandIns() throws Exception {
        backend = new BackendServer();
        // Port 0 lets the server choose a free port, and the port it returns goes into the base
        // URL.
        String base = "http://127.0.0.1:" + backend.start(0);
        ads = new AdServer(AdServer.DATA, 0);
        System.setProperty(ServerSettings.BASE_URL, base);
        // Each yf.url. property redirects the address in its name: two go to the backend, and the
        // report address goes to the ad server.
        System.setProperty("yf.url.http://203.0.113.1:9639", base);
        System.setProperty("yf.url.https://www.huya.com", base);
        System.setProperty("yf.url.https://api.report.example", ads.url());
        System.out.println("Backend stand-in: " + base + "   ad-server stand-in: " + ads.url());
    }

    @AfterClass
    public static void stopStandIns() {
        ads.stop();
        backend.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launcher);
        System.out.println("Launcher " + splash.getClass().getName() + ": config, splash ad");
        Intent next;
        // The deadline is wall-clock because the handover waits on network answers from other
        // threads; each loop runs 100 ms of looper time.
        long end = System.currentTimeMillis() + 30000;
        while ((next = shadowOf(splash).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the launcher did not open the main screen");
            }
            run(100);
        }
        // open runs setup, so the main screen is created, started, resumed and made visible.
        Activity main = open(next);
        // 50 passes of 20 ms give 1 s of looper time plus at least 0.5 s of real sleep.
        for (int i = 0; i < 50; i++) {
            run(20); // the tabs' first answers
        }
        System.out.println("Main screen " + main.getClass().getName() + " shows:");
        View root = main.getWindow().getDecorView();
        printTexts(root);
        if (Host.NATIVE_GRAPHICS) {
            // The bitmap takes the laid-out decor view's size, which follows the w360dp-h640dp
            // qualifier.
            Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(shot));
            File file = new File("target", "start.png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                shot.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file.getAbsolutePath());
        } else {
            System.out.println("No screenshot: Robolectric's native graphics does not run on "
                    + System.getProperty("os.name") + " " + System.getProperty("os.arch"));
        }
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through create, start, resume and visible before it is
        // returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper for ms of its clock; answers from the stand-ins arrive meanwhile. */
    private static void run(long ms) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // The short real sleep gives the server and client threads time to answer between looper
        // runs.
        Thread.sleep(10);
    }

    private static void printTexts(View view) {
        // A view that is not visible hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, and newlines become spaces so that each text prints on one
        // line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText().toString().replace('\n', ' '));
        }
        // Children are visited depth-first in child order, so the output follows the view tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
