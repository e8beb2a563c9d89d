package app.ui;

import android.net.Uri;

import core.Unit;
import functions.OneArgAction;
import functions.ZeroArgAction;

/**
 * Both kinds pass the captured uri to onUri unchanged, so kind does not change behaviour.
 */
public final class OpenUriAction implements ZeroArgAction {
    public final int kind;
    public final OneArgAction onUri;
    public final Uri uri;

    public OpenUriAction(OneArgAction onUri, Uri uri, int kind) {
        this.kind = kind;
        this.onUri = onUri;
        this.uri = uri;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.onUri.invoke(this.uri);
                return Unit.INSTANCE;
            default:
                this.onUri.invoke(this.uri);
                return Unit.INSTANCE;
        }
    }
}
