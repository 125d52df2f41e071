/*
 * Two splash-screen callbacks chosen by kind: kind 0 reloads the user, and any other kind reads a
 * launch flag from the intent.
 */
package app.auth.viewmodel;

import android.os.Bundle;

import com.ralnonor.bizli.presentation.auth.SplashScreenActivity;

import app.model.User;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SplashScreenAction implements Function0 {
    public final int kind;
    public final SplashScreenActivity activity;

    public SplashScreenAction(SplashScreenActivity splashScreenActivity, int kind) {
        this.kind = kind;
        this.activity = splashScreenActivity;
    }

    @Override
    public final Object invoke() {
        // Kind 0 loads the user with the cached user's token, or null when no user is cached.
        SplashScreenActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                AuthViewModel viewModel = activity.getViewModel();
                User cachedUser = viewModel.getCurrentUser();
                viewModel.loadUser(cachedUser != null ? cachedUser.token : null);
                return Unit.INSTANCE;
            default:
                // Gives true only when the intent has extras and its "network" boolean is true.
                // Missing extras or a missing key both give false.
                Bundle extras = activity.getIntent().getExtras();
                return Boolean.valueOf(extras != null && extras.getBoolean("network"));
        }
    }
}
