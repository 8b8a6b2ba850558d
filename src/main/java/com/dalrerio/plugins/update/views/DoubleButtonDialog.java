/*
 * Two-button base: subclasses map their buttons to onNegative and onPositive of a listener that
 * can be replaced after construction.
 */
package com.dalrerio.plugins.update.views;

import android.content.Context;
import android.view.View;

/**
 * Dialog: (yes/no choice)
 */
public abstract class DoubleButtonDialog extends BaseDialog {

    /**
     * This initializer runs after BaseDialog's constructor, including initView. Click handlers
     * added there must read the listener through getListener at click time rather than capture it.
     */
    private DoubleButtonDialogListener mListener = null;

    public DoubleButtonDialog(Context context, DoubleButtonDialogListener listener) {
        super(context);
        mListener = listener;
    }

    @Override
    public abstract String getLayoutName();

    /**
     * return the callback listener
     */
    public DoubleButtonDialogListener getListener() {
        return mListener;
    }

    @Override
    public String getStyleName() {
        return "Translucent_NoTitle";
    }

    public void setDoubleButtonDialogListener(DoubleButtonDialogListener listener) {
        mListener = listener;
    }

    /**
     * Dialog click listener
     */
    public static interface DoubleButtonDialogListener {
        void onNegative(View v);

        void onPositive(View v);
    }
}
