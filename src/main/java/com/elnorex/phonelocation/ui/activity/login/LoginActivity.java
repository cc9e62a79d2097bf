/*
 * Logs in: a button press reads the name and password, calls login on a network thread, and hands
 * the result back to the UI thread. On failure it shows a toast; on success it saves the
 * credentials and the returned login data, whose token HttpUtils then sends, opens MainActivity
 * and finishes.
 */
package com.elnorex.phonelocation.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;

import com.elnorex.phonelocation.R;
import com.elnorex.phonelocation.net.net.*;
import com.elnorex.phonelocation.net.net.common.CommonApiService;
import com.elnorex.phonelocation.net.net.common.vo.UserVO;
import com.elnorex.phonelocation.ui.activity.MainActivity;
import com.elnorex.phonelocation.util.T;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.btn_login).setOnClickListener(view -> {
            // Read on the UI thread before the background task starts, since views must not be
            // touched from the network thread.
            String userName = ((EditText) findViewById(R.id.et_user_name)).getText().toString();
            String password = ((EditText) findViewById(R.id.et_password)).getText().toString();
            AppExecutors.runNetworkIO(() -> {
                DataResponse<UserVO> response = HttpUtils.getInstance().getService(CommonApiService.class)
                        .login(new UserVO(userName, password));
                // Toasts, starting an activity and finish must run on the main thread, so the
                // result is handled here.
                runOnUiThread(() -> {
                    if (response == null || !response.success()) {
                        // A null response means the request itself failed; otherwise the server's
                        // own message is shown.
                        T.showShort(this, response == null ? "请求失败，请重试" : response.getMessage());
                    } else {
                        CacheUtils.setUserNamePassword(userName, password);
                        CacheUtils.setLoginData(response.getData());
                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    }
                });
            });
        });
    }
}
