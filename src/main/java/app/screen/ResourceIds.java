/*
 * Groups named integer constants so code can refer to these resource identifiers by name.
 */
package app.screen;

public final class ResourceIds {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_allow_stacked_button_bar = 2131034113;
    public static final int abc_config_actionMenuItemAllCaps = 2131034114;
    public static final int isTablet = 2131034116;
}
