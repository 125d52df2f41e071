/*
 * Wraps several deferred screen actions as a Kotlin Function0, with the kind number choosing the
 * action. The target object is cast to the screen that kind expects, so a target of the wrong type
 * fails with ClassCastException. Each invoke() runs its action and returns Unit.
 */
package app.auth.viewmodel;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.ralnonor.bizli.presentation.auth.SplashScreenActivity;
import com.ralnonor.bizli.presentation.main.MainActivity;
import com.ralnonor.bizli.presentation.main.home.SearchContactFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredAction implements Function0 {
    public final int kind;
    public final Object target;

    public DeferredAction(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        Object obj = this.target;
        switch (this.kind) {
            case 0:
                ((SplashScreenActivity) obj).getViewModel().loadUser("Bearer ");
                return Unit.INSTANCE;
            case 1:
                SplashScreenActivity splashScreenActivity = (SplashScreenActivity) obj;
                splashScreenActivity.getViewModel().loadUser(splashScreenActivity.uiState.token);
                return Unit.INSTANCE;
            case 2:
                SplashScreenActivity splashScreenActivity2 = (SplashScreenActivity) obj;
                // Starting MainActivity and then finishing the splash screen takes the splash off
                // the back stack, so Back does not return to it. Kinds 2 and 3 do exactly the
                // same.
                splashScreenActivity2.startActivity(new Intent(splashScreenActivity2, (Class<?>) MainActivity.class));
                splashScreenActivity2.finish();
                return Unit.INSTANCE;
            case 3:
                SplashScreenActivity splashScreenActivity3 = (SplashScreenActivity) obj;
                splashScreenActivity3.startActivity(new Intent(splashScreenActivity3, (Class<?>) MainActivity.class));
                splashScreenActivity3.finish();
                return Unit.INSTANCE;
            default:
                SearchContactFragment searchContactFragment = (SearchContactFragment) obj;
                // Asks for READ_CONTACTS through the fragment's permission launcher only when it
                // is not yet granted. When it is already granted, this kind does nothing.
                if (androidx.core.content.ContextCompat.checkSelfPermission(searchContactFragment.requireContext(), "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
                    searchContactFragment.getPermissionLauncher().launch("android.permission.READ_CONTACTS");
                }
                return Unit.INSTANCE;
        }
    }
}
