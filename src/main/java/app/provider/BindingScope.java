package app.provider;

/**
 * The scope a ScopedBinding belongs to. Nothing is called on it; it is only held.
 */
public interface BindingScope {
}
