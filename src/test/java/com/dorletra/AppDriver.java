package com.dorletra;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric the way a person would: opens an activity, follows the
 * activities it starts, types, clicks and reads what the screen shows. Used by the start
 * (AppStart) and by the tests.
 */
public class AppDriver {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    public final List<String> visited = new ArrayList<>();

    /** The phone's own id (ANDROID_ID), which Robolectric's device lacks: the device of the seed's member 40002. */
    public AppDriver() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "359000000000002");
    }

    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        stack.push(c);
        visited.add(cls.getSimpleName());
        settle();
        return c.get();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the main looper and waits for background tasks, following the activities started. */
    public void settle() {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + Long.getLong("driver.wait", 4000);
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 6) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                quiet = 0;
                continue;
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing() && stack.size() > 1) {
                Activity done = stack.pop().pause().stop().destroy().get();
                returnResult(done);
                quiet = 0;
            }
            sleep(60);
            quiet++;
        }
    }

    /** Hands a finished screen's result to the screen that started it for a result. */
    private void returnResult(Activity done) {
        try {
            shadowOf(current()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (RuntimeException notForResult) {
            // it was started without a request code
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent next) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup();
            stack.push(c);
            visited.add(cls.getSimpleName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public View view(String idName) {
        Activity a = current();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View root = dialogRoot() != null && find(dialogRoot(), id) != null ? dialogRoot() : a.getWindow().getDecorView();
        View v = find(root, id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + a.getClass().getSimpleName());
        return v;
    }

    private View dialogRoot() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.getWindow() != null ? d.getWindow().getDecorView() : null;
    }

    private static View find(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), id);
                if (f != null) return f;
            }
        }
        return null;
    }

    public AppDriver type(String idName, String text) {
        ((TextView) view(idName)).setText(text);
        return this;
    }

    public AppDriver click(String idName) {
        view(idName).performClick();
        settle();
        return this;
    }

    public AppDriver item(String idName, int position) {
        View v = view(idName);
        if (v instanceof Spinner) {
            ((Spinner) v).setSelection(position);
        } else if (v instanceof AbsListView) {
            AdapterView<?> l = (AdapterView<?>) v;
            l.performItemClick(l.getChildAt(position - l.getFirstVisiblePosition()), position, l.getItemIdAtPosition(position));
        } else if (v instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) v;
            r.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            if (r.findViewHolderForAdapterPosition(position) == null) {
                r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                r.layout(r.getLeft(), r.getTop(), r.getLeft() + 1080, r.getTop() + r.getMeasuredHeight());
            }
            View row = r.findViewHolderForAdapterPosition(position).itemView;
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            r.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        settle();
        return this;
    }

    /** Opens the navigation drawer of the screen, where it has one. */
    public AppDriver drawer() {
        View v = current().getWindow().getDecorView();
        DrawerLayout d = findDrawer(v);
        d.openDrawer(GravityCompat.START, false);
        settle();
        return this;
    }

    private static DrawerLayout findDrawer(View v) {
        if (v instanceof DrawerLayout) return (DrawerLayout) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DrawerLayout d = findDrawer(((ViewGroup) v).getChildAt(i));
                if (d != null) return d;
            }
        }
        return null;
    }

    public AppDriver back() {
        current().onBackPressed();
        settle();
        return this;
    }

    /** Presses a button of the dialog on top (-1 positive, -2 negative, -3 neutral). */
    public AppDriver dialog(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof AlertDialog) ((AlertDialog) d).getButton(which).performClick();
        else if (d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(which).performClick();
        settle();
        return this;
    }

    /** The texts the screen (and a dialog on top of it) shows, one line each. */
    public String screen() {
        StringBuilder sb = new StringBuilder("== " + current().getClass().getSimpleName() + "\n");
        dump(current().getWindow().getDecorView(), sb, "");
        View d = dialogRoot();
        if (d != null) {
            sb.append("-- dialog\n");
            dump(d, sb, "");
        }
        return sb.toString();
    }

    private void dump(View v, StringBuilder sb, String indent) {
        if (!v.isShown()) return;
        String name = "";
        if (v.getId() != View.NO_ID) {
            try {
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // a framework or generated id
            }
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            if (t.length() > 0 || !name.isEmpty()) {
                sb.append(indent).append(v.getClass().getSimpleName()).append(name.isEmpty() ? "" : " #" + name)
                        .append(": ").append(t.length() > 0 ? t : h == null ? "" : "(" + h + ")").append('\n');
            }
        } else if (!name.isEmpty() && (v instanceof AdapterView || v instanceof RecyclerView || !(v instanceof ViewGroup) || v.isClickable())) {
            sb.append(indent).append(v.getClass().getSimpleName()).append(" #").append(name).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb, indent + "  ");
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
