/*
 * Asks before a download over mobile data. Declining returns to the new-version dialog for the
 * current update type, and accepting restarts the flow with mobile data allowed.
 */
package com.dalrerio.plugins.update.views;

import android.content.Context;
import android.view.View;

import com.dalrerio.plugins.update.config.Configure;

/**
 * 流量提示框
 */
public class FlowTitleDialog extends DoubleButtonDialog {

    public FlowTitleDialog(Context context) {
        super(context, null);
        setDoubleButtonDialogListener(new DoubleButtonDialogListener() {

            @Override
            public void onNegative(View v) {
                dismiss();
                // Type 2 goes back to ForceUpdateDialog and any other type to SoftUpdateDialog, so
                // the user again chooses between updating and leaving.
                switch (Configure.getUpdateType()) {
                case 2:
                    ForceUpdateDialog.actionDiglog(getContext());
                    break;
                default:
                    SoftUpdateDialog.actionDialog(getContext());
                    break;
                }
            }

            @Override
            public void onPositive(View v) {
                dismiss();
                // With isFlow true, startUpdateDialog opens the download dialog directly on mobile
                // data instead of coming back here.
                startUpdateDialog(true);
            }
        });
    }

    public static void actionDialog(Context context) {
        FlowTitleDialog dialog = new FlowTitleDialog(context);
        dialog.dialogShow(false);
    }

    @Override
    public String getLayoutName() {
        return "flow_title";
    }

    @Override
    public void initView() {
        // temporary_no_update declines and capricious_to_update accepts; both look up the listener
        // at click time.
        setOnClickListener("temporary_no_update", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onNegative(v);
                }

            }
        });
        setOnClickListener("capricious_to_update", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onPositive(v);
                }

            }
        });
    }
}
