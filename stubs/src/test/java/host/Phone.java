/*
 * Stand-in for the phone (Android's activity manager and a user's fingers), run on Robolectric: boots the app from
 * its manifest, starts the launcher activity and every activity or service the app then starts, hands results
 * back, and lets a user (the start, AppHost) or a test look at the screen, tap, type, pick list rows, go back and
 * wait until the app's requests have answered. It also plays the app's sounds, shows the windows the app lays over
 * every screen, and delivers pushes (the push service's stand-in hands them to the app's receiver).
 */
package host;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.view.WindowManager;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

import com.tencent.android.tpush.XGPushBaseReceiver;

import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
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
    private final List<MediaPlayer> players = new ArrayList<>();
    private final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<>();
    /** The last request the app sent outside itself for a result (a gallery, the camera), and who sent it. */
    private Intent outside;
    private Activity outsideFrom;
    private final List<String> toasts = new ArrayList<>();
    private int toastsSeen;

    /**
     * The phone's clock at today's date; its media player plays any sound the app has (1 s long). A start is a new
     * process of the app: its in-memory singletons (the send-code limiter, which counts in wall-clock time, the
     * cached member, the loading dialog) begin empty, as they do on a phone.
     */
    private static void boot() {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli());
        for (String c : new String[]{"com.solririo.merchant.mgr.SendCodeLimiter.instance", "com.solririo.merchant.mgr.UserPrefs.instance",
                "com.solririo.merchant.util.LoadingHelper.loadingDialog"}) {
            try {
                int dot = c.lastIndexOf('.');
                java.lang.reflect.Field f = Class.forName(c.substring(0, dot)).getDeclaredField(c.substring(dot + 1));
                f.setAccessible(true);
                f.set(null, null);
            } catch (ReflectiveOperationException ignored) {
                // no such singleton in this app
            }
        }
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        pictureStorage();
    }

    /** Boots the app at today's date and starts the launcher activity. */
    public static Phone start() {
        boot();
        Phone phone = new Phone();
        phone.speaker();
        return phone.launcher();
    }

    private Phone launcher() {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(app, found.get(0).activityInfo.name);
        freshProcess(app.getPackageName());
        launch(main, -1);
        return settle();
    }

    /**
     * The user closes the app and starts it again from its launcher: its process ends (screens, services, dialogs and
     * the windows it laid over the screen go); what it stored (preferences, files, its database) stays.
     */
    public Phone restart() {
        settle();
        quit();
        for (ServiceController<? extends Service> s : services.values()) {
            s.destroy();
        }
        services.clear();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing()) {
            p.dismiss();
        }
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : overlays()) {
            wm.removeViewImmediate(v);
        }
        outside = null;
        boot();
        return launcher();
    }

    /** Starts an activity as the screen a user begins at (tests begin at the screen of their job). */
    public static Phone startAt(Class<? extends Activity> cls, Intent extras) {
        boot();
        Phone phone = new Phone();
        phone.speaker();
        freshProcess(RuntimeEnvironment.getApplication().getPackageName());
        Intent intent = extras == null ? new Intent() : new Intent(extras);
        phone.launch(intent.setClass(RuntimeEnvironment.getApplication(), cls), -1);
        phone.settle();
        return phone;
    }

    /**
     * The speaker: the app's raw sounds (R.raw, WAV) play for their real length on Robolectric's MediaPlayer; the
     * players the app makes are kept so that a user (or a test) can hear whether one plays.
     */
    private void speaker() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            for (java.lang.reflect.Field f : Class.forName(app.getPackageName() + ".R$raw").getFields()) {
                int id = f.getInt(null);
                int ms = 1000;
                try (java.io.InputStream in = app.getResources().openRawResource(id)) {
                    byte[] head = new byte[44];
                    if (in.read(head) == 44 && new String(head, 0, 4, "US-ASCII").equals("RIFF")) {
                        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(head).order(java.nio.ByteOrder.LITTLE_ENDIAN);
                        ms = (int) (b.getInt(40) * 1000L / Math.max(1, b.getInt(28))); // data size / byte rate
                    }
                }
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + id),
                        new ShadowMediaPlayer.MediaInfo(ms, 0));
            }
        } catch (Exception e) {
            System.out.println("(no sounds: " + e + ")");
        }
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(player);
            }
        });
    }

    /**
     * A new process for the app: Robolectric keeps class statics from one run to the next, so the app's singletons
     * that hold the last run's windows (overlays), context or local database start empty again, as after a boot.
     */
    private static void freshProcess(String app) {
        String[][] statics = {{".ui.dialog.DialogManager", "instance"}, {".service.MessageService", "instance"},
                {".db.PersistentObjectStore", "source"}, {".util.ActivityTracker", "floatView", "noticeText", "windowManager", "appContext"},
                {".util.LoadingHelper", "loadingDialog", "loadingAnimation", "loadingLayout"},
                {"org.greenrobot.eventbus.EventBus", "defaultInstance"}}; // the last run's screens stay subscribed to the old bus
        for (String[] s : statics) {
            try {
                Class<?> cls = Class.forName(s[0].startsWith(".") ? app + s[0] : s[0]);
                for (int i = 1; i < s.length; i++) {
                    java.lang.reflect.Field f = cls.getDeclaredField(s[i]);
                    f.setAccessible(true);
                    f.set(null, null);
                }
            } catch (ReflectiveOperationException e) {
                System.out.println("(fresh process: " + e + ")");
            }
        }
    }

    /** Whether the app plays a sound now. */
    public boolean soundPlaying() {
        for (MediaPlayer p : players) {
            try {
                if (p.isPlaying()) {
                    return true;
                }
            } catch (IllegalStateException released) {
                // not playing
            }
        }
        return false;
    }

    /**
     * The push service (Tencent XG stand-in): a notification carrying the server's message arrives (shown), as XG
     * hands it to the app's receiver; custom is the message JSON the server puts in its custom content.
     */
    public Phone push(String title, String content, String custom) {
        return pushBroadcast(XGPushBaseReceiver.ACTION_SHOWED, title, content, custom);
    }

    /** The user taps that notification in the status bar. */
    public Phone tapPush(String title, String content, String custom) {
        return pushBroadcast(XGPushBaseReceiver.ACTION_CLICKED, title, content, custom);
    }

    private Phone pushBroadcast(String action, String title, String content, String custom) {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, title).putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, custom).putExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, 0L));
        return settle();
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
        long quietSince = System.currentTimeMillis();
        // quiet for a while of real time too: a task handed to an idle pool thread is neither queued nor active
        // until that thread wakes, which on a busy machine can take some milliseconds
        while (System.currentTimeMillis() < deadline && (quiet < 5 || System.currentTimeMillis() - quietSince < 100
                || passed < fakeMillis)) {
            ShadowLooper.idleMainLooper();
            if (passed < fakeMillis) {
                ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
                passed += 20;
            }
            boolean moved = follow();
            frame();
            ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
            boolean busy = moved || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || serialWaiting()
                    || !ShadowLooper.shadowMainLooper().isIdle();
            quiet = busy ? 0 : quiet + 1;
            if (busy) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(busy ? 5 : 2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        collectToasts();
        return this;
    }

    /**
     * A frame drawn: the screen's views (and a dialog's) go on with what they scroll or slide (the part of drawing that
     * moves views; nothing is drawn on Robolectric, whose windows have no surface).
     */
    private void frame() {
        if (!stack.isEmpty()) {
            scrolls(activity().getWindow().getDecorView());
        }
        Dialog d = shownDialog();
        if (d != null) {
            scrolls(d.getWindow().getDecorView());
        }
    }

    private static void scrolls(View v) {
        if (!shown(v)) {
            return;
        }
        v.computeScroll();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            scrolls(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Whether AsyncTask's serial executor holds tasks not yet handed to the pool (execute() queues them there). */
    private static boolean serialWaiting() {
        try {
            java.lang.reflect.Field f = AsyncTask.SERIAL_EXECUTOR.getClass().getDeclaredField("mTasks");
            f.setAccessible(true);
            java.lang.reflect.Field a = AsyncTask.SERIAL_EXECUTOR.getClass().getDeclaredField("mActive");
            a.setAccessible(true);
            return !((java.util.Collection<?>) f.get(AsyncTask.SERIAL_EXECUTOR)).isEmpty() || a.get(AsyncTask.SERIAL_EXECUTOR) != null;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return false;
        }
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
                    if (one.requestCode >= 0) {
                        outside = intent;
                        outsideFrom = activity();
                    }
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
        while ((service = app.getNextStoppedService()) != null) {
            ServiceController<? extends Service> running = service.getComponent() == null ? null
                    : services.remove(service.getComponent().getClassName());
            if (running != null) {
                running.destroy();
                moved = true;
            }
        }
        for (int i = stack.size() - 2; i >= 0; i--) {
            // an activity that finished itself under the one it started (openPage(cls, true)) is gone as well
            if (stack.get(i).controller.get().isFinishing()) {
                drop(stack.remove(i));
                moved = true;
            }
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
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> running = services.get(name);
            if (running == null) {
                running = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                services.put(name, running);
            }
            running.withIntent(intent).startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            System.out.println("(no such service: " + intent + ")");
        }
    }

    /** Whether a service of the app runs (started and not stopped). */
    public boolean serviceRunning(Class<? extends Service> cls) {
        return services.containsKey(cls.getName());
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

    /** Finds a shown view by its id name or, failing that, by its text (on the screen, then on the app's overlays). */
    public View find(String key) {
        View root = root();
        View v = findIn(root, key);
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (v == null && p != null && root == p.getContentView() && !p.isFocusable()) {
            v = findIn(activity().getWindow().getDecorView(), key); // such a popup lets touches outside it through
        }
        return v;
    }

    private View findIn(View root, String key) {
        layout(root);
        View v = byId(root, key);
        v = v != null ? v : byText(root, key);
        for (View o : overlays()) {
            v = v != null ? v : byId(o, key);
            v = v != null ? v : byText(o, key);
        }
        return v;
    }

    /** The windows the app adds over every screen (a floating ball, an in-app notice), shown ones only. */
    private List<View> overlays() {
        List<View> found = new ArrayList<>();
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews()) {
            if (v.getLayoutParams() instanceof WindowManager.LayoutParams && shown(v)) {
                int type = ((WindowManager.LayoutParams) v.getLayoutParams()).type;
                if (type == WindowManager.LayoutParams.TYPE_TOAST || type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        || type == WindowManager.LayoutParams.TYPE_PHONE || type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT) {
                    found.add(v);
                }
            }
        }
        return found;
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
        p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.isOutsideTouchable() && v.getRootView() != p.getContentView().getRootView()) {
            p.dismiss(); // a touch outside a popup that watches for it closes the popup
        }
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
            click(target, key);
        }
        return settle();
    }

    /** A finger's click: a disabled view takes it and does nothing, as on a phone. */
    private static void click(View target, String key) {
        if (target.isEnabled()) {
            target.performClick();
        } else {
            System.out.println("(" + key + " is disabled: the tap does nothing)");
        }
    }

    /** Taps the view KEY (id name or text) inside the list row that shows ROWTEXT (e.g. a row's edit button). */
    public Phone tapInRow(String rowText, String key) {
        View row = need(rowText);
        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)
                && !(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return tapInRow(row, rowText, key);
    }

    /** Taps the view KEY inside row n (from 0, as the adapter counts; -1 the last) of the list LIST, e.g. a tile that shows no text. */
    public Phone tapInRow(String list, int n, String key) {
        View v = need(list);
        View row;
        if (v instanceof RecyclerView) {
            RecyclerView.ViewHolder h = ((RecyclerView) v).findViewHolderForAdapterPosition(n < 0 ? ((RecyclerView) v).getAdapter().getItemCount() + n : n);
            if (h == null) {
                throw new IllegalArgumentException("row " + n + " of " + list + " is not shown\n" + screen());
            }
            row = h.itemView;
        } else {
            AbsListView l = listIn(v, list);
            row = row(l, n < 0 ? l.getCount() + n : n, list);
        }
        return tapInRow(row, list + " row " + n, key);
    }

    private Phone tapInRow(View row, String rowName, String key) {
        View v = byId(row, key);
        if (v == null) {
            v = byText(row, key);
        }
        if (v == null) {
            throw new IllegalArgumentException("row '" + rowName + "' shows no '" + key + "'\n" + screen());
        }
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        click(target, key);
        return settle();
    }

    /** Long-presses row FROM of the list or grid KEY and drags it, row by row, onto row TO (drag-to-sort lists). */
    public Phone dragRows(String key, int from, int to) {
        AbsListView list = listIn(need(key), key);
        top().controller.windowFocusChanged(true); // the screen being touched has the focus (long presses need it)
        layout(root());
        if (to < 0 || to >= list.getCount()) {
            throw new IllegalArgumentException(key + " has no row " + to + " (" + list.getCount() + " rows)");
        }
        View a = row(list, from, key);
        float x = (a.getLeft() + a.getRight()) / 2f, y = (a.getTop() + a.getBottom()) / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        settle(1000); // held a second: past the long press (a drag grid waits 800 ms)
        for (int i = from; i != to; ) {
            i += to > from ? 1 : -1;
            layout(root()); // a frame is drawn between two moves
            View c = row(list, i, key);
            x = (c.getLeft() + c.getRight()) / 2f;
            y = (c.getTop() + c.getBottom()) / 2f;
            list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            settle(400); // the finger rests on each row while the rows make way (a grid's swap plays for 300 ms)
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        return settle();
    }

    /** Swipes row N of the list KEY to the left, showing its slide menu. */
    public Phone swipe(String key, int n) {
        AbsListView list = listIn(need(key), key);
        layout(root());
        View row = row(list, n, key);
        float y = (row.getTop() + row.getBottom()) / 2f, x = list.getWidth() - 10f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * list.getWidth() / 12f, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - list.getWidth() * 10 / 12f, y, 0));
        return settle();
    }

    /** The list or grid KEY stands for (a pull-to-refresh view holds its list inside). */
    private AbsListView listIn(View v, String key) {
        if (v instanceof AbsListView) {
            return (AbsListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            try {
                return listIn(((ViewGroup) v).getChildAt(i), key);
            } catch (IllegalArgumentException none) {
                // not in this child
            }
        }
        throw new IllegalArgumentException(key + " is no list");
    }

    /** Row n (from 0, as the adapter counts) of a list, where it shows now. */
    private View row(AbsListView list, int n, String key) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getPositionForView(list.getChildAt(i)) == n) {
                return list.getChildAt(i);
            }
        }
        throw new IllegalArgumentException("row " + n + " of " + key + " is not shown (" + list.getCount() + " rows)\n" + screen());
    }

    /** Answers the last request the app sent outside itself, as that app would (e.g. a gallery: OK and the picture's Uri). */
    public Phone answer(int resultCode, Intent data) {
        if (outside == null) {
            throw new IllegalStateException("the app asked nothing outside itself\n" + screen());
        }
        Intent asked = outside;
        outside = null;
        shadowOf(outsideFrom).receiveResult(asked, resultCode, data);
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

    private static void wheels(View v, List<NumberPicker> into) {
        if (v instanceof NumberPicker && shown(v)) {
            into.add((NumberPicker) v);
        } else if (v instanceof ViewGroup && shown(v)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** Picks row n (from 0) of a list, or page n of a pager. */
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
        } else if (pager(v) != null) {
            // a pager (e.g. a banner): swipe to page n and tap it
            android.support.v4.view.ViewPager vp = pager(v);
            vp.setCurrentItem(n, false);
            layout(root());
            for (int i = 0; i < vp.getChildCount(); i++) {
                if (vp.getChildAt(i).getLeft() == vp.getScrollX()) {
                    vp.getChildAt(i).performClick();
                }
            }
        } else {
            throw new IllegalArgumentException(key + " is no list");
        }
        return settle();
    }

    /**
     * The code the camera sees: a scanner shown now (the zbar stand-in) reads it at once; otherwise the next scanner
     * the app opens reads it.
     */
    public Phone scan(String code) {
        if (activity() instanceof com.zbar.lib.CaptureActivity) {
            try {
                java.lang.reflect.Method decoded = com.zbar.lib.CaptureActivity.class.getDeclaredMethod("handleDecode", String.class);
                decoded.setAccessible(true);
                decoded.invoke(activity(), code);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } else {
            com.zbar.lib.CaptureActivity.setNextCode(code);
        }
        return settle();
    }

    /** Answers the latest request the app sent outside itself (a photo picker, the camera) with RESULT_OK and data. */
    public Phone answer(Intent data) {
        return answer(Activity.RESULT_OK, data);
    }

    private static android.support.v4.view.ViewPager pager(View v) {
        if (v instanceof android.support.v4.view.ViewPager) {
            return (android.support.v4.view.ViewPager) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (((ViewGroup) v).getChildAt(i) instanceof android.support.v4.view.ViewPager) {
                return (android.support.v4.view.ViewPager) ((ViewGroup) v).getChildAt(i);
            }
        }
        return null;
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
            // the key goes to the activity as a phone sends it: onKeyDown, then (if not taken) onBackPressed on key up
            Activity a = activity();
            long now = SystemClock.uptimeMillis();
            a.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            a.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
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
        for (View o : overlays()) {
            sb.append("[over the screen]\n");
            dump(o, 1, sb);
        }
        if (soundPlaying()) {
            sb.append("(a sound plays)\n");
        }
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
            if (v instanceof WebView && shadowOf((WebView) v).getLastLoadedUrl() != null) {
                sb.append(" loaded ").append(shadowOf((WebView) v).getLastLoadedUrl()); // (the page itself is not drawn here)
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

    /**
     * Turns the phone's Bluetooth on and puts a receipt printer in range: a device of the imaging class that offers
     * the rendering service. A paired one stands in the phone's list of paired devices; another one answers a
     * discovery running now, and accepts pairing when asked.
     */
    public Phone printer(String name, String address, boolean paired) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBluetoothClass(new BluetoothClass(0x040680));
        shadowOf(device).setCreatedBond(true);
        if (paired) {
            shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
            Set<BluetoothDevice> bonded = new HashSet<>();
            if (adapter.getBondedDevices() != null) {
                bonded.addAll(adapter.getBondedDevices());
            }
            bonded.add(device);
            shadowOf(adapter).setBondedDevices(bonded);
        } else if (adapter.isDiscovering()) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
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

    /** The bytes the app has written to the printers since the last look (Robolectric gives every device one socket). */
    public byte[] printed() throws IOException {
        InputStream sink = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:00:00:00:00:00")
                .createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        byte[] data = new byte[sink.available()];
        int n = 0;
        while (n < data.length) {
            n += sink.read(data, n, data.length - n);
        }
        return data;
    }

    /**
     * Stands in for the script of the web page shown (pages' scripts don't run here): calls a method of the object
     * that the app handed the page under that name, as a page's script does: the method of that name that takes as
     * many arguments, each argument converted to its parameter's type ("null" is null, "\"\"" empty). Returns what it returns.
     */
    public Object script(String object, String method, String... args) {
        WebView web = webView(activity().getWindow().getDecorView());
        Object bridge = web == null ? null : shadowOf(web).getJavascriptInterface(object);
        if (bridge == null) {
            throw new IllegalArgumentException("no page here has '" + object + "'");
        }
        java.lang.reflect.Method m = null;
        for (java.lang.reflect.Method one : bridge.getClass().getMethods()) {
            if (one.getName().equals(method) && one.getParameterTypes().length == args.length) {
                m = one;
            }
        }
        if (m == null) {
            throw new IllegalArgumentException(object + " has no " + method + " taking " + args.length + " arguments");
        }
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = jsValue(args[i], m.getParameterTypes()[i]);
        }
        try {
            m.setAccessible(true);
            Object r = m.invoke(bridge, values);
            settle();
            return r;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(object + "." + method + ": " + (e.getCause() != null ? e.getCause() : e), e);
        }
    }

    /** A script's value handed to the app as the bridge's parameter type takes it (as the WebView converts). */
    private static Object jsValue(String arg, Class<?> type) {
        try {
            if (type == int.class || type == Integer.class) {
                return Integer.valueOf(arg);
            } else if (type == long.class || type == Long.class) {
                return Long.valueOf(arg);
            } else if (type == double.class || type == Double.class) {
                return Double.valueOf(arg);
            } else if (type == float.class || type == Float.class) {
                return Float.valueOf(arg);
            } else if (type == boolean.class || type == Boolean.class) {
                return Boolean.valueOf(arg);
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("'" + arg + "' is no " + type.getSimpleName());
        }
        return "null".equals(arg) ? null : "\"\"".equals(arg) ? "" : arg;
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
            for (int i = 0; i < values.length; i++) {
                List<NumberPicker> wheels = new ArrayList<>();
                wheels(key == null ? root() : v, wheels); // (a wheel turned may change the others)
                try {
                    java.lang.reflect.Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                    set.setAccessible(true);
                    set.invoke(wheels.get(i), values[i], true); // as a user's swipe does: the picker's listener hears it
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                settle();
            }
        }
        return settle();
    }

    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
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

    /**
     * The phone's storage and its media store: the storage is mounted, and the media provider ("media") keeps the
     * pictures its scanner was given, as a gallery finds them. An app that hands the camera a file:// output has it
     * scanned into a content Uri there (Android does that for apps that target SDK 28), which writes to that file.
     */
    private static PictureStore pictures;

    private static void pictureStorage() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        pictures = Robolectric.setupContentProvider(PictureStore.class, android.provider.MediaStore.AUTHORITY);
    }

    /** The media provider's stand-in: each scanned file is one picture row (_id, _data, _display_name, mime_type). */
    public static class PictureStore extends android.content.ContentProvider {
        private final List<String> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        /** Scans a file in (the media scanner): its content Uri. */
        Uri scan(String path) {
            if (!files.contains(path)) {
                files.add(path);
            }
            return Uri.parse("content://media/external/images/media/" + (files.indexOf(path) + 1));
        }

        private java.io.File file(Uri uri) throws java.io.FileNotFoundException {
            try {
                return new java.io.File(files.get(Integer.parseInt(uri.getLastPathSegment()) - 1));
            } catch (RuntimeException e) {
                throw new java.io.FileNotFoundException("no picture " + uri);
            }
        }

        @Override
        public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            if (!"scan_file".equals(method)) {
                return null;
            }
            android.os.Bundle out = new android.os.Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, scan(arg));
            return out;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection != null ? projection : new String[]{"_id", "_data", "_display_name", "mime_type"};
            android.database.MatrixCursor c = new android.database.MatrixCursor(columns);
            try {
                java.io.File f = file(uri);
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    row[i] = "_id".equals(columns[i]) ? uri.getLastPathSegment() : "_data".equals(columns[i]) ? f.getPath()
                            : "_display_name".equals(columns[i]) ? f.getName() : "mime_type".equals(columns[i]) ? getType(uri) : null;
                }
                c.addRow(row);
            } catch (java.io.FileNotFoundException none) {
                // no such picture: no row
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            try {
                return file(uri).getName().endsWith(".png") ? "image/png" : "image/jpeg";
            } catch (java.io.FileNotFoundException none) {
                return null;
            }
        }

        @Override
        public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(file(uri), android.os.ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The user answers the app's open request for pictures with files of this machine, first copied to the phone's
     * Pictures folder and scanned into its media store: a gallery pick (or a chooser, where the user takes the
     * gallery) hands back the picture's content Uri, the multi-photo chooser the pictures' paths (its PHOTO_PATHS
     * extra, no more than its PHOTO_LIMIT), the camera writes the picture to the output the app named.
     */
    public Phone photo(String... names) {
        if (outside == null) {
            throw new IllegalStateException("the app asked for no picture");
        }
        Intent asked = outside;
        if (Intent.ACTION_CHOOSER.equals(asked.getAction()) && asked.getParcelableExtra(Intent.EXTRA_INTENT) != null) {
            asked = asked.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        String action = String.valueOf(asked.getAction());
        boolean camera = android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(action);
        boolean several = action.endsWith(".action.CHOSE_PHOTOS");
        if (!camera && !several && !Intent.ACTION_PICK.equals(action) && !Intent.ACTION_GET_CONTENT.equals(action)) {
            throw new IllegalStateException("the app asked for no picture but for " + outside);
        }
        int limit = several ? asked.getIntExtra("com.ns.mutiphotochoser.extra.PHOTO_LIMIT", 9) : 1;
        if (names.length == 0 || names.length > limit) {
            throw new IllegalArgumentException((camera ? "the camera takes" : "this choice takes") + " 1 to " + limit + " pictures");
        }
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            paths.add(onPhone(name, camera));
        }
        Context app = RuntimeEnvironment.getApplication();
        if (camera) {
            Uri out = asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            if (out == null) {
                throw new IllegalStateException("the app named the camera no output");
            }
            try (java.io.OutputStream o = app.getContentResolver().openOutputStream(out)) {
                java.nio.file.Files.copy(java.nio.file.Paths.get(paths.get(0)), o);
            } catch (IOException e) {
                throw new IllegalStateException("the camera can't write " + out + ": " + e, e);
            }
            System.out.println("(the camera took " + names[0] + " into " + out + ")");
            return answer(Activity.RESULT_OK, null);
        }
        if (several) {
            System.out.println("(chosen: " + paths + ")");
            return answer(new Intent().putStringArrayListExtra("com.ns.mutiphotochoser.extra.PHOTO_PATHS", paths));
        }
        Uri picked = pictures.scan(paths.get(0));
        System.out.println("(picked " + picked + ", " + paths.get(0) + ")");
        return answer(new Intent().setData(picked));
    }

    /** A picture file of this machine, copied to the phone's Pictures (or, taken by the camera, DCIM) folder: its path there. */
    private static String onPhone(String name, boolean camera) {
        java.io.File from = new java.io.File(name);
        android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        android.graphics.BitmapFactory.decodeFile(from.getPath(), bounds);
        if (!from.isFile() || bounds.outWidth <= 0) {
            throw new IllegalArgumentException(name + (from.isFile() ? " is no picture" : " is no file"));
        }
        java.io.File dir = android.os.Environment.getExternalStoragePublicDirectory(camera
                ? android.os.Environment.DIRECTORY_DCIM : android.os.Environment.DIRECTORY_PICTURES);
        java.io.File to = new java.io.File(dir, from.getName());
        try {
            dir.mkdirs();
            java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("can't copy " + name + " to the phone: " + e, e);
        }
        return to.getPath();
    }
}
