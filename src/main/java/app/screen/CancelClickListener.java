/*
 * Forwards a click to the prompt's callback as a cancel, if a callback is set, without calling
 * dismiss() on the prompt.
 */
package app.screen;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final TapPrompt tooltip;

    public CancelClickListener(TapPrompt tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public final void onClick(View v) {

        TooltipCallback callback = tooltip.callback;
        if (callback != null) {
            callback.onCancel(tooltip);
        }
    }
}
