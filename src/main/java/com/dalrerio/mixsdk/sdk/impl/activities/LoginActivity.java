/*
 * A login screen. The trimmed name and a hash of the name and password go to DefaultSDKPlatform as
 * a successful login, and then the screen closes. An empty name only shows a toast. Backing out
 * reports a failed login before the screen closes.
 */
package com.dalrerio.mixsdk.sdk.impl.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.briritra.eagle.R;
import com.dalrerio.mixsdk.analyse.sdk.utils.EncryptUtils;
import com.dalrerio.mixsdk.sdk.impl.DefaultSDKPlatform;

/**
 * The default channel's login screen: name, password and go. The material code handed on is the
 * MD5 of name and password; backing out reports a failed login.
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.x_login_view);
        final EditText userName = findViewById(R.id.x_login_username);
        final EditText userPwd = findViewById(R.id.x_login_userpwd);
        findViewById(R.id.x_login_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = userName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(LoginActivity.this, R.string.x_register_invalid_name_tip, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the name is trimmed; the password text is appended as typed. So "alice"
                // with "secret" hashes "alicesecret", and the same name with an empty password
                // hashes "alice" and gives another code.
                DefaultSDKPlatform.getInstance().loginSucCallback(name, EncryptUtils.md5(name + userPwd.getText()));
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The failure is reported before the activity finishes, so backing out still answers the
        // pending login.
        DefaultSDKPlatform.getInstance().loginFailCallback();
        super.onBackPressed();
    }
}
