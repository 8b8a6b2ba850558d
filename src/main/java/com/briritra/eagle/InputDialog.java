/*
 * Shows a full-screen dialog with one EditText, placed at a position given in Unity screen terms,
 * and tracks the soft keyboard through a three-step state. showKeyboard sets the state to poping.
 * The global layout listener then measures the keyboard, and popFinesh lifts the field above it
 * and reports the height to Unity. closeKeyboard returns the state to hide and sends the typed
 * text to Unity. setKeyboard must run before the dialog gains focus, because showKeyboard reads
 * what it stores.
 */
package com.briritra.eagle;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

public class InputDialog extends Dialog {
    Context context;

    FrameLayout mainLayout;
    EditText editText;

    int inputPosX;
    int inputPosY;
    int inputWidth;
    int inputHeight;
    int fontSize;
    String inputStr;
    int keyboardHeigh;

    /**
     * Moves from hide to poping on focus, from poping to poped once the keyboard is taller than
     * 150, and back to hide on close. Layout passes do nothing while hidden.
     */
    KeyboardState state = KeyboardState.hide;
    /**
     * Looked up on the first showKeyboard and reused after that.
     */
    InputMethodManager imm;

    enum KeyboardState {
        hide,
        poping,
        poped
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (state != KeyboardState.hide) {
                Rect r = new Rect();
                //获取当前界面可视部分
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // X is set again relative to the visible frame's left edge on every layout pass,
                // and then the keyboard is measured.
                editText.setX(inputPosX - r.left);
                GetKeyBoardHeight();
            }
        }
    };

    public InputDialog(Context context) {
        super(context);
        this.context = context;
    }

    public InputDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public InputDialog(Context context, int theme, String str, float posx, float posy, float width, float height, float textSize, float screenWidth) {
        super(context, theme);
        this.context = context;
        // context is assigned first because setKeyboard reads the display metrics through it.
        setKeyboard(str, posx, posy, width, height, textSize, screenWidth);
    }

    public InputDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    //获得屏幕高度
    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Keyboard height is screen height minus the bottom of the window's visible frame, which the
     * keyboard covers while the window is panned. For example, 1920 - 1120 gives 800. A height of
     * exactly 150 triggers neither branch.
     */
    public void GetKeyBoardHeight() {
        if (state != KeyboardState.hide) {
            //获取屏幕的高度
            int screenHeight = getScreenHeight(context);
            //获取Activity的根视图
            View rootView = getWindow().getDecorView();
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            //获取软键盘的高度
            keyboardHeigh = screenHeight - r.bottom;
            //阀值设为150
            if (keyboardHeigh > 150 && state == KeyboardState.poping)
                popFinesh();
            else if (keyboardHeigh < 150 && state == KeyboardState.poped)
                closeKeyboard();
        }
    }

    public void closeKeyboard() {
        if (state != KeyboardState.hide) {
            state = KeyboardState.hide;
            // The text goes to Unity before it is cleared. The dialog is hidden rather than
            // dismissed, so it can be shown again. The state check sends one message per close.
            UnityPlayer.UnitySendMessage("Singleton of inputmanager", "messageEnd", editText.getText().toString());
            editText.setText("");
            editText.setCursorVisible(false);
            hide();
        }
    }

    @Override
    public void dismiss() {
        // Closing first lets Unity receive the final text before the window goes away.
        closeKeyboard();
        super.dismiss();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A press outside the focused EditText closes the keyboard, and the event is then
        // dispatched as usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev))
                closeKeyboard();
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev))
            return true;
        // Other actions go to the window first and fall back to the dialog's own onTouchEvent when
        // nothing consumes them.
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are exclusive, so a press exactly on the field's edge counts as outside.
            // A null or non-EditText focus never closes the keyboard.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nativeinput);
        mainLayout = findViewById(R.id.dalog_rootview);
        mainLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);

        Window window = getWindow();
        mainLayout.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = FrameLayout.LayoutParams.FILL_PARENT;    //set width
        params.height = FrameLayout.LayoutParams.FILL_PARENT;
        window.setAttributes(params);

        // This listener drives GetKeyBoardHeight. Without it the state never reaches poped and the
        // field is never lifted.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        editText = findViewById(R.id.editText1);
        // Asks for the keyboard when the window gains focus and pans the window instead of
        // resizing it. GetKeyBoardHeight works out the keyboard height from the visible frame in
        // this mode.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 当窗口得到或者失去焦点的时候会调用此函数
     */
    public void onWindowFocusChanged(boolean hasfocus) {
        // Gaining focus starts the poping state; losing focus closes the keyboard and reports the
        // text.
        if (hasfocus)
            showKeyboard();
        else
            closeKeyboard();
        super.onWindowFocusChanged(hasfocus);
    }

    public void popFinesh() {
        state = KeyboardState.poped;
        // Lifts the field by the keyboard height. For example, inputPosY 1390 with an 800 keyboard
        // gives Y 590. The height is then passed to Unity as a string.
        editText.setY(inputPosY - keyboardHeigh);
        UnityPlayer.UnitySendMessage("Singleton of inputmanager", "GetKeyBoardHeightCallBack", Integer.toString(keyboardHeigh));
    }

    public void setKeyboard(String str, float posx, float posy, float width, float height, float textSize, float screenWidth) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        //因为unity中的渲染坐标与安卓中的坐标方向和原点不同，最后需要进行坐标转换
        inputPosX = (int) (screenWidth * posx - width / 2);//减掉自己宽度的一半，让输入框能够居中
        // For example, a height of 1920, posy 0.25 and a field height of 100 give 1920 - (50 +
        // 480) = 1390.
        inputPosY = (int) (dm.heightPixels - (height / 2 + dm.heightPixels * posy));
        inputWidth = (int) width;
        inputHeight = (int) height;
        fontSize = (int) textSize;
        inputStr = str;
    }

    public void showKeyboard() {
        state = KeyboardState.poping;
        editText.getLayoutParams().width = inputWidth;
        editText.getLayoutParams().height = inputHeight;
        editText.setX(inputPosX);
        editText.setY(inputPosY);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        editText.setCursorVisible(true);
        editText.requestFocus();
        if (imm == null)
            imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The stored text is put back and the cursor goes after its last character. inputStr must
        // already be set by setKeyboard.
        imm.showSoftInput(editText, 0);
        editText.setText(inputStr);
        editText.setSelection(inputStr.length());
    }

}
