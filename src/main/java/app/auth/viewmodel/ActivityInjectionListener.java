/*
 * Runs one-time setup for an activity once the activity has a context, with the kind number given
 * at construction choosing the work. InjectableActivity's constructor registers kind 1 through
 * addOnContextAvailableListener, so a() is then called with the new context. Kinds 0 to 2 cast the
 * stored activity to one concrete screen, and any other kind works on the activity's delegate and
 * saved-state registry.
 */
package app.auth.viewmodel;

import app.main.jobs.ActivityViewModelHolder;

import com.ralnonor.bizli.presentation.auth.LoginActivity;
import com.ralnonor.bizli.presentation.auth.SplashScreenActivity;
import com.ralnonor.bizli.presentation.main.MainActivity;

public final class ActivityInjectionListener implements c.b_2 {
    public final int kind;
    public final g.h activity;

    public ActivityInjectionListener(g.h activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void a(androidx.activity.n_2 context) {
        switch (this.kind) {
            case 0:
                LoginActivity activity = (LoginActivity) this.activity;
                // The injected flag makes repeat calls do nothing. The component returned by a()
                // is only cast to the entry-point type, so a component of another type fails here
                // with ClassCastException.
                if (!activity.injected) {
                    activity.injected = true;
                    ((LoginEntryPoint) activity.a()).getClass();
                    return;
                }
                return;
            case 1:
                InjectableActivity activity2 = (SplashScreenActivity) this.activity;
                if (!activity2.injected) {
                    activity2.injected = true;
                    ((SplashScreenEntryPoint) activity2.a()).getClass();
                    return;
                }
                return;
            case 2:
                MainActivity activity3 = (MainActivity) this.activity;
                if (!activity3.isInjected) {
                    activity3.isInjected = true;
                    ((ActivityViewModelHolder) activity3.a()).getClass();
                    return;
                }
                return;
            default:
                // Runs for any kind other than 0 to 2, in this order: the delegate's a(), a lookup
                // of the "androidx:appcompat" entry in the saved-state registry, then d() on the
                // same delegate.
                g.h activity4 = this.activity;
                g.l_2 delegate = activity4.getDelegate();
                delegate.a();
                activity4.getSavedStateRegistry().a("androidx:appcompat");
                delegate.d();
                return;
        }
    }
}
