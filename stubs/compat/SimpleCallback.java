// Stand-in for the small library lambdas the activity hands out: 23 a result callback that ignores its result, 24 the window-insets listener of edge-to-edge.
package compat;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import launchers.ResultListener;

public final class SimpleCallback implements ResultListener, View.OnApplyWindowInsetsListener {
    public SimpleCallback(int kind) {
    }

    @Override
    public void onResult(Object result) {
        // Kind 23: the answer is not used.
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        // Kind 24: the root is padded by the system bars so its content stays clear of them.
        if (Build.VERSION.SDK_INT >= 30) {
            android.graphics.Insets bars = insets.getInsets(WindowInsets.Type.systemBars());
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        } else {
            view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
        return insets;
    }
}
