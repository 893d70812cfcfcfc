package app.callback;

/**
 * The screen that hosts the status lists; MainViewModel opens items through it.
 */
public interface ActivityHost {
}
