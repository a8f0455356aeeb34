package events;

/**
 * An event posted on the bus; its type picks the subscribers that receive it.
 */
public interface Event<T> {
    /**
     * Delivery matches this exact class, not its supertypes.
     */
    Class<T> getType();
}
