/*
 * Shows a help prompt in a popup window over the builder's anchor view and reports showing and
 * hiding to an optional callback. show puts a text view inside a dark, padded frame. The text gets
 * the confirm listener, the frame gets the cancel listener, and then the popup opens. dismiss
 * closes the popup, sets `dismissed` and notifies the callback. It needs show to have run first,
 * because `popup` is only assigned there.
 */
package app.screen;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A help prompt in a popup over the builder's anchor view. A tap on its text confirms and
 * dismisses it; a tap on the rest of it cancels.
 */
public final class TapPrompt {
    public final TooltipBuilder builder;
    public TooltipCallback callback;
    public boolean dismissed;
    public PopupWindow popup;

    public TapPrompt(TooltipBuilder builder) {
        this.builder = builder;
    }

    public void show() {
        Activity activity = builder.activity.get();
        View anchor = builder.anchorView.get();
        TextView textView = new TextView(activity);
        textView.setText(builder.text);
        textView.setTextColor(builder.textColor);
        textView.setTextSize(18);
        textView.setOnClickListener(new ConfirmClickListener(this));
        FrameLayout frame = new FrameLayout(activity);
        frame.setBackgroundColor(Color.argb(230, 33, 33, 33));
        frame.setPadding(48, 48, 48, 48);
        frame.addView(textView);
        frame.setOnClickListener(new CancelClickListener(this));
        // The frame is measured before the popup exists so that its height is known for the offset
        // below.
        frame.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popup = new PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.focusable);
        popup.setOutsideTouchable(builder.outsideTouchable);
        // showAsDropDown places the popup under the anchor's bottom edge. Subtracting the anchor's
        // height moves it to the anchor's top, and subtracting the frame's height lifts it fully
        // above. With an anchor 100 px tall and a frame 300 px tall, the offset is -400, so the
        // popup ends where the anchor begins.
        popup.showAsDropDown(anchor, 0, -anchor.getHeight() - frame.getMeasuredHeight());
        if (callback != null) {
            callback.onShow(this);
        }
    }

    public void dismiss() {
        popup.dismiss();
        dismissed = true;
        if (callback != null) {
            callback.onHide(this);
        }
    }

    /**
     * An entry of TooltipBuilder's items list.
     */
    public static final class TooltipEntry {
    }
}
