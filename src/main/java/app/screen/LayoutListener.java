/*
 * Shows the prompt on a global layout pass of the anchor's view tree, then unregisters the
 * builder's stored listener; when that stored listener is this instance, show() runs only once.
 */
package app.screen;

import android.view.View;
import android.view.ViewTreeObserver;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TooltipBuilder builder;
    public final TapPrompt tooltip;
    public final View anchor;

    public LayoutListener(TooltipBuilder builder, TapPrompt tooltip, View anchor) {
        this.builder = builder;
        this.tooltip = tooltip;
        this.anchor = anchor;
    }

    @Override
    public final void onGlobalLayout() {

        tooltip.show();

        anchor.getViewTreeObserver().removeOnGlobalLayoutListener(builder.layoutListener);

    }
}
