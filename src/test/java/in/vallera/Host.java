package in.vallera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.facebook.AccessToken;

import in.vallera.contentserver.ContentServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.widget.Button;
import android.widget.EditText;

import in.vallera.dbController.ObjectDBController;
import in.vallera.dbController.ThemeImageDBController;
import in.vallera.model.ObjectModel;
import in.vallera.model.ThemeImageModel;
import in.vallera.varnmala.MainActivity;
import in.vallera.varnmala.R;
import in.vallera.varnmala.RegisterActivity;

import java.util.function.BooleanSupplier;

/**
 * Plays the part of the Android host in tests: runs the services the app started, lets the main
 * looper deliver network answers and broadcasts, and opens the activity the app started last.
 */
public final class Host {

    private Host() {
    }

    /**
     * The content server, running for one test. The Facebook token outlives a test, so it is
     * cleared afterwards too.
     */
    public static final class Server extends ExternalResource {
        private ContentServer server;

        @Override
        protected void before() throws Throwable {
            server = ContentServer.start();
        }

        @Override
        protected void after() {
            server.stop();
            AccessToken.setCurrentAccessToken(null);
        }

        public void stop() {
            server.stop();
        }
    }

    /** Runs every service started so far, as the host would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Runs services and the main looper until done is true; false when 20 s pass first. */
    public static boolean runUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Opens the activity that the given one started, as the host would; null when it started none. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Installs the app as a child's first start does, with the content server running: MainActivity
     * opens the download screen, which fills the database and opens registration; the child's name
     * is entered, and MainActivity opens again and fetches the theme and object images. Returns
     * that last MainActivity.
     */
    public static MainActivity install(String kidName) {
        Activity download = follow(Robolectric.buildActivity(MainActivity.class).setup().get());
        if (!runUntil(() -> shadowOf(download).peekNextStartedActivity() != null && storedThemeImages(false) == 3 * 49)) {
            throw new IllegalStateException("the first start's downloads did not finish");
        }
        RegisterActivity register = follow(download);
        ((EditText) register.findViewById(R.id.editText_kidName)).setText(kidName);
        ((Button) register.findViewById(R.id.buttonOK)).performClick();
        MainActivity main = follow(register);
        if (!runUntil(() -> storedThemeImages(true) == 2 * 49 + 4 && storedObjectImages() == objectCount())) {
            throw new IllegalStateException("the later start's image downloads did not finish");
        }
        return main;
    }

    /** Theme image rows, or only those that hold an image. */
    public static int storedThemeImages(boolean withImage) {
        ThemeImageDBController db = new ThemeImageDBController(RuntimeEnvironment.getApplication());
        db.openDBRead();
        int n = 0;
        for (ThemeImageModel m : db.getAllThemeImage()) {
            n += !withImage || m.getThemeImage() != null ? 1 : 0;
        }
        db.closeDB();
        return n;
    }

    /** Objects that hold an image. */
    public static int storedObjectImages() {
        int n = 0;
        for (ObjectModel m : objects()) {
            n += m.getObjectImage() != null ? 1 : 0;
        }
        return n;
    }

    private static int objectCount() {
        return objects().size();
    }

    private static java.util.List<ObjectModel> objects() {
        ObjectDBController db = new ObjectDBController(RuntimeEnvironment.getApplication());
        db.openDBRead();
        java.util.List<ObjectModel> list = db.getAllObjects();
        db.closeDB();
        return list;
    }
}
