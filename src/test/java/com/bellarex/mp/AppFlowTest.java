/*
 * Drives the app's activities through Robolectric the way a user would, against the test API
 * server running for the whole class. logIn fills in and submits the login screen, waits for it to
 * finish, and builds MainActivity from the intent it started. Other steps follow each screen's
 * next started intent. The tests cover the splash routing with and without a saved login, the
 * unread badge, and the organ picker's paging, search, clearing and selection. They also check
 * that the selection is saved, recorded on the server and followed by a report reload, and that
 * the messages tab refreshes only when selected.
 */
package com.bellarex.mp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;

import com.bellarex.mp.app.App;
import com.bellarex.mp.model.bean.SpUserInfo;
import com.bellarex.mp.ui.main.activity.LoginActivity;
import com.bellarex.mp.ui.main.activity.MainActivity;
import com.bellarex.mp.ui.main.activity.SelectOrganActivity;
import com.bellarex.mp.ui.main.activity.WelcomeActivity;
import com.bellarex.mp.util.AliJsonUtil;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens as a user goes through them, against the API stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    private static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer(TestSupport.DATA);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Takes the activity's next started intent from Robolectric's queue, so each started intent is
     * read only once.
     */
    private static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static MainActivity logIn(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // The login request completes asynchronously, so the test polls until the login screen
        // finishes.
        TestSupport.waitFor(login::isFinishing);
        Intent main = next(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    @Test
    public void splashGoesToLoginThenMainWithFourTabsAndUnreadCount() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs the main looper 2 s ahead so that delayed splash work fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.waitFor(welcome::isFinishing);
        assertEquals(LoginActivity.class.getName(), next(welcome).getComponent().getClassName());

        MainActivity main = logIn("demo", "demo123");
        assertEquals("demo", App.getAppComponent().preferencesHelper().getLastUserName());
        // One fragment per bottom tab.
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        TextView badge = main.findViewById(R.id.tv_unread_count);
        TestSupport.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void savedLoginGoesStraightToMain() {
        // A successful login saves the login info, so the next splash goes straight to the main
        // screen.
        logIn("shop", "shop123");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestSupport.waitFor(welcome::isFinishing);
        assertEquals(MainActivity.class.getName(), next(welcome).getComponent().getClassName());
    }

    /**
     * Picks the tab's fragment by index and returns the WebView inside its view.
     */
    private static WebView tabPage(MainActivity main, int tab) {
        return main.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.webView);
    }

    @Test
    public void homeTitleShowsOrganAndPickerListsSearchesPagesAndSwitches() {
        MainActivity main = logIn("demo", "demo123");
        WebView report = tabPage(main, 1);
        TextView organName = main.findViewById(R.id.tv_organ_name);
        // After login the title shows the user's first organ.
        assertEquals("Harbor Store 01", organName.getText().toString());
        View arrow = main.findViewById(R.id.iv_organ_arrow);
        TestSupport.waitFor(() -> arrow.getVisibility() == View.VISIBLE);

        main.findViewById(R.id.lay_organ_list).performClick();
        Intent pick = next(main);
        // The picker receives the current organ's id so it can mark the current selection.
        assertEquals(1L, pick.getLongExtra("selectId", 0));
        SelectOrganActivity picker = Robolectric.buildActivity(SelectOrganActivity.class, pick).setup().get();
        RecyclerView list = picker.findViewById(R.id.rv_organ_list);
        // The first page loads 20 organs, and scrolling to the last row loads the remaining 5.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 25);

        EditText search = picker.findViewById(R.id.et_search);
        search.setText("Harbor");
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Clearing the search restores the unfiltered first page of 20.
        picker.findViewById(R.id.iv_search_delete_word).performClick();
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 20);

        search.setText("Airport");
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Measuring and laying out by hand creates row views that can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The second of the two Airport matches is Airport Store 19.
        list.getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        assertEquals("Airport Store 19", organName.getText().toString());
        SpUserInfo saved = AliJsonUtil.parseObject(App.getAppComponent().preferencesHelper().getLoginInfo(), SpUserInfo.class);
        assertEquals(Long.valueOf(19), saved.getOrganId());
        // Recording the choice as an often-used organ happens asynchronously on the server, so the
        // test polls for it.
        TestSupport.waitFor(() -> server.oftenOrgans("demo").contains(19L));
        // The report tab's page is reloaded exactly once after the switch.
        assertEquals(1, shadowOf(report).getReloadInvocations());

        // With a different organ saved, a new main screen passes id 2 to the picker.
        App.getAppComponent().preferencesHelper().updateLoginInfo(2L, "Riverside Store 02");
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> again.findViewById(R.id.iv_organ_arrow).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.lay_organ_list).performClick();
        assertEquals(2L, next(again).getLongExtra("selectId", 0));
    }

    @Test
    public void switchingToMessagesRefreshesItsPage() {
        MainActivity main = logIn("shop", "shop123");
        WebView messages = tabPage(main, 2);
        main.findViewById(R.id.tab_home).performClick();
        // Tapping the already shown home tab evaluates no script in the messages page.
        assertEquals(null, shadowOf(messages).getLastEvaluatedJavascript());
        main.findViewById(R.id.tab_message).performClick();
        // Selecting the messages tab calls the page's refresh handler.
        assertTrue(shadowOf(messages).getLastEvaluatedJavascript().contains("onCall(\"refresh\""));
    }
}
