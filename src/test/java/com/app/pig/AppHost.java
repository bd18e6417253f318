package com.app.pig;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric: starts the manifest's launcher activity, keeps the
 * activity stack (started activities are launched, finished ones destroyed, results handed back), lets the
 * screen settle, and taps, types, swipes and goes back as a user would.
 */
public class AppHost {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Intent> requests = new ArrayDeque<>();
    private String lastToast;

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
            stack.push(Robolectric.buildActivity(cls, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper until replies have landed and no activity is started or finished (bounded). */
    public void settle() {
        int quiet = 0;
        for (int round = 0; round < 300 && quiet < 8; round++) {
            ShadowLooper.idleMainLooper();
            boolean changed = followActivities();
            boolean calling = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0;
            if (changed || calling || !shadowOf(Looper.getMainLooper()).isIdle()) quiet = 0; else quiet++;
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private boolean followActivities() {
        boolean changed = false;
        Activity top = top();
        if (top != null) {
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                launch(next.intent, next.intent);
                return true;
            }
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            Intent request = requests.pop();
            Activity finished = done.get();
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                shadowOf(top()).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
                stack.peek().restart().resume();
            }
            changed = true;
        }
        return changed;
    }

    /** The top activity's window and the dialogs and pop-ups added after it, the topmost (last added) first. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (top() == null) return roots;
        View decor = top().getWindow().getDecorView();
        List<View> activities = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : stack) activities.add(controller.get().getWindow().getDecorView());
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        boolean above = false;
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            above |= root == decor;
            if (above && root.isShown() && (root == decor || !activities.contains(root))) roots.add(0, root);
        }
        if (!above) roots.add(decor);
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
        int id = app.getResources().getIdentifier(key, "id", app.getPackageName());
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
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        settle();
    }

    public void type(String key, String text) {
        ((EditText) find(key)).setText(text);
        settle();
    }

    /** Moves the ViewPager with this id name to its next page, as a swipe does. */
    public void swipe(String key) {
        ViewPager pager = (ViewPager) find(key);
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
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
