/*
 * Keeps a stack of Robolectric activity controllers whose top is the screen every command acts on.
 * Each command first records the toast count through top(), acts on a view found by its id name
 * (inside a showing dialog when the dialog holds it), then calls settle. settle runs the main
 * looper in steps, runs newly started services, opens explicitly started activities, pops finished
 * ones and hands their results back. It parks implicit intents in asked, for pick and allow to
 * answer. screen renders the visible texts of the top screen, its dialog and any new toast as
 * indented lines.
 */
package com.dorletra;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric the way a person would: opens an activity, follows the
 * activities it starts, types, clicks and reads what the screen shows. Used by the start
 * (AppStart) and by the tests.
 */
public class AppDriver {
    /**
     * Controllers of the open screens, newest on top; settle never pops the bottom one, so
     * current() stays non-null once something was started.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Simple class names of every activity opened, in order, duplicates included, so a test can
     * assert the whole path taken.
     */
    public final List<String> visited = new ArrayList<>();
    /**
     * Only intents without a component land here; the next such intent replaces it, so pick and
     * allow always answer the latest request.
     */
    private Intent asked;   // the latest activity asked of the system (gallery, camera, cropper, permission), which pick or allow answers
    /**
     * Baseline set by top(); screen() prints a toast only when ShadowToast's count has grown past
     * it.
     */
    private int toasts;     // toasts shown before the current command
    /**
     * Index into the application's list of all started services; services below it have already
     * been built and run, so each runs exactly once.
     */
    private int services;   // started services already run

    /**
     * The phone's own id (ANDROID_ID), which Robolectric's device lacks: the device of the seed's member 40002.
     * FileProvider keeps its roots in a static cache, which would still hold an earlier test's app folders.
     */
    public AppDriver() {
        // Written through the shadow content resolver before any activity starts, so app code that
        // reads ANDROID_ID in onCreate already sees this value.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "359000000000002");
        try {
            // Reaches the private static cache by reflection; if the field is absent the
            // constructor throws IllegalStateException and no driver can be made.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds and sets up the activity, records it, then settles; the returned activity is the one
     * started even when settling has already opened others above it.
     */
    public <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        stack.push(c);
        visited.add(cls.getSimpleName());
        settle();
        return c.get();
    }

    /**
     * Null only before the first start; afterwards the bottom controller is never popped.
     */
    public Activity current() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /**
     * Runs the main looper and waits for background tasks (AsyncTasks, server calls), following the
     * activities started, until all is quiet or driver.wait ms have passed.
     */
    public void settle() {
        // The deadline is wall-clock time: driver.wait (default 20000 ms) caps the whole call,
        // while the Robolectric clock advances separately by 250 ms per pass.
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + Long.getLong("driver.wait", 20000);
        // Counts consecutive passes with no new screen, no popped screen and no background work;
        // six in a row end the loop, so a quiet settle costs at least about 360 ms of real time
        // and 1.5 s of looper time.
        int quiet = 0;
        while (System.currentTimeMillis() < end && quiet < 6) {
            runServices();
            // Runs everything posted for the next 250 ms of looper time, including delayed
            // messages due within it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Intent next = shadowOf(app).getNextStartedActivity();
            // An implicit intent (gallery, camera, cropper, permission request) is not opened; it
            // is kept for pick or allow, and the loop goes on counting quiet passes.
            if (next != null && next.getComponent() == null) asked = next;
            else if (next != null) {
                // Restarting the pass with continue skips the pop and the sleep, so a chain of
                // activities that each start the next is opened one per pass before anything is
                // counted as quiet.
                open(next);
                quiet = 0;
                continue;
            }
            // Pops every finishing screen above the bottom one, top first, running pause, stop and
            // destroy so their callbacks fire, and hands each result to the screen beneath.
            while (!stack.isEmpty() && stack.peek().get().isFinishing() && stack.size() > 1) {
                Activity done = stack.pop().pause().stop().destroy().get();
                returnResult(done);
                quiet = 0;
            }
            sleep(60);
            // Background work resets the count, so a slow server reply keeps settle waiting until
            // the deadline rather than ending early.
            quiet = busy() ? 0 : quiet + 1;
        }
    }

    /** Runs the services the app started, as the phone does, with the current screen as its top task. */
    private void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        // Shadow ActivityManager is given one task whose top is the current screen, for app code
        // that checks whether it is in the foreground.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = current() == null ? null : current().getComponentName();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        List<Intent> started = shadowOf(app).getAllStartedServices();
        // New entries since the last call are built, created and sent one start command with
        // startId services + 1; they are never destroyed.
        for (; services < started.size(); services++) {
            Robolectric.buildService(AppDriver.<Service>component(started.get(services)), started.get(services))
                    .create().startCommand(0, services + 1);
        }
    }

    /** Lets that many seconds pass on the phone's clock (timers, countdowns). */
    public AppDriver elapse(int seconds) {
        // Called for its side effect of resetting the toast baseline.
        top();
        // Advances the looper clock in one jump, firing timers due within those seconds, before
        // the usual settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
        return this;
    }

    /** True while an AsyncTask runs or waits, or a thread talks to a server (OkHttp, Volley, HttpURLConnection). */
    private static boolean busy() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Threads are detected only while a stack frame is inside the JDK's NIO socket
        // implementation, i.e. blocked in socket I/O; work between socket calls does not count.
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || Thread.getAllStackTraces().values().stream()
                .anyMatch(s -> Arrays.stream(s).anyMatch(e -> e.getClassName().equals("sun.nio.ch.NioSocketImpl")));
    }

    /** Hands a finished screen's result to the screen that started it for a result. */
    private void returnResult(Activity done) {
        try {
            // The finished screen's own start intent serves as the key matching the request its
            // parent made; the parent is now current() because done was already popped.
            shadowOf(current()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        } catch (RuntimeException notForResult) {
            // it was started without a request code
        }
    }

    private void open(Intent next) {
        // Unlike start, this neither settles nor returns; it runs inside settle's loop, which
        // keeps settling.
        Class<? extends Activity> cls = component(next);
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next).setup();
        stack.push(c);
        visited.add(cls.getSimpleName());
    }

    /** The class an explicit intent names (an activity or service of the app). */
    @SuppressWarnings("unchecked")
    private static <T> Class<? extends T> component(Intent intent) {
        try {
            // An unchecked cast, so a service intent used as an activity fails only later, when
            // Robolectric builds it; an unknown class becomes IllegalStateException.
            return (Class<? extends T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen a command acts on; the print shows the toasts shown from here. */
    private Activity top() {
        // Every user-facing command calls this before acting, which defines what counts as a new
        // toast in the next screen().
        toasts = ShadowToast.shownToastCount();
        return current();
    }

    public View view(String idName) {
        Activity a = current();
        // getIdentifier returns 0 for an unknown name; no view carries id 0, so the lookup then
        // fails with the IllegalArgumentException below.
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        // The latest dialog is searched first and used only when it is showing and holds the id;
        // otherwise the activity's decor view is searched, so a same-named view under a dialog is
        // still reachable.
        View root = dialogRoot() != null && find(dialogRoot(), id) != null ? dialogRoot() : a.getWindow().getDecorView();
        View v = find(root, id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + a.getClass().getSimpleName());
        return v;
    }

    private View dialogRoot() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.getWindow() != null ? d.getWindow().getDecorView() : null;
    }

    /**
     * Depth-first, children in order; the first shown match wins. A hidden match is skipped, but
     * its children are still searched.
     */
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
        // No settle follows: text watchers run synchronously, while anything they post waits for
        // the next settling command.
        top();
        ((TextView) view(idName)).setText(text);
        return this;
    }

    public AppDriver click(String idName) {
        top();
        view(idName).performClick();
        settle();
        return this;
    }

    public AppDriver item(String idName, int position) {
        // Position is an adapter position for every kind of view handled here; any other view type
        // is left untouched and only settled.
        top();
        View v = view(idName);
        if (v instanceof Spinner) {
            ((Spinner) v).setSelection(position);
        } else if (v instanceof TabLayout) {
            ((TabLayout) v).getTabAt(position).select();
        } else if (v instanceof AbsListView) {
            AdapterView<?> l = (AdapterView<?>) v;
            // getChildAt is indexed from the first visible row, so position 5 with first visible 3
            // taps child 2; the row must be on screen.
            l.performItemClick(l.getChildAt(position - l.getFirstVisiblePosition()), position, l.getItemIdAtPosition(position));
        } else if (v instanceof RecyclerView) {
            RecyclerView r = (RecyclerView) v;
            r.scrollToPosition(position);
            // Lets the posted scroll and layout run before looking for the row's view holder.
            shadowOf(Looper.getMainLooper()).idle();
            if (r.findViewHolderForAdapterPosition(position) == null) {
                // When the list was never laid out, it is measured at 1080 wide and up to 1920
                // tall and laid out at its own measured height, so rows within that height get
                // holders.
                r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                r.layout(r.getLeft(), r.getTop(), r.getLeft() + 1080, r.getTop() + r.getMeasuredHeight());
            }
            View row = r.findViewHolderForAdapterPosition(position).itemView;
            // The tap lands at the row's centre in the list's coordinates, where item touch
            // listeners resolve it back to the row.
            float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            // Down and up share downTime t, with up 50 ms later, so the pair reads as a tap rather
            // than a long press.
            r.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            r.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        settle();
        return this;
    }

    /** Opens the navigation drawer of the screen (AndroidX or support library), where it has one. */
    public AppDriver drawer() {
        // Searches the whole window, so the first drawer in layout order is opened without
        // animation; a screen with neither drawer class ends in a NullPointerException.
        View v = top().getWindow().getDecorView();
        DrawerLayout d = first(v, DrawerLayout.class);
        if (d != null) d.openDrawer(Gravity.START, false);
        else first(v, android.support.v4.widget.DrawerLayout.class).openDrawer(Gravity.START, false);
        settle();
        return this;
    }

    /** Taps the row of the drawer's menu (a NavigationView) with that id name or title. */
    public AppDriver menu(String idOrTitle) {
        View v = top().getWindow().getDecorView();
        NavigationView n = first(v, NavigationView.class);
        // Falls back to the support-library NavigationView when no AndroidX one is found; with
        // neither, getMenu throws NullPointerException.
        Menu m = n != null ? n.getMenu() : first(v, android.support.design.widget.NavigationView.class).getMenu();
        // An id name that is not a resource gives 0, so the loop then matches by title alone.
        int id = v.getResources().getIdentifier(idOrTitle, "id", current().getPackageName());
        // Only top-level items are scanned, and only the first match is triggered; when nothing
        // matches, the command just settles.
        for (int i = 0; i < m.size(); i++) {
            MenuItem it = m.getItem(i);
            if (it.getItemId() == id || idOrTitle.contentEquals(it.getTitle())) {
                m.performIdentifierAction(it.getItemId(), 0);
                break;
            }
        }
        settle();
        return this;
    }

    /**
     * Preorder search with isInstance, so subclasses of type also match; the returned view is the
     * outermost one found.
     */
    private static <T> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T d = first(((ViewGroup) v).getChildAt(i), type);
                if (d != null) return d;
            }
        }
        return null;
    }

    /**
     * Plays the system's gallery, camera or cropper asked for last: it answers with the picture as
     * a gallery entry (its content Uri, with the file's path in _data), as the "data" bitmap
     * and, for a camera, written to its EXTRA_OUTPUT.
     */
    public AppDriver pick(File picture) throws IOException {
        // Throws NullPointerException when no implicit intent has been asked for yet.
        Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // nanoTime makes each picked picture a distinct content Uri, so cursors and streams
        // registered for earlier picks are not reused.
        Uri uri = Uri.parse("content://gallery/images/" + System.nanoTime());
        if (out != null) {
            // Only a camera-style request carries EXTRA_OUTPUT; the file is copied there through
            // the app's own resolver, e.g. a FileProvider Uri.
            try (OutputStream o = current().getContentResolver().openOutputStream(out)) {
                Files.copy(picture.toPath(), o);
            }
        }
        byte[] bytes = Files.readAllBytes(picture.toPath());
        // The supplier builds a fresh stream on every open, so the app can read the Uri any number
        // of times.
        shadowOf(top().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(bytes));
        // Every column name maps to index 0 and every string read returns the file path, so a
        // query for _data, or any other column, yields the path.
        shadowOf(current().getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public String getString(int column) { return picture.getPath(); }
            @Override public void close() { }
        });
        // The parked intent is the request key, so the screen's onActivityResult sees the request
        // code it used; the reply carries both the Uri and a decoded bitmap under "data".
        shadowOf(current()).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(uri)
                .putExtra("data", BitmapFactory.decodeFile(picture.getPath())));
        settle();
        return this;
    }

    /** Answers the pending permission request as a user who allows it: the screen gets its permissions granted. */
    public AppDriver allow() {
        // Throws NullPointerException when no request is parked, or when the parked intent carries
        // no permission names.
        String[] names = asked.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        shadowOf(top()).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
        settle();
        return this;
    }

    public AppDriver back() {
        // Whatever finishes as a result is popped and its result returned by settle.
        top().onBackPressed();
        settle();
        return this;
    }

    /** Presses a button of the dialog on top (-1 positive, -2 negative, -3 neutral) or taps its list row (0, 1, ...). */
    public AppDriver dialog(int which) {
        top();
        Dialog d = ShadowDialog.getLatestDialog();
        // A row tap passes a null view and uses the position as the row id; with no list dialog
        // showing, dialogList is null and this throws NullPointerException.
        if (which >= 0) dialogList().performItemClick(null, which, which);
        else if (d instanceof AlertDialog) ((AlertDialog) d).getButton(which).performClick();
        else if (d instanceof android.app.AlertDialog) ((android.app.AlertDialog) d).getButton(which).performClick();
        settle();
        return this;
    }

    private static ListView dialogList() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null for any other dialog type or when no dialog exists, which screen() and dialog()
        // rely on.
        return d instanceof AlertDialog ? ((AlertDialog) d).getListView()
                : d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getListView() : null;
    }

    /** The texts the screen (and a dialog on top of it) shows, one line each. */
    public String screen() {
        // The first line names the top screen's class, e.g. "== MainActivity", so a reader can
        // tell which screen the lines below belong to.
        StringBuilder sb = new StringBuilder("== " + current().getClass().getSimpleName() + "\n");
        dump(current().getWindow().getDecorView(), sb, "");
        View d = dialogRoot();
        if (d != null) {
            sb.append("-- dialog\n");
            dump(d, sb, "");
            ListView rows = dialogList();
            // Each row prints its adapter item's toString, one line per item.
            for (int i = 0; rows != null && rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
                sb.append("  row ").append(i).append(": ").append(rows.getAdapter().getItem(i)).append('\n');
            }
        }
        // Only the latest toast is printed, even when several appeared since the last command.
        if (ShadowToast.shownToastCount() > toasts) sb.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        return sb.toString();
    }

    private void dump(View v, StringBuilder sb, String indent) {
        // A hidden view's whole subtree is skipped, since isShown is false for all of it.
        if (!v.isShown()) return;
        String name = "";
        if (v.getId() != View.NO_ID) {
            try {
                // Resolving the name can throw for ids that are not resources; the name then stays
                // empty and the view prints only if it has text.
                name = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // a framework or generated id
            }
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            CharSequence h = ((TextView) v).getHint();
            // Text wins over hint, and the hint is wrapped in parentheses, e.g. "EditText
            // #mobileno: (Mobile Number)"; an error set on the field follows after "  ! ".
            if (t.length() > 0 || !name.isEmpty()) {
                sb.append(indent).append(v.getClass().getSimpleName()).append(name.isEmpty() ? "" : " #" + name)
                        .append(": ").append(t.length() > 0 ? t : h == null ? "" : "(" + h + ")")
                        .append(((TextView) v).getError() == null ? "" : "  ! " + ((TextView) v).getError()).append('\n');
            }
        } else if (!name.isEmpty() && (v instanceof AdapterView || v instanceof RecyclerView || v instanceof TabLayout || !(v instanceof ViewGroup) || v.isClickable())) {
            // A view without text prints only when it has a resource name and is a list, tabs, a
            // leaf or clickable, so plain named containers stay out.
            sb.append(indent).append(v.getClass().getSimpleName()).append(" #").append(name).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Indentation grows two spaces per level even through levels that printed nothing, so
            // depth in the output matches depth in the tree.
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), sb, indent + "  ");
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Restores the interrupt flag; the settle loop itself keeps going until its quiet
            // count or deadline ends it.
            Thread.currentThread().interrupt();
        }
    }
}
