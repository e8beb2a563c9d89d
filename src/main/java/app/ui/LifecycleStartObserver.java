/*
 * Listens to lifecycle events and acts only on ON_START, ignoring every other event. On each start
 * it hands its captured scope, timestamp state, context, support client and refreshing state to
 * AppUiHelpers.throttledRefresh. The same state objects are passed every time, so the helper sees
 * whatever values earlier calls left in them. Nothing happens until the observer is added to a
 * Lifecycle.
 */
package app.ui;

import android.content.Context;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.executor.AppUiHelpers;
import app.support.SupportClient;
import kotlinx.coroutines.CoroutineScope;

public final class LifecycleStartObserver implements LifecycleEventObserver {
    public final Context context;

    /**
     * Arguments arrive in a different order from the one throttledRefresh takes; onStateChanged
     * restores that order when it calls it.
     */
    public LifecycleStartObserver(CoroutineScope scope, MutableLongState timestamp, Context context, SupportClient client, MutableState refreshing) {
        this.context = context;
        this.client = client;
        this.refreshing = refreshing;
        this.scope = scope;
        this.timestamp = timestamp;
    }

    public final SupportClient client;
    public final CoroutineScope scope;
    public final MutableLongState timestamp;
    public final MutableState refreshing;

    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            Context context = this.context;
            SupportClient client = this.client;
            MutableState refreshing = this.refreshing;
            AppUiHelpers.throttledRefresh(this.scope, this.timestamp, context, client, refreshing);
        }
    }
}
