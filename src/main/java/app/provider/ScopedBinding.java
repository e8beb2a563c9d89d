/*
 * Immutable pair of a BindingScope and a Binding; with no equals or hashCode override, two
 * instances compare by identity.
 */
package app.provider;

import app.binding.Binding;

public final class ScopedBinding {
    public final BindingScope scope;
    public final Binding binding;

    public ScopedBinding(BindingScope scope, Binding binding) {
        this.scope = scope;
        this.binding = binding;
    }
}
