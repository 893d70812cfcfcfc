/*
 * On click, dismisses the prompt if it is not yet dismissed, then reports a confirm to the
 * callback, if one is set, so the callback runs after dismiss().
 */
package app.screen;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final TapPrompt tooltip;

    public ConfirmClickListener(TapPrompt tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public final void onClick(View v) {
        if (!tooltip.dismissed) {
            tooltip.dismiss();
        }

        TooltipCallback callback = tooltip.callback;
        if (callback != null) {
            callback.onConfirm(tooltip);
        }
    }
}
