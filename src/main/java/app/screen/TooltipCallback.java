/*
 * Lets a caller react to a prompt being shown, hidden, confirmed or cancelled.
 */
package app.screen;

public interface TooltipCallback {
    void onShow(TapPrompt tooltipView);

    void onHide(TapPrompt tooltipView);

    void onConfirm(TapPrompt tooltipView);

    void onCancel(TapPrompt tooltipView);
}
