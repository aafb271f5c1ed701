// Stand-in for the Android device that hosts the app: Robolectric runs it here. This start
// serves the app from the stand-in server (through the JVM's https proxy setting), launches the
// manifest's launcher activity as a tap on its icon would, lets the main looper and the background
// tasks run, follows each activity that the app starts, and prints each screen as it comes,
// stopping at MainActivity's first screen. Run it with README's Start command.
package standin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        PrintStream screen = System.out;
        // The app's own log lines would hide the screens: they are left out here.
        System.setOut(new PrintStream(OutputStream.nullOutputStream()));
        StandInServer server = new StandInServer(0, Files.createTempDirectory("pages").toFile());
        server.useAsProxy();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String shown = "";
        for (int step = 0; step < 600 && intent != null; step++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            intent = null;
            for (int tick = 0; tick < 2000 && intent == null; tick++) {
                // One task at a time, so that each screen shows; time moves on when none is due.
                if (shadowOf(Looper.getMainLooper()).isIdle()) {
                    Thread.sleep(10);
                    ShadowSystemClock.advanceBy(Duration.ofMillis(100));
                } else {
                    shadowOf(Looper.getMainLooper()).runOneTask();
                }
                String now = describe(activity);
                if (!now.equals(shown)) {
                    screen.println(now);
                    shown = now;
                    if (activity.getClass().getSimpleName().equals("MainActivity")) {
                        return;
                    }
                }
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    private static String describe(Activity activity) {
        StringBuilder text = new StringBuilder("== " + activity.getClass().getSimpleName()
                + (activity.isFinishing() ? " (finishing)" : "") + "\n   texts: " + texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            text.append("\n   dialog: ").append(texts(dialog.getWindow().getDecorView()));
            if (dialog instanceof android.app.AlertDialog && ((android.app.AlertDialog) dialog).getListView() != null) {
                android.widget.ListAdapter items = ((android.app.AlertDialog) dialog).getListView().getAdapter();
                for (int i = 0; i < items.getCount(); i++) {
                    text.append(" [").append(items.getItem(i)).append("]");
                }
            }
        }
        return text.toString();
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
