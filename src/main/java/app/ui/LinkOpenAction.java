/*
 * Opens one of three fixed web addresses from a context, chosen by classId. Id 0 builds a VIEW
 * intent itself and starts it directly on the context. Id 1 and any other id hand their address to
 * SettingsUtils.openUrl.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.settings.SettingsUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LinkOpenAction implements Function0 {
    public final Context context;
    public final int classId;

    public LinkOpenAction(Context context, int classId) {
        this.classId = classId;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 0:
                Context context = this.context;
                // The parsed address becomes the intent's data, so the system can pick an app that
                // handles viewing it.
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://t.me/example_channel"));
                context.startActivity(intent);
                return Unit.INSTANCE;
            case 1:
                SettingsUtils.openUrl(this.context, "https://app-site.example/terms.html");
                return Unit.INSTANCE;
            default:
                SettingsUtils.openUrl(this.context, "https://app-site.example/privacy.html");
                return Unit.INSTANCE;
        }
    }
}
