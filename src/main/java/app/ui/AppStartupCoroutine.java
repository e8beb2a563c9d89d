/*
 * Runs one of six startup steps against a ScheduleViewModel as a coroutine body, picked by kind.
 * Kind 0 decides whether to offer an app update, kind 1 starts a sync, kinds 2 and 3 schedule work
 * through AppUiHelpers.scheduleTempora, kind 4 stops refreshing and cancels the login job, and any
 * other kind restores the saved weather effect. create builds a fresh instance with the same kind
 * and view model, and invoke runs that instance's invokeSuspend straight through. Each branch
 * returns Unit directly without suspending and writes its result into the view model's
 * MutableState fields.
 */
package app.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import androidx.compose.runtime.MutableState;

import app.calendar.events.ScheduleViewModel;
import app.executor.AppUiHelpers;
import app.fetch.WeatherEffect;
import app.theme.RemoteConfig;

public final class AppStartupCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    /**
     * View model whose context, preferences and MutableState fields every step reads or writes.
     */
    public final ScheduleViewModel $filterPrefs;
    /**
     * Step selector; only 0 to 4 are named, and every other value runs the weather-effect step.
     */
    public final int $kind;

    public AppStartupCoroutine(int i, kotlin.coroutines.Continuation continuation, ScheduleViewModel filterPrefs) {
        // Arity 2 in the super call matches the Function2 shape, which takes a receiver and a
        // continuation.
        super(2, continuation);
        this.$kind = i;
        switch (i) {
            case 0:
                this.$filterPrefs = filterPrefs;
                return;
            case 1:
                this.$filterPrefs = filterPrefs;
                return;
            case 2:
                this.$filterPrefs = filterPrefs;
                return;
            case 3:
                this.$filterPrefs = filterPrefs;
                return;
            case 4:
                this.$filterPrefs = filterPrefs;
                return;
            default:
                this.$filterPrefs = filterPrefs;
                return;
        }
    }

    @Override
    public kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // The first argument is ignored; only the new continuation and the captured view model go
        // into the copy.
        switch (this.$kind) {
            case 0:
                return new AppStartupCoroutine(0, continuation, this.$filterPrefs);
            case 1:
                return new AppStartupCoroutine(1, continuation, this.$filterPrefs);
            case 2:
                return new AppStartupCoroutine(2, continuation, this.$filterPrefs);
            case 3:
                return new AppStartupCoroutine(3, continuation, this.$filterPrefs);
            case 4:
                return new AppStartupCoroutine(4, continuation, this.$filterPrefs);
            default:
                // Any kind outside 0 to 4 is copied as 5, which still reaches the default branch
                // of invokeSuspend, so the copy runs the same step as the original.
                return new AppStartupCoroutine(5, continuation, this.$filterPrefs);
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        switch (this.$kind) {
            case 0: {
                // Runs the body on a fresh instance from create and returns Unit whatever
                // invokeSuspend returned.
                AppStartupCoroutine coroutine = (AppStartupCoroutine) create(obj, (kotlin.coroutines.Continuation) obj2);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                AppStartupCoroutine coroutine = (AppStartupCoroutine) create(obj, (kotlin.coroutines.Continuation) obj2);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 2: {
                AppStartupCoroutine coroutine = (AppStartupCoroutine) create(obj, (kotlin.coroutines.Continuation) obj2);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 3: {
                AppStartupCoroutine coroutine = (AppStartupCoroutine) create(obj, (kotlin.coroutines.Continuation) obj2);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 4: {
                AppStartupCoroutine coroutine = (AppStartupCoroutine) create(obj, (kotlin.coroutines.Continuation) obj2);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                AppStartupCoroutine coroutine = (AppStartupCoroutine) create(obj, (kotlin.coroutines.Continuation) obj2);
                kotlin.Unit unit = kotlin.Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public Object invokeSuspend(Object obj) {
        switch (this.$kind) {
            case 0: {
                MutableState updateAvailable = this.$filterPrefs.updateAvailable;
                MutableState config = RemoteConfig.config;
                int latestVersion = ((Number) RemoteConfig.latestVersion.getValue()).intValue();
                // A latest version of zero or below means there is nothing to offer, so the flag
                // is cleared without reading the installed build.
                if (latestVersion <= 0) {
                    updateAvailable.setValue(Boolean.FALSE);
                } else {
                    Context context = this.$filterPrefs.context;
                    Object installedVersion;
                    try {
                        PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        // From API 28 the long version code is read and cast to int, keeping only
                        // its low 32 bits; older releases use the int versionCode field.
                        installedVersion = Build.VERSION.SDK_INT >= 28 ? (int) packageInfo.getLongVersionCode()
                                : packageInfo.versionCode;
                    } catch (Throwable th) {
                        // Any failure, such as the package lookup throwing, is wrapped as a Result
                        // failure instead of escaping the coroutine.
                        installedVersion = kotlin.ResultKt.createFailure(th);
                    }
                    // A failed Result is replaced by 0, so the check then offers any
                    // positive latest version.
                    Integer fallback = 0;
                    // Only offer the update when it is newer than the installed build
                    if (latestVersion <= ((Number) (installedVersion instanceof kotlin.Result.Failure ? fallback : installedVersion)).intValue()) {
                        updateAvailable.setValue(Boolean.FALSE);
                    } else {
                        // Example: latest 42, installed 40 and a stored shown version of 41 set
                        // updateVersion to 42 and updateAvailable to true. With a stored 42 the
                        // flag is false, because that version was already shown. A missing key
                        // reads as 0.
                        int shownVersion = this.$filterPrefs.prefs.getInt("update_shown_version", 0);
                        // updateVersion is set whenever a newer build exists, even when the flag
                        // ends up false.
                        this.$filterPrefs.updateVersion.setValue(latestVersion);
                        updateAvailable.setValue(shownVersion < latestVersion);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1:
                this.$filterPrefs.beginSync();
                return kotlin.Unit.INSTANCE;
            case 2:
                AppUiHelpers.scheduleTempora(this.$filterPrefs.context);
                return kotlin.Unit.INSTANCE;
            case 3:
                AppUiHelpers.scheduleTempora(this.$filterPrefs.context);
                return kotlin.Unit.INSTANCE;
            case 4:
                this.$filterPrefs.setRefreshing(false);
                // A null job means no login is running. cancel(null) cancels the job without
                // giving a specific cause.
                kotlinx.coroutines.Job jobHandle = this.$filterPrefs.jobLogin;
                if (jobHandle != null) {
                    jobHandle.cancel(null);
                }
                return kotlin.Unit.INSTANCE;
            default:
                WeatherEffect effect =
                                WeatherEffect.None;

                    // Weather mode turned off, or the flag absent, leaves the effect at None.
                    if (this.$filterPrefs.context.getSharedPreferences("UnTime", Context.MODE_PRIVATE).getBoolean("weather_mode_enabled", false)) {

                        String effectName = this.$filterPrefs.context.getSharedPreferences("UnTime", Context.MODE_PRIVATE).getString( "weather_effect", null);

                            if (effectName != null) {
                                Object result = null;
                                        try {
                                            result = WeatherEffect.valueOf(effectName);
                                        } catch (Throwable th) {
                                            result = kotlin.ResultKt.createFailure(th);
                                        }
                                    Object a2 =  result;
                                    // valueOf throws for a name that matches no constant, and the
                                    // catch keeps that from escaping. Any failed Result falls back
                                    // to None.
                                    effect = (WeatherEffect) (a2 instanceof kotlin.Result.Failure ? WeatherEffect.None : a2);
                            }
                    }
                    // The state is written even when the result is None, so an effect restored
                    // earlier is cleared when weather mode is off or the stored name matches no
                    // constant.
                    MutableState weatherEffect = this.$filterPrefs.weatherEffect;
                    weatherEffect.setValue(effect);
                return kotlin.Unit.INSTANCE;
        }
    }
}
