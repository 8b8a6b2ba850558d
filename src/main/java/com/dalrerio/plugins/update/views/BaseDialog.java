/*
 * Base for the update flow's dialogs. The constructor applies a style and inflates a layout, both
 * looked up by resource name from subclass methods, and then calls initView to wire the views.
 * Subclasses reach views, strings and click handlers by name through findViewByName, setText,
 * setOnClickListener and getString. startUpdateDialog picks the next dialog from the network
 * state. The two listener methods forward update decisions to the listener held by the EagleUpdate
 * singleton.
 */
package com.dalrerio.plugins.update.views;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalrerio.mixsdk.sdk.impl.listeners.IEagleUpdateListener;
import com.dalrerio.plugins.update.EagleUpdate;
import com.dalrerio.plugins.update.utils.NetUtils;
import com.dalrerio.plugins.update.utils.ResourceHelper;

/**
 * 自定义要显示的Dialog
 */
public abstract class BaseDialog extends Dialog implements IEagleUpdateListener {

    private View contentView;

    public BaseDialog(Context context) {
        super(context);
        // This runs inside the constructor, before any subclass field initializer. getStyleName,
        // getLayoutName and initView must therefore not rely on subclass fields that have
        // initializers. The style is set before the layout is inflated.
        getContext().setTheme(ResourceHelper.getStyleId(context, getStyleName()));
        inflateView(context);
        initView();
    }

    public void dialogShow(boolean isCancel) {
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        // One flag controls both the back press and a touch outside the dialog.
        setDialogCancelable(isCancel);
        show();
    }

    public View findViewByName(String name) {
        View v = null;
        if (contentView != null) {
            // Returns null when no layout was inflated or the name resolves to no id above zero.
            int id = ResourceHelper.getId(getContext(), name);
            if (id > 0) v = contentView.findViewById(id);
        }
        return v;
    }

    /**
     * layout id getInfo
     */
    public abstract String getLayoutName();

    public String getString(String strName) {
        return getContext().getResources().getString(ResourceHelper.getStringId(getContext(), strName));
    }

    /**
     * dialog's style
     */
    public abstract String getStyleName();

    /**
     * create view
     */
    public void inflateView(Context context) {
        // The layout is inflated without a parent, then added at the screen's full pixel size, for
        // example 1080 by 1920 on such a display.
        contentView = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, getLayoutName()), null, false);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        addContentView(contentView, new ViewGroup.LayoutParams(screenWidth, screenHeight));
    }

    /**
     * layout content getInfo
     */
    public abstract void initView();

    /**
     * 实现更新接口
     */
    @Override
    public void onNeedToUpdate() {
        // Forwards only when both the EagleUpdate instance and its listener exist; otherwise the
        // decision is dropped.
        if ((EagleUpdate.getEagleUpdate() != null) && (EagleUpdate.getEagleUpdate().getEagleUpdateListener() != null)) {
            EagleUpdate.getEagleUpdate().getEagleUpdateListener().onNeedToUpdate();
        }
    }

    /**
     * 实现不更新接口
     */
    @Override
    public void onNotToUpdate() {
        if ((EagleUpdate.getEagleUpdate() != null) && (EagleUpdate.getEagleUpdate().getEagleUpdateListener() != null)) {
            EagleUpdate.getEagleUpdate().getEagleUpdateListener().onNotToUpdate();
        }
    }

    public void setDialogCancelable(boolean isCancel) {
        setCanceledOnTouchOutside(isCancel);
        setCancelable(isCancel);
    }

    public void setOnClickListener(String btnName, View.OnClickListener listener) {
        // The name must resolve to a view in the layout. findViewByName returns null otherwise,
        // and this call would then throw NullPointerException.
        findViewByName(btnName).setOnClickListener(listener);
    }

    public void setText(String textId, String content) {
        View v = findViewByName(textId);
        // Missing views and views that are not TextViews are skipped silently.
        if (v instanceof TextView) {
            ((TextView) v).setText(content);
        }
    }

    /**
     * 显示提示更新dialog
     * @param isFlow
     *            判断当前是否正在更新还是在流量情况下继续更新
     */
    public void startUpdateDialog(boolean isFlow) {
        // Network states are -1 for none, 0 for mobile data and 1 for Wi-Fi; any other value shows
        // nothing. On mobile data with isFlow false, FlowTitleDialog asks the user first. Its
        // confirm comes back here with isFlow true and goes straight to the download.
        switch (NetUtils.getNetWorkState(getContext())) {
        case -1:// 无网络
            CheckNetWorkDialog.actionDialog(getContext());
            break;
        case 0:// 移动流量
            if (isFlow) {
                UpdateingDialog.actionDialog(getContext(), isFlow);
            }
            else {
                FlowTitleDialog.actionDialog(getContext());
            }
            break;
        case 1:// WiFi网络
            UpdateingDialog.actionDialog(getContext(), isFlow);
            break;
        }
    }
}
