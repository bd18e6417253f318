package com.app.pig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;
import server.Server;

/** A run of the app from its start against a fresh backend replacement, as a user reaches each screen. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Server backend;
    protected final AppHost host = new AppHost();

    @Before
    public void startBackend() throws Exception {
        // Each test is a fresh app process: statics the app keeps across its activities start empty.
        AppHost.newProcess();
        backend = Server.start(0);
        System.setProperty("app.server", backend.url());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
    }

    @After
    public void stopBackend() {
        host.close();
        backend.stop();
    }

    /** First run: agree to the terms and go through the guide to the main screen. */
    protected MainActivity startAtMain() {
        host.start();
        host.tap("tv_agree");
        for (int page = 0; page < 3; page++) host.swipe("viewPager");
        host.tap("iv_go");
        return (MainActivity) host.top();
    }

    /** Logs in from the Me tab with the SMS code the backend sent; ends back on the main screen. */
    protected void logIn(String phone) {
        host.tap("tab_five");
        host.tap("tv_nick_name");
        host.type("edit_phone", phone);
        host.tap("tv_send_auth_code");
        host.type("edit_auth_code", Backend.smsCode(backend, phone));
        host.tap("tv_login");
    }
}
