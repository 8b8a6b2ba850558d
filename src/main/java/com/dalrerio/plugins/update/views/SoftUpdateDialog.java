/*
 * Announces an optional update. Declining reports onNotToUpdate to the EagleUpdate listener so the
 * caller carries on, and accepting starts the network-dependent download flow.
 */
package com.dalrerio.plugins.update.views;

import android.content.Context;
import android.view.View;

import com.dalrerio.plugins.update.config.Configure;

/**
 * 软更新提示框
 */
public class SoftUpdateDialog extends DoubleButtonDialog {

    public SoftUpdateDialog(Context context) {
        super(context, null);
        setDoubleButtonDialogListener(new DoubleButtonDialogListener() {

            @Override
            public void onNegative(View v) {
                dismiss();
                // This is BaseDialog's forwarding method; it does nothing if EagleUpdate or its
                // listener is missing.
                onNotToUpdate();
            }

            @Override
            public void onPositive(View v) {
                dismiss();
                // isFlow is false, so on mobile data FlowTitleDialog asks first. Declining there
                // returns to this dialog for any update type other than 2.
                startUpdateDialog(false);
            }
        });
    }

    public static void actionDialog(Context context) {
        SoftUpdateDialog dialog = new SoftUpdateDialog(context);
        dialog.dialogShow(false);

    }

    @Override
    public String getLayoutName() {
        return "find_new_soft_version";
    }

    @Override
    public void initView() {
        setOnClickListener("not_to_update", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onNegative(v);
                }
            }
        });
        setOnClickListener("btn_soft_update_now", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onPositive(v);

                }
            }
        });
        setText("soft_update_textview_content", Configure.updateInfo.optString("versionDesc"));
        // Formatted as in ForceUpdateDialog: "2.0" shows as "V2.0", and a name already starting
        // with v or V keeps a single V after uppercasing.
        String version = Configure.updateInfo.optString("versionName").toUpperCase();
        if (!version.startsWith("V")) {
            version = "V" + version;
        }
        setText("soft_version_num", version);
    }
}
