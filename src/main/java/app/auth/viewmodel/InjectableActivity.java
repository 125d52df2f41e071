/*
 * Base activity that lazily builds one component manager and uses it to supply the injected
 * component, the view-model factory and a state holder. The constructor casts this to
 * SplashScreenActivity for its ActivityInjectionListener, so the concrete subclass must be that
 * class. onCreate fills the holder's r with creation extras and onDestroy clears it.
 */
package app.auth.viewmodel;

import android.os.Bundle;

import androidx.lifecycle.o0_2;

import com.google.android.gms.internal.measurement.I1_2;
import com.ralnonor.bizli.presentation.auth.SplashScreenActivity;

public abstract class InjectableActivity extends g.h implements w6.b_2 {
    public volatile u6.b_2 componentManager;
    public b3.o_2 componentState;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public InjectableActivity() {
        addOnContextAvailableListener(new ActivityInjectionListener((SplashScreenActivity) this, 1));
    }

    @Override
    public final Object a() {
        return getComponentManager().a();
    }

    public final u6.b_2 getComponentManager() {
        // Double-checked locking: the volatile field and the lock ensure that only one u6.b_2 is
        // built when several threads ask at once.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new u6.b_2(this);
                }
            }
        }
        return this.componentManager;
    }

    @Override
    public final o0_2 getDefaultViewModelProviderFactory() {
        o0_2 defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
        // Combines the superclass factory with the r and s values of the object obtained through
        // S2.a_2.g into one t6.e_2.
        k4.l_2 internalFactory = ((F5.e_2) (t6.a_2) S2.a_2.g(this, t6.a_2.class)).a();
        defaultViewModelProviderFactory.getClass();
        return new t6.e_2((x6.b_2) internalFactory.r, defaultViewModelProviderFactory, (I1_2) internalFactory.s);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getApplication() instanceof w6.b_2) {
            b3.o_2 stateHolder = getComponentManager().d();
            this.componentState = stateHolder;
            if (((s0.c_2) stateHolder.r) == null) {
                s0.c_2 defaultViewModelCreationExtras = getDefaultViewModelCreationExtras();
                stateHolder.r = defaultViewModelCreationExtras;
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        b3.o_2 stateHolder = this.componentState;
        if (stateHolder != null) {
            stateHolder.r = null;
        }
    }
}
