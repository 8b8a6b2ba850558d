/*
 * One-button base: the button's view name comes from getSigleBtnName, and its click goes to a
 * listener that subclasses can set after construction.
 */
package com.dalrerio.plugins.update.views;

import android.content.Context;
import android.view.View;

/**
 * Dialog: ok
 */
public abstract class SingleButtonDialog extends BaseDialog {

    private SingleButtonDialogListener mListener = null;

    public SingleButtonDialog(Context context, SingleButtonDialogListener listener) {
        super(context);
        mListener = listener;
        // Attached after super(), so the button view already exists from BaseDialog's inflate. The
        // handler reads mListener on each click, so a listener set later with
        // setSingleButtonDialogListener still receives clicks.
        setOnClickListener(getSigleBtnName(), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        });
    }

    @Override
    public abstract String getLayoutName();

    /**
     * return the listener
     */
    public SingleButtonDialogListener getListener() {
        return mListener;
    }

    /**
     * get the single button's view name
     */
    public abstract String getSigleBtnName();

    @Override
    public String getStyleName() {
        return "Translucent_NoTitle";
    }

    public void setSingleButtonDialogListener(SingleButtonDialogListener listener) {
        mListener = listener;
    }

    public static interface SingleButtonDialogListener {
        void onClick(View v);
    }
}
