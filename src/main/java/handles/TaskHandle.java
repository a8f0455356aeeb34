package handles;

/**
 * Handed to an observer when its task starts.
 */
public final class TaskHandle {
}
