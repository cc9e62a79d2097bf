/*
 * Shows the signed-in user's account screen: the user ID and app version, a switch for whether
 * friends may see this user's location, links to payment, about and web pages, and sign-out and
 * account-deletion flows. The switch state is fetched from CommonApiService on a plain thread when
 * the view is created, and written back the same way when tapped. Results are applied on the UI
 * thread through isSwitch and setSwitch. Sign-out and deletion both clear the cached credentials,
 * zero the cached coordinates, remove save_time and open LoginActivity. Deletion first needs a
 * non-empty password and a successful server reply.
 */
package com.elnorex.phonelocation.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnorex.phonelocation.MyApplication;
import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.customize.dialog.DialogFragmentHelper;
import com.elnorex.phonelocation.customize.dialog.DialogTextViewBuilder;
import com.elnorex.phonelocation.interacter.CacheInteracter;
import com.elnorex.phonelocation.net.net.ApiResponse;
import com.elnorex.phonelocation.net.net.AppExecutors;
import com.elnorex.phonelocation.net.net.CacheUtils;
import com.elnorex.phonelocation.net.net.DataResponse;
import com.elnorex.phonelocation.net.net.HttpUtils;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.dto.DeleteUserBySelfDto;
import com.elnorex.phonelocation.net.net.common.dto.IsUserLocationSharedDto;
import com.elnorex.phonelocation.net.net.common.dto.SetSharingLocationDto;
import com.elnorex.phonelocation.ui.activity.login.LoginActivity;
import com.elnorex.phonelocation.ui.activity.setting.AboutActivity;
import com.elnorex.phonelocation.ui.activity.setting.PayActivity;
import com.elnorex.phonelocation.ui.activity.setting.WebActivity;
import com.elnorex.phonelocation.ui.base.BaseFragment;
import com.elnorex.phonelocation.util.PublicUtil;
import com.elnorex.phonelocation.util.SharePreferenceUtils;
import com.elnorex.phonelocation.util.T;

public class MineFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private TextView tvUserName;
    private TextView tvLocationStatus;
    private ImageView ivTrackSwitch;
    private TextView tvAppVersion;
    /**
     * Last known sharing state: set from the server on load and flipped after each successful
     * update; setSwitch renders it.
     */
    private boolean isSwitch;

    public static MineFragment newInstance(String param1, String param2) {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        requestGetShareApi();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Runs the blocking isUserLocationShared call off the main thread for the cached login user
     * name, then switches to the UI thread to hide progress and show the outcome. A null response
     * gives a generic retry toast, an unsuccessful one shows the server message, and a successful
     * one stores its data as the switch state.
     */
    private void requestGetShareApi() {
        showProgress();
        new Thread(() -> {
            DataResponse response = HttpUtils.getInstance().getService(CommonApiService.class).isUserLocationShared(new
                    IsUserLocationSharedDto(CacheUtils.getLoginData().getUserName()));
            // If the fragment is no longer attached to an activity, the result is dropped without
            // touching the UI.
            if (getActivity() != null) getActivity().runOnUiThread(() -> {
                hideProgress();
                if (response == null) {
                    Toast.makeText(context, "请求失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    if (!response.success()) {
                        Toast.makeText(context, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // The response data is used as a Boolean here; true renders as the checked
                        // switch.
                        isSwitch = (Boolean) response.getData();
                        setSwitch();
                    }
                }
            });
        }).start();
    }

    /**
     * Sends setShareMyLocation with the requested value on a new thread and reports the result on
     * the UI thread, with the same null, failure and success handling as requestGetShareApi.
     */
    final void requestSetShareApi(boolean share) {
        showProgress();
        new Thread(() -> {
            ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class).setShareMyLocation(new SetSharingLocationDto(share));
            if (getActivity() != null) getActivity().runOnUiThread(() -> {
                hideProgress();
                if (response == null) {
                    Toast.makeText(context, "请求失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    if (!response.success()) {
                        Toast.makeText(context, "" + response.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Flips the local flag instead of storing share, so callers must pass the
                        // opposite of the current state, as the switch listener does.
                        isSwitch = !isSwitch;
                        setSwitch();
                    }
                }
            });
        }).start();
    }
    /**
     * Keeps the icon and the status text in step with isSwitch; call it after every change to that
     * flag.
     */
    private void setSwitch() {
        ivTrackSwitch.setImageResource(isSwitch ? R.drawable.ic_switch_check : R.drawable.ic_switch_default);
        tvLocationStatus.setText(isSwitch ? "（位置可被查看）" : "（位置不被查看）");
    }

    public void initView(View view) {
        tvUserName = view.findViewById(R.id.tv_username);
        tvLocationStatus = view.findViewById(R.id.tvLocationStatus);
        ivTrackSwitch = view.findViewById(R.id.ivTrackSwitch);
        tvAppVersion = view.findViewById(R.id.tv_app_version);

        view.findViewById(R.id.rl_buy_vip).setOnClickListener(view1 -> {
            startActivity(new Intent(context, PayActivity.class));
        });

        view.findViewById(R.id.rl_about_us).setOnClickListener(view1 -> {
            startActivity(new Intent(context, AboutActivity.class));
        });
        view.findViewById(R.id.rl_go_web).setOnClickListener(view1 -> {
            startActivity(new Intent(context, WebActivity.class));
        });
        view.findViewById(R.id.rl_go_yinsi).setOnClickListener(view1 -> {
            Intent intent = new Intent(context, WebActivity.class);
            intent.putExtra("title", "隐私协议");
            startActivity(intent);
        });
        view.findViewById(R.id.rl_sign_out).setOnClickListener(view1 -> {
            logoutDialog();
        });
        view.findViewById(R.id.rl_logout_user).setOnClickListener(view1 -> {
            logoutAccountDialog();
        });
        view.findViewById(R.id.rl_search).setOnClickListener(view1 -> {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("title", "中国寻人网");
            startActivity(intent);
        });

        String version = PublicUtil.getVersionName();
        // The version name is shown with a V prefix, and the user ID comes from the cached user
        // name and password pair.
        tvAppVersion.setText("V" + version);
        String userName = CacheUtils.getUserPassword().getUserName();
        tvUserName.setText("ID:" + userName);
        // Turning sharing off asks for confirmation first, and only the first button sends false;
        // the second button does nothing, leaving the state unchanged. Turning it on sends true at
        // once. Either way the displayed state changes only after the server accepts the update.
        ivTrackSwitch.setOnClickListener(v -> {
            if (isSwitch) {
                new DialogTextViewBuilder.Builder(context, "温馨提示", "是否关闭位置数据？\n关闭后，你的好友将不能查看你的位置信息", "是")
                        .twoButton("否")
                        .listener(new DialogTextViewBuilder.DialogOnClickListener() {
                            @Override
                            public void oneClick() {
                                requestSetShareApi(false);
                            }

                            @Override
                            public void twoClick() {

                            }
                        })
                        .build(true);
            } else {
                requestSetShareApi(true);
            }
        });
    }

    // 注销账号
    private void logoutAccountDialog() {
        // First of two steps: on confirm this warning dialog leads to the password prompt, and
        // cancel simply closes it.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("温馨提示");
        alertDialogBuilder.setMessage("注销帐号将抹去该账号下所有信息，请您认真考虑是否注销，确定注销请点击确定按钮并输入密码");
        alertDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showEditPasswordDialog();
            }
        });
        alertDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialogBuilder.create().show();
    }

    private void showEditPasswordDialog() {
        DialogFragmentHelper.showEditTextDialog(getActivity(), "输入密码", "", "输入帐号的密码", content -> {
            // An empty password is rejected with a toast and no request is made.
            if (TextUtils.isEmpty(content)) {
                T.showShort(getActivity(), "密码不能为空");
            } else {
                logoutAccount(content);
            }
        });
    }

    /**
     * Calls deleteUserBySelf with the entered password on the network IO executor. Only a
     * non-null, successful response clears local state and opens the login screen; any other
     * outcome does nothing visible. The cleanup runs on that executor thread and starts
     * LoginActivity through context rather than through the fragment.
     */
    private void logoutAccount(String password) {
        AppExecutors.runNetworkIO(new Runnable() {
            @Override
            public void run() {
                ApiResponse response = HttpUtils.getInstance().getService(CommonApiService.class)
                        .deleteUserBySelf(new DeleteUserBySelfDto(password));
                if (response != null && response.success()) {
                    MyApplication.exitApp();
                    // Unlike plain sign-out, deletion also resets is_read_protocol to false.
                    SharePreferenceUtils.put("is_read_protocol", false);
                    CacheUtils.setUserNamePassword("", "");

                    CacheInteracter cacheInteracter = new CacheInteracter(context);
                    // The cached coordinates are overwritten with 0.0 rather than removed.
                    cacheInteracter.setLatitude(0.0);
                    cacheInteracter.setLongitude(0.0);
                    SharePreferenceUtils.remove("save_time");

                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

    }

    // 安全退出登录
    private void logoutDialog() {
        // Sign-out needs no server call. On confirmation it runs the same local cleanup as account
        // deletion, except that is_read_protocol is kept. It runs in the dialog callback and
        // starts LoginActivity through the fragment.
        DialogFragmentHelper.showConfirmDialog(getFragmentManager(), "确定退出登录",
                choice -> {
                    // Only the positive button signs out. Any other choice leaves the session untouched.
                    if (choice == DialogInterface.BUTTON_POSITIVE) {
                        MyApplication.exitApp();
                        CacheUtils.setUserNamePassword("", "");

                        CacheInteracter cacheInteracter = new CacheInteracter(context);
                        cacheInteracter.setLatitude(0.0);
                        cacheInteracter.setLongitude(0.0);
                        SharePreferenceUtils.remove("save_time");

                        Intent intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                    }
                }, true, () -> {
                });
    }

}
