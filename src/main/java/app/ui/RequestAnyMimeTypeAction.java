/*
 * Zero-argument action that launches the stored ActivityResultLauncher with a one-element String
 * array holding the wildcard MIME type, which matches any type.
 */
package app.ui;

import androidx.activity.result.ActivityResultLauncher;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RequestAnyMimeTypeAction implements Function0 {
    public final int kind;
    public final ActivityResultLauncher launcher;

    public RequestAnyMimeTypeAction(ActivityResultLauncher launcher, int kind) {
        this.kind = kind;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // A fresh array is built on each invoke. The launcher must be registered with a
                // contract whose input is a String array.
                String[] mimeTypes = {"*/*"};
                this.launcher.launch(mimeTypes);
                return Unit.INSTANCE;
            default:
                String[] mimeTypes2 = {"*/*"};
                this.launcher.launch(mimeTypes2);
                return Unit.INSTANCE;
        }
    }
}
