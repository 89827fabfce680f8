package fr.brarator.gironde;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import fr.brarator.gironde.utils.BraratorLocataireManager;
import fr.brarator.gironde.utils.SharedPrefs;
import fr.brarator.stub.Backend;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the host's part for the app under Robolectric: starts the launcher activity as a user
 * would, with the app pointed at the backend stand-in through its server preference, runs the main
 * looper while the backend answers, and starts each activity that the app asks to start.
 */
public class App {

    public final Backend backend;
    public Activity activity;
    /** The intents that the app sent to other apps (browser, chooser, dialer...). */
    public final java.util.List<Intent> sent = new java.util.ArrayList<>();

    public App() throws IOException {
        backend = new Backend();
        SharedPrefs.save(RuntimeEnvironment.getApplication(), "server_value_prefs", backend.url());
        // The app keeps these for the whole process; each run starts as a new process would, with
        // a bus that fails the test where a subscriber throws.
        try {
            // installDefaultEventBus() throws when a default bus already exists, so the field left
            // by an earlier test is cleared first.
            java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            EventBus.builder().throwSubscriberException(true).installDefaultEventBus();
            // FileProvider keeps the paths of the data directory, which is a new one each run.
            java.lang.reflect.Field paths = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            paths.setAccessible(true);
            ((java.util.Map<?, ?>) paths.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The manager is a process-wide singleton, so the data loaded by an earlier test would
        // otherwise still be in it.
        BraratorLocataireManager.getInstance().clear();
        // The speech engine of the device speaks the app's language.
        org.robolectric.shadows.ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.getDefault());
    }


    /** Starts the activity that the launcher starts and follows the app past the splash. */
    public App launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out.
        activity = Robolectric.buildActivity(activityClass(launcher), launcher).setup().get();
        // The splash activity hands over by starting MainActivity, which waitFor picks up through
        // follow().
        return waitFor(() -> activity instanceof MainActivity && fragment() != null);
    }

    /** Logs in with the login page's form and waits for the dashboard. */
    public App login(String login, String password) {
        type(R.id.email, login);
        type(R.id.password, password);
        click(R.id.email_sign_in_button);
        // The page is matched by its simple name. The dashboard counts as ready only once its
        // progress view is no longer visible.
        return waitFor(() -> fragment() != null && fragment().getClass().getSimpleName().equals("DashboardFragment_")
                && view(R.id.dash_progress).getVisibility() != View.VISIBLE);
    }

    /** Runs the main looper, starting the activities the app starts, until the condition holds. */
    public App waitFor(BooleanSupplier condition) {
        // The deadline is 15 s of real time. Each round moves the looper 100 ms and then sleeps 10
        // ms so the backend's answer can arrive between rounds.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            if (condition.getAsBoolean()) {
                return this;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // The message names the activity and page that were shown when time ran out.
        throw new AssertionError("timed out on " + screen());
    }

    /** Idles until the backend has answered what the app asked. */
    public App settle() {
        // Ten rounds give the looper about 1 s and the backend at least 300 ms of real time.
        // Nothing is checked, so a slower answer may still be pending afterwards.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            follow();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return this;
    }

    private void follow() {
        // shadowOf(activity) is read again on each pass, so an activity started by the one just
        // built is drained in the same call.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Only explicit intents to this package become the current activity. Implicit intents
            // and those for other packages go to sent.
            if (next.getComponent() != null
                    && next.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                activity = Robolectric.buildActivity(activityClass(next), next).setup().get();
            } else {
                sent.add(next);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The intent must name a component; with none, this throws a NullPointerException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intents of that action that the app sent to other apps. */
    public java.util.List<Intent> sent(String action) {
        java.util.List<Intent> intents = new java.util.ArrayList<>();
        for (Intent intent : sent) {
            if (action.equals(intent.getAction())) {
                intents.add(intent);
            }
        }
        return intents;
    }

    /** The page shown in the activity's frame container. */
    public Fragment fragment() {
        // Null when the activity is not an AppCompatActivity or when nothing is in frameContainer.
        return activity instanceof AppCompatActivity
                ? ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frameContainer) : null;
    }

    /** The activity and the page shown, by class name. */
    public String screen() {
        return activity.getClass().getSimpleName() + (fragment() != null ? " / " + fragment().getClass().getSimpleName() : "");
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    public App type(int id, String text) {
        ((TextView) usable(id)).setText(text);
        return this;
    }

    public App click(int id) {
        usable(id).performClick();
        return settle();
    }

    /**
     * The view, if a user can use it: shown, and inside the window or in a part of it that
     * scrolls.
     */
    private View usable(int id) {
        View view = view(id);
        // isShown() is false when the view or any ancestor is not visible.
        if (view == null || !view.isShown()) {
            throw new AssertionError(name(id) + " is not shown on " + screen());
        }
        // Goes up from the view while it has no visible area. An ancestor that can scroll and is
        // itself on screen means the view can be scrolled to. Reaching the top without one fails.
        for (View in = view; !view.getGlobalVisibleRect(new android.graphics.Rect()); in = (View) in.getParent()) {
            if (!(in.getParent() instanceof View)) {
                throw new AssertionError(name(id) + " is outside the window on " + screen());
            }
            View parent = (View) in.getParent();
            if ((parent.canScrollVertically(1) || parent.canScrollVertically(-1)) && parent.getGlobalVisibleRect(new android.graphics.Rect())) {
                break;
            }
        }
        return view;
    }

    private String name(int id) {
        return activity.getResources().getResourceEntryName(id);
    }

    /** Taps a row of a RecyclerView, as a finger would. */
    public App tapRow(int recyclerId, int position) {
        android.support.v7.widget.RecyclerView list = view(recyclerId);
        // Without measure and layout the list has no row views and findViewByPosition gives null.
        // Only rows that fit in 1920 px are laid out, so a lower position fails with "no row".
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View row = list.getLayoutManager().findViewByPosition(position);
        if (row == null) {
            throw new AssertionError("no row " + position + " on " + screen());
        }
        // The centre of the row in the list's coordinates, where the list receives the touch
        // events.
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long time = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap, not a scroll.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        return settle();
    }

    /** Hands the page a picture chosen in the gallery, as the gallery's result does. */
    public App pictureChosen(int requestCode) throws IOException {
        // The cache directory gives a file: URI, as a gallery result may.
        java.io.File picture = new java.io.File(activity.getCacheDir(), "justificatif.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        fragment().onActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picture)));
        return settle();
    }

    /** Hands the page a PDF chosen in the document picker, which gives a content URI. */
    public App documentChosen(int requestCode) throws IOException {
        // The file lies in the files directory, which the provider of this authority must cover,
        // or getUriForFile throws.
        java.io.File document = new java.io.File(activity.getFilesDir(), "attestation.pdf");
        try (FileOutputStream out = new FileOutputStream(document)) {
            // ClaimsTest checks that these exact bytes reach the backend.
            out.write("%PDF-1.4 attestation".getBytes(java.nio.charset.StandardCharsets.US_ASCII));
        }
        fragment().onActivityResult(requestCode, Activity.RESULT_OK, new Intent().setData(
                android.support.v4.content.FileProvider.getUriForFile(activity, "fr.brarator.gironde.provider", document)));
        return settle();
    }

    /** Confirms the date picker shown last with the date it shows. */
    public App pickDate() {
        ((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        return settle();
    }

    /** The text of a TextView. */
    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** Writes a picture of the screen as a PNG file. */
    public void picture(String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero size, which the decor view has before it is laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
