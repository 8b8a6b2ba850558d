/*
 * A TextView that, when it has a left compound drawable, shifts its whole drawing. The drawable,
 * its padding and the text, measured as one unbroken line, then sit as a single block centered
 * horizontally; all other drawing is left to TextView.
 */
package com.dalrerio.mixsdk.sdk.impl.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 定制TextView
 */
public class ExtendTextView extends TextView {

    public ExtendTextView(Context context) {
        super(context);
    }

    public ExtendTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = this.getCompoundDrawables();
        if (drawables != null) {//左侧drawable与文字整体居中
            Drawable leftDrawable = drawables[0];
            if (leftDrawable != null) {
                float textWidth = getPaint().measureText(getText().toString());
                int drawablePadding = getCompoundDrawablePadding();
                int drawableWidth = leftDrawable.getIntrinsicWidth();
                float bodyWidth = textWidth + drawableWidth + drawablePadding;
                // Example: view width 300, text 100, drawable 40, padding 10 gives a body of 150,
                // so the canvas moves right by 75 before TextView draws.
                canvas.translate((getWidth() - bodyWidth) / 2, 0);
            }
        }
        super.onDraw(canvas);
    }

}
