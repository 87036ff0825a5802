// Stand-in for androidx.biometric.BiometricManager (canAuthenticate) and androidx.lifecycle.ViewModelProvider (getViewModel), under the name the app calls.
package compat;

import android.app.Activity;
import android.app.KeyguardManager;
import android.hardware.biometrics.BiometricManager;
import android.os.Build;

import androidx.biometric.DefaultInjector;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public final class AuthHelper {
    /** The view models of each activity, one per class. */
    private static final WeakHashMap<Activity, Map<Class<?>, Object>> viewModels = new WeakHashMap<>();

    public final DefaultInjector injector;
    public final Activity activity;

    public AuthHelper(DefaultInjector injector) {
        this.injector = injector;
        this.activity = null;
    }

    public AuthHelper(Activity activity) {
        this.injector = null;
        this.activity = activity;
    }

    /** 0 when the device can authenticate with a weak biometric or its screen lock, else the platform's error code. */
    public int canAuthenticate() {
        if (Build.VERSION.SDK_INT >= 30) {
            BiometricManager manager = injector.context.getSystemService(BiometricManager.class);
            return manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK
                    | BiometricManager.Authenticators.DEVICE_CREDENTIAL);
        }
        // Before API 30 only the screen lock is asked about: 11 is "none enrolled".
        KeyguardManager keyguard = injector.context.getSystemService(KeyguardManager.class);
        return keyguard != null && keyguard.isDeviceSecure() ? 0 : 11;
    }

    public Object getViewModel(Class<?> modelClass) {
        synchronized (viewModels) {
            // Models are keyed by the activity object, so a recreated activity gets fresh models.
            // androidx's ViewModelProvider keeps them across configuration changes.
            Map<Class<?>, Object> models = viewModels.get(activity);
            if (models == null) {
                models = new HashMap<>();
                viewModels.put(activity, models);
            }
            Object model = models.get(modelClass);
            if (model == null) {
                try {
                    model = modelClass.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot create an instance of " + modelClass, e);
                }
                models.put(modelClass, model);
            }
            return model;
        }
    }
}
