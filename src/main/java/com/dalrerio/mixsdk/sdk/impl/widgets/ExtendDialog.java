/*
 * Shows a two-button alert with a fixed title and the given message. Both buttons run the same
 * path: call the optional listener's onResult, then dismiss. A caller therefore cannot tell which
 * button was pressed.
 */
package com.dalrerio.mixsdk.sdk.impl.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ExtendDialog {
    private ExtendDialogListener onExtendDialogListener;

    /**
     * 创建提示对话框
     */
    public static void createDialog(Context context, String errorInfo, final ExtendDialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("提示");
        builder.setMessage(errorInfo);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A null listener is allowed; the dialog is still dismissed.
                if (listener != null) {
                    listener.onResult();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onResult();
                }
                dialog.dismiss();
            }
        });
        // show() builds and displays the dialog at once, so the context must be able to host a
        // window, such as an Activity.
        builder.show();
    }

    public interface ExtendDialogListener {
        public void onResult();
    }

}
