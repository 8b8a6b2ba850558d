/*
 * Shown after a download is cancelled, it offers giving up or resuming. What giving up means
 * depends on Configure.getUpdateType().
 */
package com.dalrerio.plugins.update.views;

import android.content.Context;
import android.view.View;

import com.dalrerio.plugins.update.EagleUpdate;
import com.dalrerio.plugins.update.config.Configure;
import com.dalrerio.plugins.update.utils.ActivityHelper;

/**
 * 取消升级提示框
 */
public class CancelUpdateDialog extends DoubleButtonDialog {

    public CancelUpdateDialog(Context context) {
        super(context, null);
        setDoubleButtonDialogListener(new DoubleButtonDialogListener() {

            @Override
            public void onNegative(View v) {
                dismiss();
                // Update type 2 exits the app. Type 1 reports onNotToUpdate to the EagleUpdate
                // listener if one is set. Any other type only closes the dialog.
                if (Configure.getUpdateType() == 2) {
                    ActivityHelper.exitApp();
                }
                else if ((Configure.getUpdateType() == 1) && (EagleUpdate.getEagleUpdate().getEagleUpdateListener() != null)) {
                    EagleUpdate.getEagleUpdate().getEagleUpdateListener().onNotToUpdate();
                }
            }

            @Override
            public void onPositive(View v) {
                dismiss();
                // Restarts the flow with isFlow false, so on mobile data the user is asked again
                // before the download starts.
                startUpdateDialog(false);
            }
        });
    }

    public static void actionDialog(Context context) {
        CancelUpdateDialog dialog = new CancelUpdateDialog(context);
        dialog.dialogShow(false);
    }

    @Override
    public String getLayoutName() {
        return "cancel_update";
    }

    @Override
    public void initView() {
        // The give-up button shows the temporary_update string for type 1 and update_exit_game for
        // any other type, matching the branches in onNegative.
        setText("cancel_exit_game", getString(Configure.getUpdateType() == 1 ? "temporary_update" : "update_exit_game"));
        setOnClickListener("cancel_exit_game", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener is read at click time because initView runs inside the superclass
                // constructor, before the listener is set.
                if (getListener() != null) {
                    getListener().onNegative(v);
                }
            }
        });
        setOnClickListener("cancel_continue_update", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onPositive(v);
                }
            }
        });
    }
}
