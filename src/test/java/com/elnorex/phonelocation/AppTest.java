package com.elnorex.phonelocation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnorex.phonelocation.bean.eventbus.RequestFriendEvent;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.DeleteUserBySelfDto;
import com.elnorex.phonelocation.net.net.common.dto.IsUserLocationSharedDto;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.ui.activity.login.LoginActivity;
import com.elnorex.phonelocation.ui.activity.setting.AboutActivity;
import com.elnorex.phonelocation.ui.activity.setting.PayActivity;
import com.elnorex.phonelocation.ui.activity.setting.WebActivity;
import com.elnorex.phonelocation.ui.adapter.MessageAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.function.BooleanSupplier;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final CommonApiService service = HttpUtils.getInstance().getService(CommonApiService.class);
    private Process server;

    @Before
    public void startServer() throws Exception {
        int port = new URL(context.getString(R.string.server_url)).getPort();
        server = new ProcessBuilder("python3", "stubs/server.py", "stubs/users.json", "" + port).start();
        new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
    }

    @After
    public void stopServer() throws Exception {
        server.destroy();
        server.waitFor();
    }

    private static void waitFor(BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private Intent login(String userName, String password) throws Exception {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        ((EditText) activity.findViewById(R.id.et_user_name)).setText(userName);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private MainActivity open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void drag(View view, int distance) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 300 + distance, 0));
    }

    private static AlertDialog click(View view, int button) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void loginOpensMainWithBothFragments() throws Exception {
        MainActivity main = open(login("alice", "alice123"));
        assertEquals("alice", CacheUtils.getUserPassword().getUserName());
        assertEquals("alice", CacheUtils.getLoginData().getUserName());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_message).isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_mine).isVisible());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        assertNull(login("alice", "wrong"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(CacheUtils.getLoginData());
    }

    @Test
    public void friendListShowsFirstPageOrEmptyView() throws Exception {
        MainActivity main = open(login("alice", "alice123"));
        RecyclerView recycler = (RecyclerView) main.findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() == 10);
        assertEquals("bob", ((MessageAdapter) recycler.getAdapter()).getDatas().get(0).getUserName());
        assertEquals(View.GONE, main.findViewById(R.id.rl_empty_data).getVisibility());
        MainActivity empty = open(login("bob", "bob123"));
        waitFor(() -> empty.findViewById(R.id.tv_prompt).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.rl_empty_data).getVisibility());
    }

    @Test
    public void pullToRefreshReplacesTheList() throws Exception {
        MainActivity main = open(login("alice", "alice123"));
        RecyclerView recycler = (RecyclerView) main.findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() == 10);
        ((MessageAdapter) recycler.getAdapter()).getDatas().remove(0);
        drag(main.findViewById(R.id.swipeToLoadLayout), 200);
        waitFor(() -> recycler.getAdapter().getItemCount() == 10);
    }

    @Test
    public void loadMoreAppendsUntilTheLastPage() throws Exception {
        MainActivity main = open(login("alice", "alice123"));
        RecyclerView recycler = (RecyclerView) main.findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() == 10);
        recycler.scrollBy(0, 10000);
        drag(main.findViewById(R.id.swipeToLoadLayout), -200);
        waitFor(() -> recycler.getAdapter().getItemCount() == 12);
        assertEquals("peggy", ((MessageAdapter) recycler.getAdapter()).getDatas().get(11).getUserName());
        drag(main.findViewById(R.id.swipeToLoadLayout), -200);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void requestFriendEventRefreshesTheList() throws Exception {
        MainActivity main = open(login("alice", "alice123"));
        RecyclerView recycler = (RecyclerView) main.findViewById(R.id.recycler);
        waitFor(() -> recycler.getAdapter().getItemCount() == 10);
        ((MessageAdapter) recycler.getAdapter()).getDatas().remove(0);
        EventBus.getDefault().post(new RequestFriendEvent());
        waitFor(() -> recycler.getAdapter().getItemCount() == 10);
    }

    @Test
    public void headerShowsUserNameAndVersion() throws Exception {
        MainActivity main = open(login("alice", "alice123"));
        assertEquals("ID:alice", text(main, R.id.tv_username));
        assertEquals("V1.0.0", text(main, R.id.tv_app_version));
    }

    @Test
    public void sharingStateFollowsTheServer() throws Exception {
        MainActivity main = open(login("alice", "alice123"));
        waitFor(() -> text(main, R.id.tvLocationStatus).equals("（位置可被查看）"));
        ImageView ivTrackSwitch = (ImageView) main.findViewById(R.id.ivTrackSwitch);
        assertEquals(R.drawable.ic_switch_check, shadowOf(ivTrackSwitch.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void sharingStateErrorsToast() throws Exception {
        Intent intent = login("alice", "alice123");
        service.deleteUserBySelf(new DeleteUserBySelfDto("alice123"));
        open(intent);
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        stopServer();
        open(intent);
        waitFor(() -> "请求失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void switchTurnsSharingOn() throws Exception {
        MainActivity main = open(login("bob", "bob123"));
        waitFor(() -> text(main, R.id.tvLocationStatus).equals("（位置不被查看）"));
        main.findViewById(R.id.ivTrackSwitch).performClick();
        waitFor(() -> text(main, R.id.tvLocationStatus).equals("（位置可被查看）"));
        assertTrue(service.isUserLocationShared(new IsUserLocationSharedDto("bob")).getData());
    }

    @Test
    public void switchTurnsSharingOffOnlyAfterYes() throws Exception {
        MainActivity main = open(login("alice", "alice123"));
        waitFor(() -> text(main, R.id.tvLocationStatus).equals("（位置可被查看）"));
        click(main.findViewById(R.id.ivTrackSwitch), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(service.isUserLocationShared(new IsUserLocationSharedDto("alice")).getData());
        click(main.findViewById(R.id.ivTrackSwitch), AlertDialog.BUTTON_POSITIVE);
        waitFor(() -> text(main, R.id.tvLocationStatus).equals("（位置不被查看）"));
        assertFalse(service.isUserLocationShared(new IsUserLocationSharedDto("alice")).getData());
    }

    @Test
    public void rowsOpenTheirPages() throws Exception {
        MainActivity main = open(login("alice", "alice123"));
        int[] rows = {R.id.rl_buy_vip, R.id.rl_about_us, R.id.rl_go_web, R.id.rl_go_yinsi, R.id.rl_search};
        Class<?>[] pages = {PayActivity.class, AboutActivity.class, WebActivity.class, WebActivity.class, WebActivity.class};
        String[] titles = {"购买VIP", "关于我们", "手机定位", "隐私协议", "中国寻人网"};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(pages[i].getName(), intent.getComponent().getClassName());
            assertEquals(titles[i], Robolectric.buildActivity((Class<Activity>) pages[i], intent).setup().get().getTitle());
        }
    }

    @Test
    public void signOutClearsStateOnlyAfterConfirm() throws Exception {
        MainActivity main = open(login("alice", "alice123"));
        SharedPreferences location = context.getSharedPreferences("location", Context.MODE_PRIVATE);
        location.edit().putString("latitude", "31.2").commit();
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putString("save_time", "1").commit();
        click(main.findViewById(R.id.rl_sign_out), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("alice", CacheUtils.getUserPassword().getUserName());
        click(main.findViewById(R.id.rl_sign_out), AlertDialog.BUTTON_POSITIVE);
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        assertEquals("0.0", location.getString("latitude", null));
        assertNull(context.getSharedPreferences("config", Context.MODE_PRIVATE).getString("save_time", null));
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static void deleteAccount(MainActivity main, String password) {
        click(main.findViewById(R.id.rl_logout_user), AlertDialog.BUTTON_POSITIVE);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewGroup custom = (ViewGroup) dialog.findViewById(android.support.v7.appcompat.R.id.custom);
        ((EditText) custom.getChildAt(0)).setText(password);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteAccountNeedsTheRightPassword() throws Exception {
        MainActivity main = open(login("alice", "alice123"));
        deleteAccount(main, "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        deleteAccount(main, "wrong");
        Thread.sleep(500);
        assertTrue(service.isUserLocationShared(new IsUserLocationSharedDto("alice")).success());
        deleteAccount(main, "alice123");
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertTrue(main.isFinishing());
        assertFalse(context.getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("is_read_protocol", true));
        assertEquals("", CacheUtils.getUserPassword().getUserName());
        assertFalse(service.isUserLocationShared(new IsUserLocationSharedDto("alice")).success());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
