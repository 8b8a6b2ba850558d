/*
 * Shown when no network is found; its one button closes the dialog and runs the update check
 * again.
 */
package com.dalrerio.plugins.update.views;

import android.content.Context;
import android.view.View;

import com.dalrerio.plugins.update.EagleUpdate;

/**
 * 当前无网络情况下提示框
 */
public class CheckNetWorkDialog extends SingleButtonDialog {
    public CheckNetWorkDialog(Context context) {
        super(context, null);
        setSingleButtonDialogListener(new SingleButtonDialogListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                // Reuses the context and listener stored on the EagleUpdate singleton, so the
                // repeated check reports to the same caller.
                EagleUpdate.getEagleUpdate().isNeedToUpdate(EagleUpdate.getEagleUpdate().getmContext(), EagleUpdate.getEagleUpdate().getEagleUpdateListener());
            }
        });
    }

    public static void actionDialog(Context context) {
        CheckNetWorkDialog dialog = new CheckNetWorkDialog(context);
        dialog.dialogShow(false);
    }

    @Override
    public String getLayoutName() {
        return "net_exception";
    }

    @Override
    public String getSigleBtnName() {
        return "btn_remake_to_update";
    }

    /**
     * There is nothing to wire here: SingleButtonDialog's constructor already attaches the click
     * handler to btn_remake_to_update.
     */
    @Override
    public void initView() {
    }
}
