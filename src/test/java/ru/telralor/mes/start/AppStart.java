/*
 * The app's host for a start from the command line (README: "Start the app"): Robolectric creates App
 * from the manifest and launches the launcher activity, as a launcher would; this prints the texts that
 * the screen shows and saves a screenshot to target/start-screen.png where the machine can draw one.
 * Host (robolectric.properties names it for every test) is App as Android starts it: Android runs the
 * manifest's content providers before Application.onCreate, Robolectric doesn't (robolectric#8461), and
 * the one that App's start needs is FirebaseInitProvider, whose whole work is FirebaseApp.initializeApp.
 * Each start is a new process on Android, so App's static component, the signed-in main session, the current lesson
 * manager, NotificationCenter's observers and MainActivity's "exists" flag start empty; Robolectric keeps one JVM
 * for all tests, so Host empties them first. Every Android device has an ANDROID_ID (JabberUtils hashes it); Robolectric's
 * has none, so Host gives the device one.
 */
package ru.telralor.mes.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static class Host extends ru.telralor.mes.app.App implements org.robolectric.TestLifecycleApplication {
        /** The JVM's own handler: each App installs its ErrorReporter over it, as a new process would. */
        private static final Thread.UncaughtExceptionHandler JVM_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

        @Override
        public void beforeTest(java.lang.reflect.Method method) {
        }

        @Override
        public void prepareTest(Object test) {
        }

        @Override
        public void afterTest(java.lang.reflect.Method method) {
            // The process of this test ends: its ErrorReporter (holding this App) must not take the next test's errors.
            Thread.setDefaultUncaughtExceptionHandler(JVM_HANDLER);
        }

        @Override
        public void onCreate() {
            try {
                reset(ru.telralor.mes.app.App.class, "appComponent", null);
                reset(ru.telralor.mes.main.ui.activity.MainActivity.class, "isInForeground", false);
                reset(lesson.conduction.GalriViaManager.class, "instance", null);
                // NotificationCenter's observers and delegates belong to the process, as the App's objects do.
                Object center = app.notification.NotificationCenter.INSTANCE;
                for (Object observers : ((java.util.Map<?, ?>) field(center, "observersByEvent")).values()) {
                    ((java.util.Set<?>) observers).clear();
                }
                ((java.util.Map<?, ?>) field(center, "delegatesByEvent")).clear();
                // FileProvider keeps each authority's folders, which lie in this process's data folder.
                java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
                roots.setAccessible(true);
                ((java.util.Map<?, ?>) roots.get(null)).clear();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            session.AppSettings.clear();
            android.provider.Settings.Secure.putString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "4f2a9c");
            com.google.firebase.FirebaseApp.initializeApp(this);
            super.onCreate();
        }

        private static Object field(Object owner, String name) throws ReflectiveOperationException {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        }

        private static void reset(Class<?> type, String name, Object value) throws ReflectiveOperationException {
            java.lang.reflect.Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        }
    }

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The start's -Dstand (README: LOCAL = the stand-in backend on this machine) goes to the app's server_stand.
        String stand = System.getProperty("stand");
        if (stand != null) {
            ru.telralor.mes.app.App.getAppComponent().getUpdateChecker().setServerConfig(factory.ServerConfig.valueOf(stand));
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(context, launcher.activityInfo.name);
        Class<? extends Activity> type =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        System.out.println("Started " + context.getClass().getName() + ", showing " + type.getName() + ":");
        printTexts(root);
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            System.out.println("Screenshot: target/start-screen.png");
        } catch (RuntimeException | UnsatisfiedLinkError e) {
            System.out.println("No screenshot on this machine: " + e);
        }
    }

    private static void printTexts(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
