package app.event;

/**
 * Event posted on the event bus, carrying an action name.
 */
public final class RefreshEvent {
    /**
     * Action strings are free-form, for example "refreshThemeWeb" from ThemeSelectListener.
     */
    public final String action;
    public RefreshEvent(String action) {
        this.action = action;
    }

}
