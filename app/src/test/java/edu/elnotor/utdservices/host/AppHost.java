/*
 * Plays the device's part in tests. It keeps a stack of Robolectric activity controllers,
 * launching each activity the app starts and pausing the one below. When the top activity
 * finishes, it is destroyed, its result is handed back and the activity below resumes. settle()
 * drives all of this: each round advances the main looper, sleeps briefly for network threads,
 * starts requested activities, drops finished ones and draws a frame. tap(), texts() and
 * screenshot() read the visible view trees of the top activity and any showing dialog. Intents
 * that resolve outside the app's package are collected in outside rather than launched.
 */
package edu.elnotor.utdservices.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The host's part under Robolectric: the system that starts the activities the app asks for, the user's
 * finger (tap a text) and eyes (the texts on screen, a screenshot). It holds no part of the app.
 */
public class AppHost {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The top activity is at the head; current(), settle() and dropFinished() all work from it.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Intents the app sent outside itself (browser, dialer, store, navigation). */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * A throwaway 480x800 surface that frames are drawn onto; its pixels are never read.
     */
    private final Canvas frame = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

    /**
     * The intent must name its activity class, since launch reads the component directly.
     */
    public Activity start(Intent intent) {
        launch(intent);
        settle();
        return current();
    }

    public Activity current() {
        // Null once every activity has finished and been dropped.
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets time pass (the main looper's clock and real time for the network threads), starting what the app asks for. */
    public void settle() {
        // Thirty rounds give about six seconds of looper time and just under two seconds of real
        // time.
        for (int round = 0; round < 30; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(60);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Starting before dropping lets an activity that starts another and then finishes have
            // its successor pushed before it is removed.
            startRequested();
            dropFinished();
            if (current() != null) {
                // a frame, as a device draws one, so that scrolls and drawers that animate settle
                current().getWindow().getDecorView().draw(frame);
            }
        }
    }

    private void startRequested() {
        Intent next;
        // Drains every intent the app started since the last round, including ones the activities
        // launched here start in turn.
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
                // An implicit intent is launched only if it resolves to an activity in the app's
                // own package; anything else, or nothing at all, is recorded as outside.
                if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                    outside.add(next);
                    continue;
                }
                // Makes the intent explicit, so that launch can load its class.
                next.setClassName(app, info.activityInfo.name);
            }
            launch(next);
        }
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        try {
            // A class name that cannot be loaded, such as another app's activity, leads to the
            // catch and is recorded instead of launched.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // The current top is paused and stopped first, the way the system backgrounds it.
            if (!stack.isEmpty()) stack.peek().pause().stop();
            // setup() runs create, start, post-create, resume and visible on the new activity
            // before it becomes the top.
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            outside.add(intent);
        }
    }

    private void dropFinished() {
        // Loops so that several finishing activities stacked on top are all removed in one pass.
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                Activity below = stack.peek().get();
                // The result code and intent are read after destroy, from the finished activity's
                // shadow.
                int code = shadowOf(done.get()).getResultCode();
                try {
                    // receiveResult matches the finished activity's intent against requests the
                    // activity below made for a result; when there is none, it throws, and the
                    // catch skips it.
                    shadowOf(below).receiveResult(done.get().getIntent(), code, shadowOf(done.get()).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // started with startActivity: no result to hand back
                }
                // The activity below comes back through restart and resume, as it would on return.
                stack.peek().restart().resume();
            }
        }
    }

    /** The back key. */
    public void back() {
        // Back goes straight to the activity, and settle then drops it if it finished.
        current().onBackPressed();
        settle();
    }

    /** Taps the view (or list row, tab, menu item) that shows this text; false when none does. */
    public boolean tap(String text) {
        // Searches the showing dialog before the activity, and exact matches before substring
        // ones.
        View target = find(roots(), text);
        if (target == null) {
            return tapMenuItem(text);
        }
        // Climbs from the matched view through its ancestors and clicks the first one that would
        // take the touch.
        for (View v = target; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            // A row directly inside a RecyclerView that holds a switch or check box gets the
            // toggle clicked, not the row.
            CompoundButton toggle = v.getParent() instanceof RecyclerView ? toggleIn(v) : null;
            if (toggle != null) {
                toggle.performClick();
                break;
            }
            // a view's own click listener comes before the list's item click, as under a finger
            if (v.getParent() instanceof AdapterView && !v.hasOnClickListeners()) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                // The row's position and ID come from the list, as a real item click supplies
                // them.
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                break;
            }
            // A direct child of a RecyclerView is clicked even without a listener of its own,
            // since adapters often attach handlers there.
            if (v.isClickable() || v.hasOnClickListeners() || v.getParent() instanceof RecyclerView) {
                v.performClick();
                break;
            }
        }
        settle();
        return true;
    }

    /** The switch or check box of a list row, which a tap on the row's text means. */
    private static CompoundButton toggleIn(View view) {
        // Depth-first: the view itself, then its children in order; null when the subtree has no
        // toggle.
        if (view instanceof CompoundButton) return (CompoundButton) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CompoundButton found = toggleIn(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private boolean tapMenuItem(String text) {
        // When the text matches no view, the options menu is tried. Titles compare
        // case-insensitively, and a missing menu gives false.
        Menu menu = shadowOf(current()).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            if (text.equalsIgnoreCase(String.valueOf(menu.getItem(i).getTitle()))) {
                current().onOptionsItemSelected(menu.getItem(i));
                settle();
                return true;
            }
        }
        return false;
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        // Only the most recent dialog is considered, and only while it is showing; it is listed
        // first, so it wins over the activity beneath.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
        if (current() != null) roots.add(current().getWindow().getDecorView());
        return roots;
    }

    private static View find(List<View> roots, String text) {
        // Every root is searched for an exact match before any is searched for a substring, so
        // "Grill" taps a view reading exactly that before one reading "Lakeside Grill".
        for (boolean exact : new boolean[] {true, false}) {
            for (View root : roots) {
                // The query is lowercased once here, and the texts are lowercased where they are
                // compared.
                View found = find(root, text.toLowerCase(), exact);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View find(View view, String text, boolean exact) {
        if (view.getVisibility() != View.VISIBLE) return null;
        // Shown text is trimmed and lowercased; a content description is only lowercased, which
        // lets icon buttons be tapped by their description.
        String shown = view instanceof TextView ? String.valueOf(((TextView) view).getText()).trim().toLowerCase() : null;
        String described = view.getContentDescription() == null ? null : view.getContentDescription().toString().toLowerCase();
        for (String s : new String[] {shown, described}) {
            // Empty strings never match, even though contains("") would.
            if (s != null && !s.isEmpty() && (exact ? s.equals(text) : s.contains(text))) return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text, exact);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts on screen, the dialog's first. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Hidden subtrees add nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Whitespace-only texts are dropped and the rest are trimmed; they come in depth-first
            // view order.
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    /** A PNG of the screen (needs @GraphicsMode(NATIVE) on the caller). */
    public void screenshot(String file) throws IOException {
        View root = current().getWindow().getDecorView();
        // Falls back to 480x800 when the decor view has not been laid out.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White first, so areas the views leave transparent come out white rather than clear.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View top = dialog.getWindow().getDecorView();
            // The dialog is centred on the screen: a 400-pixel-wide dialog on a 480-pixel screen
            // is shifted 40 pixels right, and a dialog larger than the screen is not shifted.
            canvas.translate(Math.max(0, (w - top.getWidth()) / 2f), Math.max(0, (h - top.getHeight()) / 2f));
            top.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
