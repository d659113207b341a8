package callback;

/**
 * Hands the screen that owns a pack list to the list's row listeners.
 */
public interface ActivityHolder {
}
