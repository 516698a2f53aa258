/*
 * Stand-in for the phone (Android's activity manager and a user's fingers), run on Robolectric: boots the app from
 * its manifest, starts the launcher activity and every activity or service the app then starts, hands results
 * back, and lets a user (the start, AppHost) or a test look at the screen, tap, type, pick list rows, go back and
 * wait until the app's requests have answered.
 */
package host;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

public class Phone {

    /** An activity on the back stack, with the request that started it (for its result). */
    private static class Entry {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;

        Entry(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private final List<Entry> stack = new ArrayList<>();
    private final List<String> toasts = new ArrayList<>();
    private int toastsSeen;

    /** Boots the app at today's date and starts the launcher activity. */
    public static Phone start() {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app, found.get(0).activityInfo.name);
        Phone phone = new Phone();
        phone.launch(main, -1);
        phone.settle();
        return phone;
    }

    /** Starts an activity as the screen a user begins at (tests begin at the screen of their job). */
    public static Phone startAt(Class<? extends Activity> cls, Intent extras) {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        Phone phone = new Phone();
        Intent intent = extras == null ? new Intent() : new Intent(extras);
        phone.launch(intent.setClass(RuntimeEnvironment.getApplication(), cls), -1);
        phone.settle();
        return phone;
    }

    /** Opens a screen on top of the current one, as the app's own navigation would. */
    public Phone open(Class<? extends Activity> cls, Intent extras) {
        Intent intent = extras == null ? new Intent() : new Intent(extras);
        launch(intent.setClass(RuntimeEnvironment.getApplication(), cls), -1);
        return settle();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!stack.isEmpty()) {
                    drop(stack.remove(stack.size() - 1));
                }
            }
            if (!stack.isEmpty()) {
                top().controller.pause();
            }
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            if (!stack.isEmpty()) {
                top().controller.stop();
            }
            stack.add(new Entry(c, intent, requestCode));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no such activity: " + intent, e);
        }
    }

    private static void drop(Entry e) {
        try {
            e.controller.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // already past that state
        }
    }

    private Entry top() {
        return stack.get(stack.size() - 1);
    }

    /** The activity on top. */
    public Activity activity() {
        return stack.isEmpty() ? null : top().controller.get();
    }

    /** Lets time pass (fake clock, ms) while the app's main thread and its requests run, until all is quiet. */
    public Phone settle() {
        return settle(300);
    }

    public Phone settle(long fakeMillis) {
        long deadline = System.currentTimeMillis() + 20000;
        int quiet = 0;
        long passed = 0;
        while (System.currentTimeMillis() < deadline && (quiet < 5 || passed < fakeMillis)) {
            ShadowLooper.idleMainLooper();
            if (passed < fakeMillis) {
                ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
                passed += 20;
            }
            boolean moved = follow();
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            boolean busy = moved || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()
                    || !ShadowLooper.shadowMainLooper().isIdle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 5 : 2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        collectToasts();
        return this;
    }

    /** Starts what the app asked for (activities, services) and finishes what it finished. */
    private boolean follow() {
        boolean moved = false;
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        List<ShadowActivity.IntentForResult> started = new ArrayList<>();
        ShadowActivity.IntentForResult next;
        while ((next = app.getNextStartedActivityForResult()) != null) {
            started.add(0, next); // handed out latest first
        }
        app.clearNextStartedActivities();
        for (ShadowActivity.IntentForResult one : started) {
            Intent intent = one.intent;
            if (intent.getComponent() == null) {
                ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
                if (ri == null || !ri.activityInfo.packageName.equals(RuntimeEnvironment.getApplication().getPackageName())) {
                    System.out.println("(outside the app: " + intent + ")");
                    continue;
                }
                intent.setComponent(new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name));
            }
            launch(intent, one.requestCode);
            moved = true;
        }
        Intent service;
        while ((service = app.getNextStartedService()) != null) {
            startService(service);
            moved = true;
        }
        while (!stack.isEmpty() && (activity().isFinishing() || activity().isDestroyed())) {
            Entry done = stack.remove(stack.size() - 1);
            int code = shadowOf(done.controller.get()).getResultCode();
            Intent data = shadowOf(done.controller.get()).getResultIntent();
            done.controller.pause();
            if (!stack.isEmpty()) {
                if (done.requestCode >= 0) {
                    shadowOf(activity()).receiveResult(done.intent, code, data);
                }
                top().controller.restart().resume();
            }
            try {
                done.controller.stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed by itself
            }
            moved = true;
        }
        return moved;
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            if (intent.getComponent() == null) {
                return;
            }
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            System.out.println("(no such service: " + intent + ")");
        }
    }

    /** Notes the latest toast when a new one has shown (Robolectric keeps the count and the latest). */
    private void collectToasts() {
        int count = ShadowToast.shownToastCount();
        if (count > toastsSeen) {
            String text = ShadowToast.getTextOfLatestToast();
            android.widget.Toast t = ShadowToast.getLatestToast();
            TextView tv = t == null || t.getView() == null ? null : findText(t.getView());
            toasts.add(text == null && tv != null ? tv.getText().toString() : text);
        }
        toastsSeen = count;
    }

    private static TextView findText(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i));
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The toasts shown so far, latest last. */
    public List<String> toasts() {
        collectToasts();
        return toasts;
    }

    public String lastToast() {
        List<String> t = toasts();
        return t.isEmpty() ? null : t.get(t.size() - 1);
    }

    /** The dialog or popup in front, if one shows. */
    private View front() {
        Dialog d = shownDialog();
        if (d != null) {
            return d.getWindow().getDecorView();
        }
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing() && !(p.getContentView() instanceof ViewGroup && ((ViewGroup) p.getContentView()).getChildCount() == 0)) {
            return p.getContentView(); // (an empty popup shows nothing and takes no taps from the screen below)
        }
        return null;
    }

    /** The latest dialog still showing (one shown later, e.g. a loading spinner, may have closed already). */
    private static Dialog shownDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View root() {
        View f = front();
        return f != null ? f : activity().getWindow().getDecorView();
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Finds a shown view by its id name or, failing that, by its text. */
    public View find(String key) {
        View root = root();
        layout(root);
        View v = byId(root, key);
        return v != null ? v : byText(root, key);
    }

    private View byId(View v, String name) {
        if (!shown(v)) {
            return null;
        }
        if (v.getId() != View.NO_ID && name.equals(idName(v))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byId(((ViewGroup) v).getChildAt(i), name);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private View byText(View v, String text) {
        if (!shown(v)) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static boolean shown(View v) {
        if (v.getParent() instanceof ViewPager && !((ViewPager.LayoutParams) v.getLayoutParams()).isDecor) {
            return v.getVisibility() == View.VISIBLE && pageOf(v) == ((ViewPager) v.getParent()).getCurrentItem();
        }
        return v.getVisibility() == View.VISIBLE;
    }

    /** The page a ViewPager's child stands for (only the current page is in view). */
    private static int pageOf(View page) {
        try {
            java.lang.reflect.Field f = ViewPager.LayoutParams.class.getDeclaredField("position");
            f.setAccessible(true);
            return f.getInt(page.getLayoutParams());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private String idName(View v) {
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return String.valueOf(v.getId());
        }
    }

    private View need(String key) {
        View v = find(key);
        if (v == null) {
            throw new IllegalArgumentException("nothing shown is called '" + key + "'\n" + screen());
        }
        return v;
    }

    /** Taps a view (by id name or text): a list row is picked, anything else clicked where it takes clicks. */
    public Phone tap(String key) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.isOutsideTouchable() && front() != p.getContentView()) {
            p.dismiss(); // the finger lands outside a popup that shows nothing: it closes, and the tap goes through
        }
        View v = need(key);
        View row = v;
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)
                && !(row.getParent() instanceof RecyclerView)) {
            if (row.isClickable() || row == v && v.hasOnClickListeners()) {
                break;
            }
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView && !v.isClickable() && !row.hasOnClickListeners()) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int pos = list.getPositionForView(row);
            list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        } else {
            View target = v;
            while (!target.isClickable() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target.performClick();
        }
        return settle();
    }

    /** Types text into a field (replacing what it held). */
    public Phone type(String key, String text) {
        View v = need(key);
        if (!(v instanceof EditText)) {
            throw new IllegalArgumentException(key + " is no text field");
        }
        v.requestFocus();
        ((EditText) v).setText(text);
        return settle();
    }

    /** Picks row n (from 0) of a list. */
    public Phone pick(String key, int n) {
        View v = need(key);
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            View row = null;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getPositionForView(list.getChildAt(i)) == n) {
                    row = list.getChildAt(i);
                }
            }
            list.performItemClick(row, n, list.getItemIdAtPosition(n));
        } else if (v instanceof RecyclerView) {
            RecyclerView.ViewHolder h = ((RecyclerView) v).findViewHolderForAdapterPosition(n);
            if (h == null) {
                throw new IllegalArgumentException("row " + n + " of " + key + " is not shown");
            }
            h.itemView.performClick();
        } else {
            throw new IllegalArgumentException(key + " is no list");
        }
        return settle();
    }

    /** The back key: closes a dialog or popup in front, else the activity's own back handling. */
    public Phone back() {
        Dialog d = shownDialog();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (d != null && d.isShowing()) {
            d.onBackPressed();
        } else if (p != null && p.isShowing()) {
            p.dismiss();
        } else {
            activity().onBackPressed();
        }
        return settle();
    }

    /** The text of a shown view, by id name. */
    public String text(String key) {
        View v = need(key);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** What the user sees: the screen's name, then each shown view with its id, class, text and state. */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        sb.append("== ").append(activity() == null ? "(no activity)" : activity().getClass().getSimpleName());
        View f = front();
        if (f != null) {
            sb.append("  [dialog in front]");
        }
        sb.append('\n');
        View root = root();
        layout(root);
        dump(root, 0, sb);
        collectToasts();
        return sb.toString();
    }

    private void dump(View v, int depth, StringBuilder sb) {
        if (!shown(v)) {
            return;
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ').trim() : "";
        boolean named = v.getId() != View.NO_ID && v.getId() > 0x7f000000;
        String state = (v instanceof Checkable ? (((Checkable) v).isChecked() ? " [on]" : " [off]") : "")
                + (v.isEnabled() ? "" : " [disabled]");
        if (named || !text.isEmpty() || v instanceof EditText) {
            sb.append("  ".repeat(Math.min(depth, 12)));
            sb.append(named ? idName(v) : "-").append(" (").append(v.getClass().getSimpleName()).append(')');
            if (!text.isEmpty()) {
                sb.append(" \"").append(text).append('"');
            }
            if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) {
                sb.append(" hint \"").append(((EditText) v).getHint()).append('"');
            }
            sb.append(state).append('\n');
            depth++;
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            sb.append("  ".repeat(Math.min(depth, 12))).append("(").append(((AdapterView<?>) v).getAdapter().getCount())
                    .append(" rows)\n");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth, sb);
            }
        }
    }

    /** Taps the view KEY (id name or text) inside row n (from 0) of the list LIST, e.g. a row's own delete icon. */
    public Phone tapIn(String list, int n, String key) {
        View v = need(list);
        View row = null;
        if (v instanceof AdapterView) {
            AdapterView<?> l = (AdapterView<?>) v;
            for (int i = 0; i < l.getChildCount(); i++) {
                if (l.getPositionForView(l.getChildAt(i)) == n) {
                    row = l.getChildAt(i);
                }
            }
        } else if (v instanceof RecyclerView) {
            RecyclerView.ViewHolder h = ((RecyclerView) v).findViewHolderForAdapterPosition(n);
            row = h == null ? null : h.itemView;
        }
        View target = row == null ? null : byId(row, key);
        target = target != null || row == null ? target : byText(row, key);
        if (target == null) {
            throw new IllegalArgumentException("row " + n + " of " + list + " shows no '" + key + "'\n" + screen());
        }
        while (!target.isClickable() && target.getParent() instanceof View && target != row) {
            target = (View) target.getParent();
        }
        target.performClick();
        return settle();
    }

    /** Scrolls the list KEY until row n (from 0, as its adapter counts; -1 the last) is in view. */
    public Phone scroll(String key, int n) {
        View v = need(key);
        if (v instanceof android.widget.AbsListView) {
            android.widget.AbsListView l = (android.widget.AbsListView) v;
            int row = n < 0 ? l.getCount() + n : n;
            if (!l.isInTouchMode()) {
                touchMode(l);
                settle();
            }
            for (int i = 0; i < 100 && (row < l.getFirstVisiblePosition() || row > l.getLastVisiblePosition()); i++) {
                l.scrollListBy(row > l.getLastVisiblePosition() ? l.getHeight() / 3 : -l.getHeight() / 3); // a finger's flick
            }
        } else if (v instanceof RecyclerView) {
            RecyclerView l = (RecyclerView) v;
            l.scrollToPosition(n < 0 ? l.getAdapter().getItemCount() + n : n);
        } else {
            throw new IllegalArgumentException(key + " is no list");
        }
        return this; // (no settling here: a list may be laid out anew from its top)
    }

    /** A finger on the screen puts the window in touch mode (lists then keep where they were scrolled to). */
    private static void touchMode(View v) {
        try {
            Object root = View.class.getMethod("getViewRootImpl").invoke(v);
            root.getClass().getMethod("touchModeChanged", boolean.class).invoke(root, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns the wheels shown in KEY, or in front when KEY is null (a TimePicker takes hour and minute; else each NumberPicker inside, in order). */
    public Phone spin(String key, int... values) {
        View v = key == null ? root() : need(key);
        if (v instanceof android.widget.TimePicker) {
            ((android.widget.TimePicker) v).setHour(values[0]);
            ((android.widget.TimePicker) v).setMinute(values[1]);
        } else {
            List<android.widget.NumberPicker> wheels = new ArrayList<>();
            wheels(v, wheels);
            for (int i = 0; i < values.length; i++) {
                wheels.get(i).setValue(values[i]);
            }
        }
        return settle();
    }

    private static void wheels(View v, List<android.widget.NumberPicker> out) {
        if (v instanceof android.widget.NumberPicker && shown(v)) {
            out.add((android.widget.NumberPicker) v);
        } else if (v instanceof ViewGroup && shown(v)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** A finger drags over the view KEY, from below its middle, 600 px up (e.g. to load a list's next page) or down. */
    public Phone drag(String key, boolean up) {
        View v = need(key);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = activity().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        float x = at[0] + v.getWidth() / 2f, from = at[1] + v.getHeight() * (up ? 3 : 1) / 4f, step = up ? -40 : 40;
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 15; i++) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, from + i * step, 0));
        }
        window.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, from + 15 * step, 0));
        return settle();
    }

    /** Closes every activity (the end of a session). */
    public void quit() {
        while (!stack.isEmpty()) {
            drop(stack.remove(stack.size() - 1));
        }
    }
}
