// The start command's run under Robolectric (the phone's part, not the app's): restores the
// phone's app data from the last run, puts the photos of a folder into the media store stand-in,
// launches the manifest's launcher activity as Android would, grants the permissions it asks for,
// starts the services it starts, follows each activity it opens, and prints what each screen shows
// (and saves a PNG of it). At the end the user leaves the app, the background scan may finish, and
// the app data is kept for the next start.
package host;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PlaceGeocoder.class}, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

    static final String PHOTOS = "host.photos";
    /** The phone's app data (preferences, databases, granted permissions), kept between starts. */
    static final File PHONE = new File("target/phone");
    static final File SCREENS = new File("target/screens");
    private static final long STEP_MS = 50;

    private Application app;
    private final List<String> granted = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    @Test
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        restorePhone();
        File photos = new File(System.getProperty(PHOTOS, "stubs/host/photos"));
        MediaStoreImages.install(photos);
        System.out.println("Photos: " + photos);

        // As the launcher does: the activity that answers MAIN/LAUNCHER in the app's manifest.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        ActivityController<? extends Activity> controller = launch(intent);
        for (int screen = 1; controller != null && screen <= 5; screen++) {
            Activity activity = controller.get();
            List<Integer> progress = new ArrayList<>();
            settle(activity, progress);
            showScreen(screen, activity, progress);

            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                // The screen waits for the user: go on with its only button, if it has one.
                List<Button> buttons = new ArrayList<>();
                findButtons(activity.getWindow().getDecorView(), buttons);
                if (buttons.size() == 1) {
                    System.out.println("> tap \"" + buttons.get(0).getText() + "\"");
                    buttons.get(0).performClick();
                    settle(activity, progress);
                    next = shadowOf(activity).getNextStartedActivity();
                }
            }
            if (next == null) {
                break;
            }
            // The opened activity covers this one; a finished one is destroyed.
            controller.pause().stop();
            if (activity.isFinishing()) {
                controller.destroy();
            }
            // The old activity has already been paused and stopped before the next one is created,
            // whereas Android pauses it, creates and resumes the next one, and only then stops the
            // old one, so code that relies on that overlap runs in another order here.
            controller = launch(next);
        }

        // The user leaves the app; what it started in the background may now finish.
        if (controller != null && !controller.get().isFinishing()) {
            controller.pause().stop();
        }
        finishServices();
        shadowOf(Looper.getMainLooper()).idle();
        savePhone();
    }

    private ActivityController<? extends Activity> launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Lets the main looper and the background work run, with the clock going on, until the
     * activity opens another one or its screen has not changed for a while and nothing runs in
     * the background.
     */
    private void settle(Activity activity, List<Integer> progress) throws Exception {
        String last = null;
        long stableSince = System.currentTimeMillis();
        long deadline = stableSince + 120000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            startRequestedServices();
            List<String> lines = new ArrayList<>();
            describe(activity.getWindow().getDecorView(), lines, progress);
            for (View root : rootViews()) {
                if (root.isShown()) {
                    describe(root, lines, null);
                }
            }
            Intent started = shadowOf(activity).peekNextStartedActivity();
            if (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction())) {
                // The phone's permission dialog.
                shadowOf(activity).getNextStartedActivity();
                answerPermissionRequest(activity);
            } else if (started != null) {
                return;
            }
            String screen = String.join("\n", lines);
            long now = System.currentTimeMillis();
            if (!screen.equals(last)) {
                last = screen;
                stableSince = now;
            } else if (now - stableSince > 1500 && backgroundIdle()) {
                return;
            }
            Thread.sleep(STEP_MS);
        }
        System.out.println("(still busy after 120 s)");
    }

    private static boolean backgroundIdle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** The user allows what the app asks for; the answer is remembered like the phone does. */
    private void answerPermissionRequest(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("> allow " + String.join(", ", request.requestedPermissions));
        grant(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        // The result is delivered at once, without pausing and resuming the activity. On a phone
        // the permission dialog covers it, so onPause comes before the result and onResume after.
        // Here every request is allowed and none is denied.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void grant(String... permissions) {
        shadowOf(app).grantPermissions(permissions);
        for (String permission : permissions) {
            if (!granted.contains(permission)) {
                granted.add(permission);
            }
        }
    }

    /** As Android does for startService / startForegroundService. */
    private void startRequestedServices() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
            System.out.println("> start service " + type.getSimpleName());
            try {
                // onCreate and onStartCommand are called at once rather than posted to the main
                // looper as Android does. An exception from them is only printed and the run goes
                // on, where on a phone it would end the app's process.
                services.add(Robolectric.buildService(type, intent).create().startCommand(0, services.size() + 1));
            } catch (RuntimeException e) {
                System.out.println("(service " + type.getSimpleName() + " failed: " + e + ")");
            }
        }
    }

    /** Waits (up to a minute) for the started services to stop themselves. */
    private void finishServices() throws Exception {
        long deadline = System.currentTimeMillis() + 60000;
        for (ServiceController<? extends Service> service : services) {
            while (!shadowOf(service.get()).isStoppedBySelf() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
                Thread.sleep(STEP_MS);
            }
            String name = service.get().getClass().getSimpleName();
            if (shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                System.out.println(name + " finished and stopped itself");
            } else {
                System.out.println(name + " still running after a minute");
            }
        }
    }

    private void showScreen(int number, Activity activity, List<Integer> progress) {
        String name = activity.getClass().getSimpleName();
        System.out.println();
        System.out.println("== Screen " + number + ": " + name + " ==");
        if (!progress.isEmpty()) {
            System.out.println("progress shown: " + progress);
        }
        View decor = activity.getWindow().getDecorView();
        List<String> lines = new ArrayList<>();
        describe(decor, lines, null);
        for (String line : lines) {
            System.out.println("  " + line);
        }
        // Windows over the activity, e.g. dialogs.
        List<View> windows = new ArrayList<>();
        for (View root : rootViews()) {
            if (root != decor && root.isShown()) {
                windows.add(root);
                System.out.println("  -- window over it --");
                lines.clear();
                describe(root, lines, null);
                for (String line : lines) {
                    System.out.println("    " + line);
                }
            }
        }
        try {
            File png = new File(SCREENS, number + "-" + name + ".png");
            savePng(decor, windows, png);
            System.out.println("  (picture: " + png.getPath() + ")");
        } catch (Throwable e) {
            System.out.println("  (no picture: " + e + ")");
        }
    }

    @SuppressWarnings("unchecked")
    private static List<View> rootViews() {
        try {
            return new ArrayList<>((List<View>) ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews"));
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }

    /**
     * The texts of the visible views, in tree order. Buttons are shown in brackets, progress bars
     * as their value; a progress list given is extended with each new progress value.
     */
    private static void describe(View view, List<String> lines, List<Integer> progress) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                String line = text.toString().trim().replace("\n", " / ");
                lines.add(view instanceof Button ? "[" + line + "]" : line);
            }
        } else if (view instanceof ProgressBar && !((ProgressBar) view).isIndeterminate()) {
            ProgressBar bar = (ProgressBar) view;
            lines.add("(progress " + bar.getProgress() + "/" + bar.getMax() + ")");
            if (progress != null && (progress.isEmpty() || progress.get(progress.size() - 1) != bar.getProgress())) {
                progress.add(bar.getProgress());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), lines, progress);
            }
        }
    }

    private static void findButtons(View view, List<Button> buttons) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof Button && view.isEnabled()) {
            buttons.add((Button) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findButtons(group.getChildAt(i), buttons);
            }
        }
    }

    /** The activity's window, with the windows over it centred on a dimmed screen. */
    private static void savePng(View decor, List<View> windows, File png) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        for (View window : windows) {
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            int save = canvas.save();
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restoreToCount(save);
        }
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private void restorePhone() throws IOException {
        // Every phone has an Android id; Robolectric's has none.
        File androidId = new File(PHONE, "android_id");
        if (!androidId.isFile()) {
            PHONE.mkdirs();
            Files.write(androidId.toPath(), String.format("%016x", new Random().nextLong()).getBytes(StandardCharsets.UTF_8));
        }
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                new String(Files.readAllBytes(androidId.toPath()), StandardCharsets.UTF_8));
        File data = new File(PHONE, "data");
        if (data.isDirectory()) {
            copyTree(data, app.getDataDir());
        }
        File permissions = new File(PHONE, "permissions");
        if (permissions.isFile()) {
            for (String permission : Files.readAllLines(permissions.toPath(), StandardCharsets.UTF_8)) {
                if (!permission.isEmpty()) {
                    grant(permission);
                }
            }
        }
    }

    private void savePhone() throws Exception {
        // Preferences written with apply() reach their files here.
        ReflectionHelpers.callStaticMethod(Class.forName("android.app.QueuedWork"), "waitToFinish");
        File data = new File(PHONE, "data");
        deleteTree(data);
        copyTree(app.getDataDir(), data);
        Files.write(new File(PHONE, "permissions").toPath(), granted, StandardCharsets.UTF_8);
        System.out.println();
        System.out.println("App data kept in " + PHONE.getPath() + " for the next start (delete it for a new phone).");
    }

    private static void copyTree(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            File[] children = from.listFiles();
            if (children != null) {
                for (File child : children) {
                    copyTree(child, new File(to, child.getName()));
                }
            }
        } else if (from.isFile()) {
            Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
