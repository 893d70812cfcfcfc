/*
 * Collects a prompt's settings: entries, an activity and an anchor view held through weak
 * references so the builder alone does not keep them alive, an optional layout listener, and text,
 * colour and touch flags that stay null until set.
 */
package app.screen;

import android.app.Activity;
import android.view.View;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class TooltipBuilder {
    public final ArrayList<TapPrompt.TooltipEntry> items = new ArrayList<>();
    public WeakReference<Activity> activity;
    public WeakReference<View> anchorView;
    public ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public String text;
    public Integer textColor;
    public Boolean outsideTouchable;
    public Boolean focusable;

    public TooltipBuilder(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }
}
