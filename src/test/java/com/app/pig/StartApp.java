package com.app.pig;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import server.Backend;
import server.Server;

/**
 * The start: runs the backend replacement, then the app under Robolectric as its host, and applies the
 * arguments in order: tap:ID-OR-TEXT, type:ID=TEXT (TEXT sms:PHONE is the code sent to PHONE), enter:ID (keyboard
 * action), scroll:LIST-ID (to its end), swipe:PAGER-ID, pick:PICKER-ID=VALUE (turns a picker to a shown value),
 * add:LIST-ID (a photo from the gallery through the list's add cell), back, wait:SECONDS (time passes), restart (the
 * app's process ends and the launcher starts it again, stored data kept). Prints the screen after each step
 * and saves it as target/screen-N.png.
 */
public class StartApp {

    public static void main(String[] args) throws Exception {
        System.setProperty("start.args", String.join("\n", args));
        Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void run() throws Exception {
            Server backend = Server.start(0);
            System.setProperty("app.server", backend.url());
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
            AppHost host = new AppHost();
            host.start();
            show(host, 0, "start");
            String all = System.getProperty("start.args", "");
            String[] steps = all.isEmpty() ? new String[0] : all.split("\n");
            for (int i = 0; i < steps.length && host.top() != null; i++) {
                String step = steps[i];
                if (step.startsWith("tap:")) host.tap(step.substring(4));
                else if (step.startsWith("type:")) host.type(step.substring(5, step.indexOf('=')), typed(backend, step.substring(step.indexOf('=') + 1)));
                else if (step.startsWith("swipe:")) host.swipe(step.substring(6));
                else if (step.startsWith("enter:")) host.enter(step.substring(6));
                else if (step.startsWith("scroll:")) host.scroll(step.substring(7));
                else if (step.startsWith("pick:")) host.pick(step.substring(5, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
                else if (step.startsWith("add:")) host.addPhoto(step.substring(4));
                else if (step.equals("back")) host.back();
                else if (step.startsWith("wait:")) host.waitFor(Integer.parseInt(step.substring(5)));
                else if (step.equals("restart")) host.restart();
                else throw new IllegalArgumentException("unknown step " + step);
                show(host, i + 1, step);
            }
            host.close();
            backend.stop();
        }

        /** "sms:PHONE" stands for the code the backend printed for that phone, as the user reads it off the log. */
        private static String typed(Server backend, String text) {
            return text.startsWith("sms:") ? Backend.smsCode(backend, text.substring(4)) : text;
        }

        private static void show(AppHost host, int n, String step) throws Exception {
            File png = new File("target/screen-" + n + ".png");
            host.screenshot(png);
            System.out.println("== " + step + ": " + (host.top() == null ? "(app closed)" : host.top().getClass().getSimpleName() + "  [" + png + "]"));
            for (String text : host.texts()) System.out.println("  " + text);
        }
    }
}
