/*
 * Robolectric tests that drive the real activities against a local Python server started for each
 * test on the port taken from server_url, then check views, toasts, preferences and started
 * activities. login builds LoginActivity from the launch intent, fills the fields, clicks and
 * waits; MainActivity is then built from the intent it started. Network calls run on real
 * background threads, so waitFor polls a condition while running the main looper. open(String)
 * logs in with the name followed by 123 as the password.
 */
package com.elnorex.phonelocation;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.ui.activity.login.LoginActivity;
import com.elnorex.phonelocation.ui.adapter.MessageAdapter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private Process server;
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        // Removes everything up to the last colon and every slash, so a value ending in :8080/
        // leaves 8080; server_url must end in the port plus optional slashes.
        String port = MyApplication.context.getString(R.string.server_url).replaceAll(".*:|/", "");
        server = new ProcessBuilder("python3", "stubs/server.py", "stubs/users.json", port).start();
        // Blocks until the server writes its first byte to stdout, taken as the sign that it is
        // ready.
        server.getInputStream().read();
    }

    @After
    public void stopServer() throws Exception {
        server.destroy();
        // Waits for the process to exit before the next test starts a server on the same port.
        server.waitFor();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls up to 250 times with 20 ms pauses, about 5 seconds, running pending main-thread
        // work each round so posted UI updates happen.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            LockSupport.parkNanos(20000000);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Intent login(String userName, String password) {
        Activity activity = Robolectric.buildActivity(LoginActivity.class, MyApplication.context.getPackageManager()
                .getLaunchIntentForPackage("com.elnorex.phonelocation")).setup().get();
        ((EditText) activity.findViewById(R.id.et_user_name)).setText(userName);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        // Done when login succeeded and the activity finished, or when a toast reported failure.
        waitFor(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        // Null when login failed, because no activity was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void open(Intent intent) {
        // setup drives the activity through create, start and resume, so its views exist before
        // the test looks them up.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private void open(String userName) {
        open(login(userName, userName + "123"));
    }

    private void waitForText(int id, String text) {
        waitFor(() -> ((TextView) main.findViewById(id)).getText().toString().equals(text));
    }

    private MessageAdapter friends(int count) {
        // The adapter is fetched once, so the wait watches it fill as pages arrive.
        MessageAdapter adapter = (MessageAdapter) ((RecyclerView) main.findViewById(R.id.recycler)).getAdapter();
        waitFor(() -> adapter.getItemCount() == count);
        return adapter;
    }

    private void drag(int distance) {
        // Scrolls by -100 times the distance first: 200 scrolls to the top so a downward drag can
        // refresh, and -200 scrolls to the bottom so an upward drag can load more.
        main.findViewById(R.id.recycler).scrollBy(0, -100 * distance);
        View view = main.findViewById(R.id.swipeToLoadLayout);
        // A down at y=300 and an up at 300 plus distance, so positive distances drag down and
        // negative ones drag up.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 300 + distance, 0));
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private void click(int id, int button) {
        main.findViewById(id).performClick();
        // Lets the click's dialog appear before its button is pressed.
        ShadowLooper.idleMainLooper();
        press(button);
    }

    @Test
    public void loginShowsBothFragments() {
        open("alice");
        friends(10);
        waitForText(android.R.id.text1, "bob");
        waitForText(R.id.tv_username, "ID:alice");
        waitForText(R.id.tv_app_version, "V1.0.0");
        waitForText(R.id.tvLocationStatus, "（位置可被查看）");
        open("bob");
        waitFor(() -> main.findViewById(R.id.tv_prompt).isShown());
        // A wrong password starts nothing, so login returns null and the server's message is
        // toasted.
        assertNull(login("alice", "wrong"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void friendListRefreshesAndLoadsMore() {
        open("alice");
        // Emptying the list lets the next wait see the refresh fill it again.
        friends(10).getDatas().clear();
        drag(200);
        friends(10);
        // Pulling up loads page two, adding 2 friends for 12 in all.
        drag(-200);
        friends(12);
        drag(-200);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Posting the event reloads from the first page, back to 10 rows.
        EventBus.getDefault().post(new RequestFriendEvent());
        friends(10);
    }

    @Test
    public void sharingSwitchAndLinksWork() {
        open("bob");
        waitForText(R.id.tvLocationStatus, "（位置不被查看）");
        main.findViewById(R.id.ivTrackSwitch).performClick();
        waitForText(R.id.tvLocationStatus, "（位置可被查看）");
        // Turning sharing off asks first; the negative button keeps it on and closes the dialog.
        click(R.id.ivTrackSwitch, BUTTON_NEGATIVE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(R.id.ivTrackSwitch, BUTTON_POSITIVE);
        waitForText(R.id.tvLocationStatus, "（位置不被查看）");
        // Each row opens a page whose title must match the entry at the same index in titles.
        int[] rows = {R.id.rl_buy_vip, R.id.rl_about_us, R.id.rl_go_web, R.id.rl_go_yinsi, R.id.rl_search};
        String[] titles = {"购买VIP", "关于我们", "手机定位", "隐私协议", "中国寻人网"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            Class<Activity> page = (Class<Activity>) shadowOf(intent).getIntentClass();
            assertEquals(titles[i], Robolectric.buildActivity(page, intent).setup().get().getTitle());
        }
    }

    @Test
    public void signOutClearsStateOnlyAfterConfirm() {
        open("alice");
        // commit writes synchronously, so this entry exists before sign-out has to remove it.
        main.getSharedPreferences("config", 0).edit().putString("save_time", "1").commit();
        click(R.id.rl_sign_out, BUTTON_NEGATIVE);
        assertEquals("alice", CacheUtils.getUserPassword().getUserName());
        click(R.id.rl_sign_out, BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class, shadowOf(shadowOf(main).getNextStartedActivity()).getIntentClass());
        // Sign-out saves an empty user name rather than removing the entry, so getUserPassword
        // still returns a UserVO.
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        assertEquals("0.0", main.getSharedPreferences("location", 0).getString("latitude", null));
        assertFalse(main.getSharedPreferences("config", 0).contains("save_time"));
    }

    private void deleteAccount(String password) {
        click(R.id.rl_logout_user, BUTTON_POSITIVE);
        ((EditText) ShadowDialog.getLatestDialog().getCurrentFocus()).setText(password);
        press(BUTTON_POSITIVE);
    }

    @Test
    public void deleteAccountNeedsTheRightPassword() throws Exception {
        open("alice");
        deleteAccount("");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        deleteAccount("wrong");
        // A fixed 0.5 s pause gives the wrong-password request time to return before checking that
        // nothing started.
        LockSupport.parkNanos(500000000);
        assertNull(shadowOf(main).peekNextStartedActivity());
        deleteAccount("alice123");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class, shadowOf(shadowOf(main).getNextStartedActivity()).getIntentClass());
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        // The default true makes this fail if deletion removed the key instead of setting it to
        // false.
        assertFalse(main.getSharedPreferences("config", 0).getBoolean("is_read_protocol", true));
        open(new Intent());
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // With the server stopped, requests return null and the generic failure toast must appear.
        stopServer();
        open(new Intent());
        waitFor(() -> "请求失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
