package app.binding;

/**
 * A binding that app.provider.ScopedBinding pairs with its scope. Nothing is called on it; it is only held.
 */
public interface Binding {
}
