package app.ui;

import activity.FilePickerLauncher;
import core.Unit;
import functions.ZeroArgAction;

/**
 * Launches the picker with the single wildcard type, so any file can be chosen. Both kind values
 * behave the same.
 */
public final class RequestAnyMimeTypeAction implements ZeroArgAction {
    public final int kind;
    public final FilePickerLauncher launcher;

    public RequestAnyMimeTypeAction(FilePickerLauncher launcher, int kind) {
        this.kind = kind;
        this.launcher = launcher;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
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
