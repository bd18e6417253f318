package com.app.pig;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app.library.http.interceptor.Attribute;
import com.app.library.update.UpdateHelper;
import com.app.other.utils.SpUtils;
import com.app.pig.common.cache.CacheInfo;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.OkGo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric: starts the manifest's launcher activity, keeps the
 * activity stack (started activities are launched, finished ones destroyed, results handed back), runs the
 * services the app starts, lets the screen settle or time pass, ends and restarts the app's process, and taps,
 * types, swipes and goes back as a user would.
 */
public class AppHost {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Intent> requests = new ArrayDeque<>();
    /** The windows that were there before each activity was launched (its own dialogs may come before its decor). */
    private final java.util.Map<Activity, java.util.Set<View>> earlier = new java.util.HashMap<>();
    /** The services the app started and that run, by class name. */
    private final Map<String, ServiceController<? extends Service>> services = new java.util.LinkedHashMap<>();
    private int startId;
    private String lastToast;
    /** Intents to other apps (dialler, browser) the app started, in order. */
    public final List<Intent> outside = new ArrayList<>();

    public Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        // The device: it has a camera, and its user allows what the app asks for.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        try {
            shadowOf(app).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        launch(main.setClassName(app, info.activityInfo.name), null);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, Intent request) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) stack.peek().pause().stop();
            requests.push(request == null ? intent : request);
            java.util.Set<View> existing = new java.util.HashSet<>();
            WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
            for (String name : windows.getViewRootNames()) existing.add(windows.getRootView(name));
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            earlier.put(controller.get(), existing);
            stack.push(controller.setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The app's process ends: the activities still open are destroyed, the top one first, then the running
     * services, and what the process kept in memory is gone. Stored data (database, preferences, files) stays.
     */
    public void close() {
        for (boolean top = true; !stack.isEmpty(); top = false) {
            ActivityController<? extends Activity> controller = stack.pop();
            requests.pop();
            if (top) controller.pause().stop();
            controller.destroy();
        }
        earlier.clear();
        for (ServiceController<? extends Service> service : services.values()) service.destroy();
        services.clear();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        newProcess();
    }

    /** The launcher starts the app again in a new process, with its stored data kept. */
    public Activity restart() {
        close();
        return start();
    }

    /** What the app's classes keep in memory starts as in a new process: no token, an empty event bus, no cached preferences, place or download. */
    public static void newProcess() {
        Attribute.token = "";
        Attribute.isTimeOut = false;
        try {
            ((Map<?, ?>) field(LiveEventBus.class, "BUS").get(null)).clear();
            field(SpUtils.class, "mSp").set(null, null);
            field(CacheInfo.class, "mapLocation").set(null, null);
            field(UpdateHelper.class, "sPath").set(null, null);
        } catch (IllegalAccessException | NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> owner, String name) throws NoSuchFieldException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Idles the main looper until requests have answered, replies have landed and no activity is started or finished (bounded). */
    public void settle() {
        int quiet = 0;
        for (int round = 0; round < 300 && quiet < 8; round++) {
            ShadowLooper.idleMainLooper();
            boolean changed = followActivities() | runServices();
            boolean waiting = OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0;
            if (changed || waiting || !shadowOf(Looper.getMainLooper()).isIdle()) quiet = 0; else quiet++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * The user waits: real time passes, and the host's clock moves on with it, so the app's timers fire and its
     * clocks and countdowns move that far; then the screen settles.
     */
    public void waitFor(int seconds) {
        long start = System.currentTimeMillis();
        for (long moved = 0; moved < seconds * 1000L; ) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            long now = Math.min(seconds * 1000L, System.currentTimeMillis() - start);
            ShadowLooper.idleMainLooper(now - moved, TimeUnit.MILLISECONDS);
            moved = now;
            followActivities();
            runServices();
        }
        settle();
    }

    /** Runs each service the app started, as the system does: created once, then onStartCommand for each start. */
    @SuppressWarnings("unchecked")
    private boolean runServices() {
        boolean started = false;
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; started = true) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            try {
                if (service == null) services.put(name, service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        return started;
    }

    private boolean followActivities() {
        boolean changed = false;
        Activity top = top();
        if (top != null) {
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() == null) outside.add(next.intent);
            if (next != null && next.intent.getComponent() != null) {
                launch(next.intent, next.intent);
                return true;
            }
            if (next != null && answerFromGallery(top, next.intent)) return true;
        }
        // Finished screens are destroyed, the top one first; screens finished underneath were stopped already and
        // get no result and no restart. Only the first unfinished screen below comes back, with the result of the
        // screen it started.
        Activity above = null;
        Intent request = null;
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            request = requests.pop();
            earlier.remove(done.get());
            if (above == null) done.pause().stop();
            done.destroy();
            above = done.get();
            changed = true;
        }
        if (above != null && !stack.isEmpty()) {
            shadowOf(top()).receiveResult(request, shadowOf(above).getResultCode(), shadowOf(above).getResultIntent());
            stack.peek().restart().resume();
        }
        return changed;
    }

    /** The device's gallery (a plain stand-in): a request for an image gets one plain picture. */
    private boolean answerFromGallery(Activity top, Intent request) {
        Intent wanted = Intent.ACTION_CHOOSER.equals(request.getAction()) ? (Intent) request.getParcelableExtra(Intent.EXTRA_INTENT) : request;
        if (wanted == null || !Intent.ACTION_GET_CONTENT.equals(wanted.getAction()) || wanted.getType() == null
                || !wanted.getType().startsWith("image/")) return false;
        try {
            File picture = File.createTempFile("gallery", ".png");
            picture.deleteOnExit();
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) image.setRGB(x, y, 0x88AACC);
            ImageIO.write(image, "png", picture);
            shadowOf(top).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            return true;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The top activity's window and the dialogs and pop-ups added after it, the topmost (last added) first. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (top() == null) return roots;
        View decor = top().getWindow().getDecorView();
        List<View> activities = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : stack) activities.add(controller.get().getWindow().getDecorView());
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        java.util.Set<View> before = earlier.containsKey(top()) ? earlier.get(top()) : new java.util.HashSet<View>();
        boolean above = false;
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            above |= root == decor;
            if ((above || !before.contains(root)) && root.isShown() && root != decor && !activities.contains(root)) roots.add(0, root);
        }
        roots.add(decor);
        return roots;
    }

    /** The texts a user sees: the top window first, then those below it, then a new toast. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (View root : roots()) collect(root, texts);
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) texts.add("[toast] " + toast);
        lastToast = toast;
        return texts;
    }

    private void collect(View view, List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0 && view instanceof EditText) text = ((EditText) view).getHint();
            if (text != null && text.toString().trim().length() > 0) texts.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** A shown view by id name, else by its visible text (exact, then contained). */
    public View find(String key) {
        Application app = RuntimeEnvironment.getApplication();
        // getIdentifier takes a number as the id itself: a key "1" is a text, not the generated view id 1.
        int id = key.matches("[A-Za-z_]\\w*") ? app.getResources().getIdentifier(key, "id", app.getPackageName()) : 0;
        for (int pass = 0; pass < 3; pass++) {
            for (View root : roots()) {
                View found = find(root, key, id, pass);
                if (found != null) return found;
            }
        }
        throw new IllegalArgumentException("nothing shown is called " + key);
    }

    private View find(View view, String key, int id, int pass) {
        if (!view.isShown()) return null;
        if (pass == 0 && id != 0 && view.getId() == id) return view;
        if (pass > 0 && view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (pass == 1 ? text.equals(key) : text.contains(key)) return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), key, id, pass);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void tap(String key) {
        View view = find(key);
        if (tapLink(view, key)) return;
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        View inner = view.isClickable() ? null : clickableAt(view, at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2);
        if (inner != null) view = inner;
        while (!view.isClickable() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                // A row of a list: the list takes the tap as an item click.
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** A link inside a text (a clickable span over the tapped words) takes the tap itself. */
    private boolean tapLink(View view, String key) {
        if (!(view instanceof TextView) || !(((TextView) view).getText() instanceof Spanned)) return false;
        Spanned text = (Spanned) ((TextView) view).getText();
        int at = text.toString().indexOf(key);
        ClickableSpan[] links = at < 0 ? new ClickableSpan[0] : text.getSpans(at, at + key.length(), ClickableSpan.class);
        if (links.length == 0) return false;
        links[0].onClick(view);
        settle();
        return true;
    }

    /** The innermost shown clickable view under this point inside the given one (a banner's page), or null. */
    private View clickableAt(View view, int x, int y) {
        if (!view.isShown()) return null;
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View found = clickableAt(((ViewGroup) view).getChildAt(i), x, y);
                if (found != null) return found;
            }
        }
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        boolean under = x >= at[0] && x < at[0] + view.getWidth() && y >= at[1] && y < at[1] + view.getHeight();
        return under && view.isClickable() ? view : null;
    }

    public void type(String key, String text) {
        ((EditText) find(key)).setText(text);
        settle();
    }

    /** The keyboard's action key (search, done) in this text field. */
    public void enter(String key) {
        EditText field = (EditText) find(key);
        field.requestFocus();
        shadowOf(top()).setCurrentFocus(field);
        field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
        settle();
    }

    /** Scrolls the list with this id name to its end, as a fling to the bottom does. */
    public void scroll(String key) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) find(key);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
    }

    /** Moves the ViewPager with this id name to its next page, as a swipe does. */
    public void swipe(String key) {
        ViewPager pager = (ViewPager) find(key);
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        settle();
    }

    /** Turns the NumberPicker with this id name to a shown value, as a user's scroll does. */
    public void pick(String key, String value) {
        NumberPicker picker = (NumberPicker) find(key);
        picker.setValue(java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(value));
        settle();
    }

    /** Taps the add cell (the last cell) of the photo list with this id name; the device's gallery answers with a picture. */
    public void addPhoto(String key) {
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) find(key);
        list.getChildAt(list.getChildCount() - 1).performClick();
        settle();
    }

    /** The back key, to the top window (a dialog or pop-up closes, else the activity goes back). */
    public void back() {
        View top = roots().get(0);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    public void screenshot(File file) throws Exception {
        if (top() == null) return;
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) roots.get(i).draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
