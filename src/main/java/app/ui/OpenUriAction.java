/*
 * Zero-argument action that passes its stored Uri to the stored Function1 when invoked and returns
 * Unit.
 */
package app.ui;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class OpenUriAction implements Function0 {
    public final int kind;
    public final Function1 onUri;
    public final Uri uri;

    public OpenUriAction(Function1 onUri, Uri uri, int kind) {
        this.kind = kind;
        this.onUri = onUri;
        this.uri = uri;
    }

    @Override
    public final Object invoke() {
        // Both branches forward the same uri to onUri, so the kind value does not change the
        // result.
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
