package listeners;

/** An entry kept in TintHelper's entry sets. */
public interface EventListener {
}
