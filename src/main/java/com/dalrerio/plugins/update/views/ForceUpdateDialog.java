/*
 * Announces a mandatory update, where the user can only exit the app or start the update. The
 * version name and description come from Configure.updateInfo.
 */
package com.dalrerio.plugins.update.views;

import android.content.Context;
import android.view.View;

import com.dalrerio.plugins.update.config.Configure;
import com.dalrerio.plugins.update.utils.ActivityHelper;

/**
 * 强制升级提示框
 */
public class ForceUpdateDialog extends DoubleButtonDialog {

    public ForceUpdateDialog(Context context) {
        super(context, null);
        setDoubleButtonDialogListener(new DoubleButtonDialogListener() {

            @Override
            public void onNegative(View v) {
                dismiss();
                // Declining a forced update ends the app rather than returning to the caller.
                ActivityHelper.exitApp();
            }

            @Override
            public void onPositive(View v) {
                dismiss();
                // isFlow is false, so on mobile data the user is asked about data use before the
                // download starts.
                startUpdateDialog(false);
            }
        });
    }

    public static void actionDiglog(Context context) {
        ForceUpdateDialog dialog = new ForceUpdateDialog(context);
        dialog.dialogShow(false);
    }

    @Override
    public String getLayoutName() {
        return "find_new_version";
    }

    @Override
    public void initView() {
        setOnClickListener("btn_ext_game", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onNegative(v);
                }
            }
        });
        setOnClickListener("btn_update_now", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onPositive(v);
                }
            }
        });
        setText("update_textview_content", Configure.updateInfo.optString("versionDesc"));
        // The name is uppercased and gets a V prefix only if it lacks one. For example, "1.2.0"
        // becomes "V1.2.0", and "v1.2" becomes "V1.2" with no second V.
        String version = Configure.updateInfo.optString("versionName").toUpperCase();
        if (!version.startsWith("V")) {
            version = "V" + version;
        }
        setText("version_num", version);
    }
}
