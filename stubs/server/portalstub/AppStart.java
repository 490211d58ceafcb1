package portalstub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import ru.bratelin.nefuportal.LoginActivity;
import ru.bratelin.nefuportal.ProfileActivity;
import ru.bratelin.nefuportal.R;
import ru.bratelin.nefuportal.model.storage.Datasets;

/**
 * Starts the app here: the API stub (a stand-in for the portal's server) with its data file, then
 * the launcher LoginActivity under Robolectric, the app's host, with the app's addresses pointed
 * at the stub. Given -Dlogin and -Dpassword it signs in and waits for the profile screen. It saves
 * a picture of the screen it reached as target/screen.png and prints the screen's title.
 *
 * mvn test -Dtest=AppStart -Dlogin=ivanov -Dpassword=secret1 [-Ddata=other.json]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Starts the stub on a free port of 127.0.0.1 and points the app's addresses at it. */
    public static PortalStub startStub(String dataFile) throws Exception {
        PortalStub stub = PortalStub.start(new File(dataFile), 0);
        Datasets.URL = stub.url();
        LoginActivity.url = stub.url() + "/api/Auth/GetToken";
        return stub;
    }

    /** Runs the main looper until the condition holds; background tasks run on their own threads. */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting");
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Waits until the requests the app has started have ended and their answers have reached the
     * screens, so that none of them runs on into the next test, where it would find no app.
     */
    public static void settle() {
        waitFor(() -> {
            synchronized (AsyncTask.SERIAL_EXECUTOR) {
                if (ReflectionHelpers.getField(AsyncTask.SERIAL_EXECUTOR, "mActive") != null) return false;
            }
            return shadowOf(Looper.getMainLooper()).isIdle();
        }, 20000);
    }

    /** Types the credentials into the login screen and presses its button. */
    public static void typeCredentials(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.input_login)).setText(user);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.login_sign_in_button).performClick();
    }

    /** Signs in on the login screen and opens the profile screen it starts, once it has its data. */
    public static ProfileActivity signIn(LoginActivity login, String user, String password) {
        typeCredentials(login, user, password);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null, 20000);
        Intent next = shadowOf(login).getNextStartedActivity();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, next).setup().get();
        waitFor(() -> profile.findViewById(R.id.profile_fio) != null
                && ((android.widget.TextView) profile.findViewById(R.id.profile_fio)).length() > 0, 20000);
        return profile;
    }

    /** Taps a row of the profile screen's drawer, as the user does, and lets the screen settle. */
    public static void openDrawerRow(ProfileActivity profile, int position) {
        ListView drawer = profile.findViewById(R.id.lv_sliding_menu);
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Draws the activity's window into target/screen.png. */
    public static File savePicture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void start() throws Exception {
        PortalStub stub = startStub(System.getProperty("data", "stubs/server/data.json"));
        try {
            Activity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
            String user = System.getProperty("login");
            if (user != null)
                screen = signIn((LoginActivity) screen, user, System.getProperty("password", ""));
            File picture = savePicture(screen, "screen.png");
            System.out.println("Screen: " + screen.getTitle() + " (picture: " + picture + ")");
        } finally {
            stub.stop();
        }
    }
}
