/*
 * Checks the test API server's answers by calling it through the app's own DataManager, with the
 * server running for the whole class. Before each test a fresh login as demo stores a token. The
 * tests cover paging and search of the user's organs, the grant check on adding an often-used
 * organ, unread counts per category, rejection of a bad password and of a logged-out token, and
 * the version check.
 */
package com.bellarex.mp;

import static org.junit.Assert.assertEquals;

import apiserver.ApiServer;

import com.bellarex.mp.app.App;
import com.bellarex.mp.model.DataManager;
import com.bellarex.mp.model.bean.LoginInfo;
import com.bellarex.mp.model.bean.Organ;
import com.bellarex.mp.model.bean.Page;
import com.bellarex.mp.ui.update.LdxAppUpdateBean;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.math.BigInteger;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The API stand-in's answers, asked through the app's DataManager.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServerTest {

    /**
     * Static because it is started once before all tests and stopped once after them.
     */
    private static ApiServer server;
    private DataManager dataManager;
    private LoginInfo loginInfo;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.startServer(TestSupport.DATA);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void logIn() {
        dataManager = App.getAppComponent().getDataManager();
        // Logging in again before each test gives a fresh token, so the test that logs out cannot
        // break the others.
        loginInfo = TestSupport.logIn("demo", "demo123");
    }

    @Test
    public void organsAreTheUsersFilteredAndPaged() {
        assertEquals(25, loginInfo.getOrganList().size());
        // Page 3 at 10 per page over 25 organs holds items 21–25: 5 items, and ceil(25 / 10) = 3
        // pages.
        Page<Organ> page = dataManager.queryMyOrganList(3, 10, null).blockingFirst().getData();
        assertEquals(3, page.getPageNum());
        assertEquals(25, page.getTotal());
        assertEquals(3, page.getPages());
        assertEquals(5, page.getList().size());
        // Index 1 on page 3 is the 22nd organ overall.
        assertEquals("Riverside Store 22", page.getList().get(1).getOrganName());
        Page<Organ> found = dataManager.queryMyOrganList(1, 10, "Harbor East").blockingFirst().getData();
        assertEquals(2, found.getTotal());
        assertEquals(Long.valueOf(10), found.getList().get(0).getOrganId());
    }

    @Test
    public void oftenOperationNeedsAGrantAndUnreadCountsByCategory() {
        // Organ 100 is refused with 403; organ 7 is accepted with code 0 and added at the end of
        // demo's often list on the server.
        assertEquals(403, dataManager.addAdminOftenOperation(100).blockingFirst().getCode());
        assertEquals(0, dataManager.addAdminOftenOperation(7).blockingFirst().getCode());
        assertEquals(7L, (long) server.oftenOrgans("demo").get(server.oftenOrgans("demo").size() - 1));
        assertEquals(2, dataManager.getUnReadNotifyCount(1).blockingFirst().getData().getCount());
        assertEquals(1, dataManager.getUnReadNotifyCount(2).blockingFirst().getData().getCount());
    }

    @Test
    public void tokenIsCheckedAndRevokedTokenRefused() {
        // A wrong password gets code 1001, not a login.
        assertEquals(1001, dataManager.login("demo", "nope").blockingFirst().getCode());
        assertEquals(loginInfo.getToken(), dataManager.validateToken().blockingFirst().getData().getToken());
        assertEquals(0, dataManager.logout(loginInfo.getToken()).blockingFirst().getCode());
        // Once logged out, the token is refused with 401 by both the token check and ordinary
        // queries.
        assertEquals(401, dataManager.validateToken().blockingFirst().getCode());
        assertEquals(401, dataManager.queryMyOrganList(1, 10, null).blockingFirst().getCode());
    }

    @Test
    public void versionCheckAnswersTheNewerReleaseOnly() throws Exception {
        // The installed version 1.1.9 is older than the 1.2.0 release, so upgrade type 1 is
        // offered.
        LdxAppUpdateBean newer = dataManager.checkAppVersion("10001", "1.1.9").blockingFirst().getData();
        byte[] file = Files.readAllBytes(new File("stubs/apiserver/releases/mp-1.2.0.apk").toPath());
        assertEquals("1.2.0", newer.getVersionName());
        assertEquals(1, newer.getUpgradeType());
        assertEquals(file.length, newer.getFileSize());
        // BigInteger with signum 1 drops leading zero bytes, so %032x pads the MD5 back to 32 hex
        // digits for comparison.
        assertEquals(String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(file))), newer.getHash());
        // Versions compare by number per part, so 1.10.0 counts as newer than 1.2.0 (10 > 2) and
        // no upgrade is offered.
        assertEquals(0, dataManager.checkAppVersion("10001", "1.10.0").blockingFirst().getData().getUpgradeType());
    }
}
