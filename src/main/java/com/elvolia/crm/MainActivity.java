/*
 * Runs the app's single screen: a full-screen WebView that shows the server's mobile pages under
 * the "/m" path, with a native lock cover drawn over it. onCreate builds the views, configures the
 * WebView and its clients, and then restores saved page state or routes the launch intent through
 * handleIntent. handleIntent turns shared text or contact cards into a query string for the
 * new-lead form, opens deep links on the server host, or falls back to the home page. onStart and
 * onStop share the "background_at" preference so the lock prompt and a page reload happen only
 * after enough time away. Prefs, the API client and the WebView exist only after onCreate, so the
 * public helpers must not run before it.
 */
package com.elvolia.crm;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import compat.AuthHelper;
import compat.EdgeToEdge;
import compat.InsetsHelper;
import compat.SimpleCallback;
import compat.ViewRegistry;

import app.widget.ApiClient;
import support.AuthenticatorFlags;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;

import app.accessibility.BackInvokeCompat;

import savedstate.DelegateStateSaver;
import savedstate.StateRegistry;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.biometric.BiometricFragment;
import androidx.biometric.BiometricViewModel;
import androidx.biometric.ShowPromptRunnable;
import androidx.biometric.DefaultInjector;
import androidx.biometric.PromptInfo;
import androidx.core.content.FileProvider;
import androidx.fragment.app.PromptFragmentManager;
import androidx.fragment.app.PromptFragmentController;
import androidx.fragment.app.WebViewBackCallback;
import androidx.fragment.app.ResultContract;

import launcher.ResultLauncher;

import com.google.firebase.messaging.FirebaseMessaging;

import base.CompatActivity;
import base.ContextListener;

import app.prefs.AppPrefs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import launch.SplashInstaller;

import org.json.JSONObject;

import app.files.ActionClickListener;
import app.files.AppChromeClient;
import app.files.AppWebViewClient;
import app.files.AuthLockCallback;
import app.files.ContactCardParser;
import app.files.DetectionCallback;
import app.files.DownloadStartListener;
import app.files.ForcedLockCoroutine;
import app.files.JsBridge;
import app.files.LockToggleCoroutine;
import app.files.NetworkReconnectCallback;
import app.files.LauncherResultCallback;
import app.files.SharedContentParser;
import app.files.UpdateCheckCoroutine;

import result.Failure;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import coroutines.CoroutineStarter;
import tasks.MainExecutors;
import tasks.PendingTask;
import tasks.TaskSource;
import core.AppRegistry;
import work.WorkRunnable;
import listeners.ListenerAdapter;

import splash.SplashInstallerApi31;

/**
 * Activity that owns the WebView, the lock cover and the result launchers; the other classes it
 * builds receive this instance and call its public fields and methods.
 */
public final class MainActivity extends CompatActivity {

    /**
     * Assigned zero in the static block below and not read anywhere in this class.
     */
    public static final int REQUEST_NONE;

    static {
        REQUEST_NONE = 0;
    }

    public AppPrefs prefs;
    public ApiClient api;
    public WebView web;
    public LinearLayout lockView;
    /**
     * Volatile so that a write from another thread is seen by onStart, which reloads the page only
     * when this flag is true.
     */
    public volatile boolean pageLoading;

    /**
     * Held as a field so a file-chooser result delivered later can still be handed back to the
     * page.
     */
    public ValueCallback fileCallback;
    public PermissionRequest pendingPermission;
    public Uri pendingUri;
    public Uri cameraUri;
    public boolean uploading;
    public final ResultLauncher fileChooserLauncher;
    public final ResultLauncher permissionLauncher;
    public final ResultLauncher requestPermissionLauncher;
    public final ResultLauncher cameraPermissionLauncher;
    public final ResultLauncher cameraLauncher;
    public final ResultLauncher scanLauncher;

    /**
     * Server root taken from ApiClient; the home, deep-link, reload and lead-form URLs are all
     * built by appending a path to it.
     */
    public final String baseUrl = ApiClient.server();
    public final String host;
    /**
     * Ordered set holding the server host first and one fixed extra host.
     */
    public final LinkedHashSet allowedHosts;
    /**
     * True until the first onStart finishes; it forces the lock prompt at launch and stops the
     * reload on the first start.
     */
    public boolean firstStart;
    /**
     * The same instance is registered in onCreate and unregistered in onDestroy, so it must not be
     * swapped for a new object in between.
     */
    public final NetworkReconnectCallback networkCallback = new NetworkReconnectCallback(this);

    /**
     * Everything here runs during construction, before onCreate, so it may use only fields with
     * initializers, such as baseUrl.
     */
    public MainActivity() {
        StateRegistry savedStateReg = (StateRegistry) savedStateRegistryController.value;
        savedStateReg.registerProvider("androidx:appcompat", new DelegateStateSaver(this));
        addOnContextAvailableListener(new ContextListener(this));
        // The host is read once from baseUrl; checkNotNull throws right here if the server string
        // has no host part, so a bad server value fails at construction.
        String parsedHost = Uri.parse(baseUrl).getHost();
        Intrinsics.checkNotNull(parsedHost);
        this.host = parsedHost;

        String hostValue = this.host;
        // mapCapacity(2) sizes the set for its two entries; the loop adds the server host and then
        // the fixed extra host.
        LinkedHashSet allowed = new LinkedHashSet(MapsKt.mapCapacity(2));
        for (String item : new String[]{hostValue, "id.sample.example"}) {
            allowed.add(item);
        }
        this.allowedHosts = allowed;
        this.firstStart = true;
        // Every launcher is created in the constructor because AndroidX requires
        // registerForActivityResult before the activity reaches STARTED; registering later throws.
        // The LauncherResultCallback kinds 0 to 4 pick which result handler runs for each
        // launcher.
        this.fileChooserLauncher = registerForActivityResult(new ResultContract(2), new SimpleCallback(23));
        this.permissionLauncher = registerForActivityResult(new ResultContract(1), new LauncherResultCallback(this, 0));
        this.requestPermissionLauncher = registerForActivityResult(new ResultContract(2), new LauncherResultCallback(this, 1));
        this.cameraPermissionLauncher = registerForActivityResult(new ResultContract(2), new LauncherResultCallback(this, 2));
        this.cameraLauncher = registerForActivityResult(new ResultContract(4), new LauncherResultCallback(this, 3));
        this.scanLauncher = registerForActivityResult(new ResultContract(3), new LauncherResultCallback(this, 4));
    }

    /**
     * Turning the lock on needs a working screen lock or biometric. Turning it off is overridden
     * by the "lock_required" preference, and every path ends by saving "lock".
     */
    public final void setLockEnabled(boolean on) {
        // Any non-zero result from canAuthenticate counts as "cannot authenticate", so the request
        // is refused and "lock" is saved as false.
        if (on && new AuthHelper(new DefaultInjector(this)).canAuthenticate() != 0) {
            showToast("Set up a screen lock or fingerprint on the phone first");
            getPrefs().prefs.edit().putBoolean("lock", false).apply();
            return;
        }
        // The saved value is on OR "lock_required". For example, on=false with lock_required=true
        // still saves true, and the toast on the next line then reports that the lock is active.
        getPrefs().prefs.edit().putBoolean("lock", on || getPrefs().prefs.getBoolean("lock_required", false)).apply();
        showToast(getPrefs().prefs.getBoolean("lock", false) ? "The app will ask for your fingerprint, face or PIN" : "Phone lock off");
        // The coroutine starts only after the preference is written, so it reads the final "lock"
        // value.
        CoroutineStarter.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this), null, new ForcedLockCoroutine(this), 3);
    }

    /**
     * Shows the cover and then the system authentication prompt. The cover is made visible before
     * any check that can return early, so a failed start leaves the content hidden behind it.
     */
    public final void showBiometricPrompt() {
        // Returns quietly when the device cannot authenticate, so nothing is covered on a phone
        // without any lock set up.
        if (new AuthHelper(new DefaultInjector(this)).canAuthenticate() != 0) return;
        View lockViewRef = lockView;
        if (lockViewRef == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lockView");
            throw null;
        }
        lockViewRef.setVisibility(View.VISIBLE);
        Executor executor = getMainExecutor();
        AuthLockCallback callback = new AuthLockCallback(this);
        if (executor == null) {
            // The executor is checked before the view model is touched; a null executor throws
            // instead of storing a callback that could never run.
            throw new IllegalArgumentException("Executor must not be null.");
        }
        PromptFragmentController fragmentController = (PromptFragmentController) fragments.value;
        BiometricViewModel viewModel = (BiometricViewModel) new AuthHelper(this).getViewModel(BiometricViewModel.class);
        viewModel.executor = executor;
        viewModel.callback = callback;
        String title = getResources().getString(R.string.lock_prompt_title);
        String defText = getResources().getString(R.string.lock_prompt_description);
        if (TextUtils.isEmpty(title)) {
            throw new IllegalArgumentException("Title must be set and non-empty.");
        }
        // Whether the device credential is allowed follows from the fixed flag value passed here.
        // The negative text is never set, so TextUtils.isEmpty(null) is true: the first check
        // throws when the credential is not allowed, and the second check can never throw.
        boolean allowDeviceCredential = AuthenticatorFlags.isDeviceCredentialAllowed(33023);
        if (TextUtils.isEmpty((CharSequence)null) && !allowDeviceCredential) {
            throw new IllegalArgumentException("Negative text must be set and non-empty.");
        }
        if (!TextUtils.isEmpty((CharSequence)null) && allowDeviceCredential) {
            throw new IllegalArgumentException("Negative text must not be set if device credential authentication is allowed.");
        }
        PromptInfo info = new PromptInfo(title, defText);

        PromptFragmentManager fm;
        BiometricFragment dialogFragment;
        fm = fragmentController.fragmentManager;
        // With no fragment manager the method logs and returns, and the cover stays visible.
        if (fm == null) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Client fragment manager was null.");
            return;
        }
        // A transaction after onSaveInstanceState would throw, so the prompt is skipped and the
        // cover stays visible until the next attempt.
        if (fm.isStateSaved()) {
            Log.e("BiometricPromptCompat", "Unable to start authentication. Called after onSaveInstanceState().");
            return;
        }
        // An existing prompt fragment found by its tag is reused, so repeated calls do not stack
        // dialogs.
        dialogFragment = (BiometricFragment) fm.findFragmentByTag("androidx.biometric.BiometricFragment");
        if (dialogFragment == null) {
            dialogFragment = new BiometricFragment();
            androidx.fragment.app.PromptTransaction fragmentTransaction = new androidx.fragment.app.PromptTransaction(fm);
            fragmentTransaction.add(0, dialogFragment, "androidx.biometric.BiometricFragment");
            // The new fragment is committed and the pending actions are run at once, so it is
            // attached and has an activity before the null check below.
            fragmentTransaction.commit(true);
            fm.execPendingActions(true);
            fm.forcePostponedTransactions();
        }
        if (dialogFragment.getActivity() == null) {
            Log.e("BiometricFragment", "Not launching prompt. Client activity was null.");
            return;
        }
        BiometricViewModel vm = dialogFragment.viewModel;
        vm.promptInfo = info;
        vm.cryptoObject = null;
        // If a prompt is already marked as showing, the new one is posted 600 ms later on the
        // fragment's handler instead of being shown at once.
        if (vm.promptShowing) {
            ShowPromptRunnable showPromptTask = new ShowPromptRunnable(dialogFragment);
            dialogFragment.handler.postDelayed(showPromptTask, 600L);
        } else {
            dialogFragment.showPrompt();
        }
    }

    /**
     * Only ActivityNotFoundException is caught and turned into a toast; any other exception from
     * startActivity still propagates.
     */
    public final void openIntentSafely(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            showToast("No app on this phone can open that");
        }
    }

    /**
     * The camera always writes to the same cache path, camera/card.jpg, so each capture replaces
     * the last one. The authority, package name plus ".files", must match a FileProvider declared
     * for the app, or getUriForFile throws.
     */
    public final void launchCamera() {
        File cameraDir = new File(getCacheDir(), "camera");
        cameraDir.mkdirs();
        File imageFile = new File(cameraDir, "card.jpg");
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".files", imageFile);
        // cameraUri is stored before the launch so the result handler can find the image file
        // after the camera returns.
        cameraUri = uri;
        Uri currentUri = cameraUri;
        Intrinsics.checkNotNull(currentUri);
        cameraLauncher.launch(currentUri);
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets up the screen in a fixed order: splash, prefs and API client, window flags, views,
     * WebView settings and clients, content routing, the network callback and the token request.
     * prefs and api are assigned here, so getPrefs and getApi throw if they are called before this
     * point.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        (Build.VERSION.SDK_INT >= 31 ? new SplashInstallerApi31(this) : new SplashInstaller(21, this)).install();
        super.onCreate(savedInstanceState);
        this.prefs = new AppPrefs(this, 1);
        this.api = new ApiClient(this, 25);
        Window win = getWindow();
        int sdk = Build.VERSION.SDK_INT;
        // Edge-to-edge layout is chosen by API level: helpers for 35 and later and for 30 and
        // later, and older releases set the layout-stable, hide-navigation and fullscreen layout
        // flags on the decor view.
        if (sdk >= 35) { EdgeToEdge.applyApi35(win); }
        else if (sdk >= 30) { EdgeToEdge.applyApi30(win); }
        else {
            View deco = win.getDecorView();
            deco.setSystemUiVisibility(deco.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // With "secure" on, FLAG_SECURE blocks screenshots and hides the window in the recent-apps
        // preview. It is read only here, so a change takes effect on the next onCreate.
        if (getPrefs().prefs.getBoolean("secure", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        FrameLayout rootLayout = new FrameLayout(this);
        rootLayout.setBackgroundColor(getColor(R.color.root_background));

        this.web = new WebView(this);
        // The WebView is added first and the lock cover last, so in the FrameLayout the cover is
        // drawn on top of the page.
        rootLayout.addView(web, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Full-screen cover shown until the user unlocks
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(getColor(R.color.lock_cover));
        // Clickable so that touches on the cover are consumed and do not reach the WebView
        // underneath.
        layout.setClickable(true);
        layout.setVisibility(View.GONE);

        ImageView logo = new ImageView(layout.getContext());
        logo.setImageResource(R.drawable.lock_logo);

        // The logo size is 120 dp turned into pixels; at a density of 2.0 that gives (int) 240.0 =
        // 240 px on each side. The button's top margin below is worked out the same way from 24
        // dp.
        int size = (int)(120.0f * getResources().getDisplayMetrics().density);
        layout.addView(logo, new LinearLayout.LayoutParams(size, (int)(120.0f * getResources().getDisplayMetrics().density)));

        TextView title = new TextView(layout.getContext());
        title.setText(getString(R.string.lock_cover_title));
        title.setTextSize(22.0f);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        layout.addView(title);

        Button unlockBtn = new Button(layout.getContext());
        unlockBtn.setText("Unlock");

        unlockBtn.setOnClickListener(new ActionClickListener(this));

        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnParams.topMargin = (int)(24.0f * getResources().getDisplayMetrics().density);
        layout.addView(unlockBtn, btnParams);
        lockView = layout;

        rootLayout.addView(lockView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);

        SimpleCallback padLambda = new SimpleCallback(24);

        WeakHashMap padMap = ViewRegistry.viewMap;
        InsetsHelper.setOnApplyWindowInsetsListener(rootLayout, padLambda);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // File URLs are turned off while content URIs stay allowed.
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(true);
        settings.setSupportMultipleWindows(false);
        // A fixed app suffix is added to the default user agent, and the page and server receive
        // it on every request.
        settings.setUserAgentString(settings.getUserAgentString() + " TelicCRMApp/1.1.0");

        // Exposes the bridge object to page scripts under the given global name; any page loaded
        // in this WebView can call its annotated methods.
        web.addJavascriptInterface(new JsBridge(this), "TelicCRMNative");
        web.setWebViewClient(new AppWebViewClient(this));
        web.setWebChromeClient(new AppChromeClient(this));
        web.setDownloadListener(new DownloadStartListener(this));

        // The back callback is tied to this activity's lifecycle, so it is active only while the
        // activity is at least started.
        getOnBackPressedDispatcher().addCallback(this, new WebViewBackCallback(this));

        // On recreation the WebView history is restored and the intent is not processed again,
        // which keeps the page from jumping back to the home or a lead form.
        if (savedInstanceState != null) {
            web.restoreState(savedInstanceState);
        }
        else {
            handleIntent(getIntent());
        }

        getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(networkCallback);

        // Fetch the push token and pass it to the callback on the main thread
        DetectionCallback tokenCallback = new DetectionCallback(this, 1);

        FirebaseMessaging instance;
        // The messaging instance is fetched inside a lock on its class. The token work then runs
        // on its init executor, and the success listener is posted to the main thread, so
        // tokenCallback runs on the UI thread.
        synchronized (FirebaseMessaging.class) {
            instance = FirebaseMessaging.getInstance(AppRegistry.getInstance());
        }
        TaskSource tokenTaskHolder = new TaskSource();
        WorkRunnable tokenRunnable = new WorkRunnable(instance, 8, tokenTaskHolder);
        instance.initExecutor.execute(tokenRunnable);
        PendingTask task = tokenTaskHolder.task;
        ContactCardParser tokenListener = new ContactCardParser(tokenCallback, 1);
        ListenerAdapter successListener = new ListenerAdapter(13, tokenListener);
        task.addOnSuccessListener(MainExecutors.MAIN_THREAD, successListener);
    }

    @Override
    public final void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);
        // Re-routes a new intent to the already running activity, so a share or deep link replaces
        // the current page instead of opening a second screen.
        handleIntent(newIntent);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        WebView webView = this.web;
        // Pairs with restoreState in onCreate and stores the WebView's back and forward history in
        // the saved bundle.
        webView.saveState(outState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // background_at is written in onStop. On a first launch with no stored value it defaults
        // to 0, so timeDiff is the whole epoch time and is far above any threshold.
        long timeDiff = System.currentTimeMillis() - getPrefs().prefs.getLong("background_at", 0L);
        // Ask for the lock on first start or after five minutes in the background
        if ((getPrefs().prefs.getBoolean("lock", false) || getPrefs().prefs.getBoolean("lock_required", false)) && (firstStart || timeDiff > 300000L)) {
            showBiometricPrompt();
        }
        // A reload needs a gap of over 150000 ms (two and a half minutes), a true pageLoading and
        // a current URL under the server's "/m" path. Pages elsewhere are left alone.
        if (!firstStart && timeDiff > 150000L && pageLoading) {
            WebView webRef = this.web;
            WebView webCheck = webRef;
            if (webCheck == null) {
                Intrinsics.throwUninitializedPropertyAccessException("web");
                throw null;
            } else {
                String base = webCheck.getUrl();
                String inter = baseUrl + "/m";
                if (base != null && StringsKt.startsWith(base, inter, false)) {
                    webCheck.reload();
                }
            }
        }
        // Cleared after both checks, so the first onStart always counts as a first start even if
        // no prompt was shown.
        firstStart = false;
        // The lock coroutine is launched in the lifecycle scope only for a signed-in user, and it
        // is cancelled when the activity is destroyed.
        if (getPrefs().prefs.getBoolean("signed_in", false)) {
            LockToggleCoroutine lockToggle = new LockToggleCoroutine(this);
            CoroutineStarter.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this), null, lockToggle, 3);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The time saved here is what onStart measures against. flush then writes the WebView
        // cookies to storage, so the session survives if the process is killed while in the
        // background.
        getPrefs().prefs.edit().putLong("background_at", System.currentTimeMillis()).apply();
        CookieManager cookieMgr = CookieManager.getInstance();
        cookieMgr.flush();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregisters the callback registered in onCreate; without this the system would keep a
        // reference to this activity after destroy.
        getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
    }

    /**
     * Automatic checks run at most once per 86400000 ms (24 hours), while a manual check always
     * runs. The time is saved before the coroutine starts, so a failed check still waits a full
     * day.
     */
    public final void checkForUpdate(boolean manual) {
        if (!manual && System.currentTimeMillis() - getPrefs().prefs.getLong("update_checked_at", 0L) < 86400000L) {
            return;
        }
        getPrefs().prefs.edit().putLong("update_checked_at", System.currentTimeMillis()).apply();
        UpdateCheckCoroutine updateCoroutine = new UpdateCheckCoroutine(this, manual);
        CoroutineStarter.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(this), null, updateCoroutine, 3);
    }

    public final void setCallerIdEnabled(boolean on) {
        // Switching on asks for the phone permissions; LauncherResultCallback kind 0 stores the
        // answer as "caller_id".
        if (on) {
            permissionLauncher.launch(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_CALL_LOG"});
        } else {
            getPrefs().prefs.edit().putBoolean("caller_id", false).apply();
        }
    }

    /**
     * The callback instance is created just for this call and is never registered with the system.
     */
    public final void retryQueue() {
        // Sends the offline queue the same way a returning network does.
        new NetworkReconnectCallback(this).onAvailable(null);
    }

    /**
     * Throws the Kotlin uninitialized-property exception instead of returning null when called
     * before onCreate sets api.
     */
    public final ApiClient getApi() {
        ApiClient client = this.api;
        if (client == null) {
            Intrinsics.throwUninitializedPropertyAccessException("api");
            throw null;
        }
        return client;
    }

    /**
     * Every preference read in this class goes through here, so calling any of them before
     * onCreate throws.
     */
    public final AppPrefs getPrefs() {
        AppPrefs preferences = this.prefs;
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("prefs");
            throw null;
        }
        return preferences;
    }

    public final void loadHome() {
        String homeUrl = baseUrl + "/m";
        WebView webView = this.web;
        webView.loadUrl(homeUrl);
    }

    /**
     * Three routes are tried in order: a SEND share becomes a prefilled lead form, a view intent
     * on the server host with a path under "/m" opens that exact URL, and anything else, including
     * a null intent, loads the home page.
     */
    public final void handleIntent(Intent intent) {
        boolean isShare = Intrinsics.areEqual(intent != null ? intent.getAction() : null, "android.intent.action.SEND");
        String emptySuffix = "";
        if (isShare) {
            // Shared text or contact card: open a new-lead form filled from it
            WebView webView = this.web;
            String baseUrlValue = this.baseUrl;
            String type = intent.getType();
            if (type == null) {
                type = "";
            }
            // From API 33 the stream URI is read through a version-specific helper; older releases
            // use the untyped getParcelableExtra.
            Uri streamUri = (Uri) (Build.VERSION.SDK_INT >= 33 ? BackInvokeCompat.getStreamUri(intent)
                    : intent.getParcelableExtra("android.intent.extra.STREAM"));
            String subject = intent.getStringExtra("android.intent.extra.SUBJECT");
            String text = intent.getStringExtra("android.intent.extra.TEXT");
            if (text == null) {
                text = "";
            }
            // No text given: read the shared file as text instead
            if (StringsKt.isBlank(text) && streamUri != null) {
                Object readResult;
                try {
                    InputStream stream = getContentResolver().openInputStream(streamUri);
                    if (stream == null) {
                        readResult = null;
                    } else {
                        try {
                            // The buffer starts at available() or 8192 bytes, whichever is larger.
                            // The bytes are copied in 8192-byte chunks and then decoded as UTF-8.
                            int initialCapacity = Math.max(8192, stream.available());
                            ByteArrayOutputStream byteStream = new ByteArrayOutputStream(initialCapacity);
                            ByteStreamsKt.copyTo(stream, byteStream, 8192);
                            byte[] byteArray = byteStream.toByteArray();
                            Collection cached = ArraysKt.toList(byteArray);
                            byte[] byteArray2 = new byte[cached.size()];
                            Iterator iterator = cached.iterator();
                            int index = 0;
                            while (iterator.hasNext()) {
                                byteArray2[index] = ((Number) iterator.next()).byteValue();
                                index++;
                            }
                            Charset charset = Charsets.UTF_8;
                            readResult = new String(byteArray2, charset);
                        } catch (Throwable th) {
                            // closeFinally closes the stream on both the error path and the normal
                            // path; the error path also attaches a close failure to the original
                            // throwable before it is rethrown.
                            CloseableKt.closeFinally(stream, th);
                            throw th;
                        }
                        CloseableKt.closeFinally(stream, null);
                    }
                } catch (Throwable th) {
                    readResult = new Failure(th);
                }
                text = (String) (readResult instanceof Failure ? null : readResult);
                if (text == null) {
                    text = "";
                }
            }
            LinkedHashMap<String, String> contactMap = new LinkedHashMap<>();
            // Content is treated as a contact card when the MIME type or the text contains "vcard"
            // or "BEGIN:VCARD", in either case. Anything else is parsed as free text in the first
            // branch.
            if (!StringsKt.contains(type, "vcard", true) && !StringsKt.contains(text, "BEGIN:VCARD", true)) {
                Regex phoneHolder = SharedContentParser.phonePattern;
                Pattern phonePattern = phoneHolder.toPattern();
                Matcher matcher = phonePattern.matcher(text);
                MatchResult phoneMatch;
                // Only the first phone match is used. Whitespace and dashes are then removed, so
                // "555 123-4567" is stored as "5551234567".
                if (!matcher.find(0)) {
                    phoneMatch = null;
                } else {
                    phoneMatch = matcher.toMatchResult();
                }
                if (phoneMatch != null) {
                    String phone = phoneMatch.group();
                    Pattern dashPattern = Pattern.compile("[\\s-]");
                    String digits = dashPattern.matcher(phone).replaceAll("");
                    contactMap.put("mobile", digits);
                }
                Regex emailHolder = SharedContentParser.emailPattern;
                Pattern emailPattern = emailHolder.toPattern();
                Matcher emailMatcher = emailPattern.matcher(text);
                MatchResult emailMatch;
                if (!emailMatcher.find(0)) {
                    emailMatch = null;
                } else {
                    emailMatch = emailMatcher.toMatchResult();
                }
                if (emailMatch != null) {
                    contactMap.put("email", emailMatch.group());
                }
                String name = null;
                // A name is taken from the subject only when it contains the fixed chat prefix:
                // the rest after the prefix becomes the name. A missing prefix or a blank
                // remainder leaves the name null, so the line scan below runs.
                if (subject != null) {
                    String chat = "WhatsApp Chat with ";
                    int chatIndex = StringsKt.indexOf(subject, chat, 0, false);
                    if (chatIndex == -1) {
                        name = "";
                    } else {
                        name = subject.substring(chat.length() + chatIndex, subject.length());
                    }
                    if (StringsKt.isBlank(name)) {
                        name = null;
                    }
                }
                if (name == null) {
                    // Otherwise the first short line that is not a number, an e-mail or a link
                    Iterable lines = StringsKt.lines(text);
                    ArrayList<String> trimmedLines = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(lines, 10));
                    for (String line : (Iterable<String>) lines) {
                        trimmedLines.add(StringsKt.trim(line).toString());
                    }
                    for (String line : trimmedLines) {
                        // A line qualifies as the name only if it is non-empty, has no phone or
                        // e-mail match, is at most 60 characters long and does not start with
                        // lowercase "http". The first such line wins.
                        if (line.length() > 0 && !phonePattern.matcher(line).find() && !emailPattern.matcher(line).find()
                                && line.length() <= 60 && !StringsKt.startsWith(line, "http", false)) {
                            name = line;
                            break;
                        }
                    }
                }
                if (name != null) {
                    // A trailing ".txt" is cut off, so a name taken from a file name such as
                    // "notes.txt" becomes "notes".
                    if (name.endsWith(".txt")) {
                        name = name.substring(0, name.length() - 4);
                    }
                    contactMap.put("name", name);
                }
                // The note is the first 1500 characters of the text; shorter text is kept whole.
                contactMap.put("note", StringsKt.take(text, 1500));
                // Java's && binds tighter than ||, so the source is set when the subject contains
                // the marker word or when the text does, even if the subject is null.
                if (subject != null && StringsKt.contains(subject, "WhatsApp", true) || StringsKt.contains(text, "WhatsApp", true)) {
                    contactMap.put("src", "whatsapp");
                }
            } else {
                for (String line : (List<String>) StringsKt.lines(text)) {
                    String trimmed = StringsKt.trim(line).toString();
                    // Each line is split into its property and value at the first ':'. Parameters
                    // after ';' are dropped from the property, so "TEL;TYPE=CELL:123" is matched
                    // as TEL with the value "123".
                    String property = StringsKt.substringBefore(trimmed, ':', trimmed);
                    String upper = StringsKt.substringBefore(property, ';', property).toUpperCase(Locale.ROOT);
                    int valueIndex = StringsKt.indexOf(trimmed, ':', 0, false);
                    String typeAtt;
                    if (valueIndex == -1) {
                        typeAtt = "";
                    } else {
                        typeAtt = trimmed.substring(valueIndex + 1, trimmed.length());
                    }
                    String trimmedValue = StringsKt.trim(typeAtt).toString();
                    if (trimmedValue.length() == 0) continue;

                    switch (upper) {
                        case "N": {
                            // N values are ordered family;given. Elements 1 and 0 are joined with
                            // blanks skipped, so "Last;First;;;" gives "First Last", and "Last"
                            // alone gives "Last".
                            List parts = StringsKt.split(trimmedValue, new char[]{';'}, false, 0);
                            Iterable nameIter = ArraysKt.asList(new String[]{(String) CollectionsKt.getOrNull(parts, 1),
                                    (String) CollectionsKt.getOrNull(parts, 0)});
                            ArrayList filtered = new ArrayList<>();
                            for (Object element : nameIter) {
                                String str = (String) element;
                                if (str != null && !StringsKt.isBlank(str)) {
                                    filtered.add(element);
                                }
                            }
                            // putIfAbsent makes the first matching line win; when N comes before
                            // FN, the name is built from N and FN is ignored, and repeated TEL or
                            // EMAIL lines keep only the first.
                            contactMap.putIfAbsent("name", CollectionsKt.joinToString(filtered, " ", "", "", -1, "...", null));
                            break;
                        }
                        case "FN":
                            contactMap.putIfAbsent("name", trimmedValue);
                            break;
                        case "ORG": {
                            String replacedOrg = trimmedValue.replace(';', ' ');
                            contactMap.putIfAbsent("company", StringsKt.trim(replacedOrg).toString());
                            break;
                        }
                        case "TEL":
                            contactMap.putIfAbsent("mobile", trimmedValue);
                            break;
                        case "EMAIL":
                            contactMap.putIfAbsent("email", trimmedValue);
                            break;
                        case "TITLE":
                            contactMap.putIfAbsent("note", trimmedValue);
                            break;
                        default:
                            break;
                    }
                }
                contactMap.put("src", "contact");
            }
            // Only keep non-blank values
            LinkedHashMap<String, String> cleanedMap = new LinkedHashMap<>();
            // Blank values are dropped here, so an empty note or a name of spaces never reaches
            // the query.
            for (Map.Entry<String, String> entry : contactMap.entrySet()) {
                if (!StringsKt.isBlank(entry.getValue())) {
                    cleanedMap.put(entry.getKey(), entry.getValue());
                }
            }
            ArrayList<String> pairs = new ArrayList<>(cleanedMap.size());
            for (Map.Entry<String, String> map : cleanedMap.entrySet()) {
                String str = map.getKey();
                // Only values are encoded and keys are used as written, so {name="A B",
                // src="contact"} becomes "name=A%20B&src=contact" in insertion order.
                String encoded = Uri.encode(map.getValue());
                pairs.add(str + "=" + encoded);
            }
            String query = CollectionsKt.joinToString(pairs, "&", "", "", -1, "...", null);
            // When no field survives, the query is empty and the form URL is loaded without a "?".
            String url = baseUrlValue + "/m/leads/new" + (query.length() != 0 ? "?".concat(query) : emptySuffix);
            webView.loadUrl(url);
            return;
        }
        Uri data = intent != null ? intent.getData() : null;
        String dataHost = data != null ? data.getHost() : null;
        // The host must equal the server host exactly, so links to the fixed extra host or other
        // domains fall through to loadHome.
        if (data != null && Intrinsics.areEqual(dataHost, this.host)) {
            String pathSeq = data.getPath();
            String path = pathSeq != null ? pathSeq : emptySuffix;
            if (StringsKt.startsWith(path, "/m", false)) {
                WebView webView = this.web;
                webView.loadUrl(data.toString());
                return;
            }
        }
        loadHome();
    }

    /**
     * Calls the page's scan handler through a short-circuit guard, so nothing runs when the page
     * has not defined the global object. JSONObject.quote escapes the code into a JS string
     * literal, and a null code is passed as JS null; for example, "A1" gives window.telicPhone &&
     * telicPhone.onScan("A1").
     */
    public final void deliverScanResult(String code) {
        WebView web = this.web;

        String phoneName = "telicPhone";
        StringBuilder callbackBuilder = new StringBuilder("window." + phoneName + " && " + phoneName);
        CharSequence nullCheck = ".onScan(";
        callbackBuilder.append(nullCheck);
        String nullStr = "null";
        String quoted = code == null ? nullStr : JSONObject.quote(code);
        callbackBuilder.append(quoted);
        String closeCallback = ")";
        callbackBuilder.append(closeCallback);

        String jsCode = callbackBuilder.toString();
        ValueCallback noCallback = null;
        // No result callback is passed, so the value returned by the script is discarded.
        web.evaluateJavascript(jsCode, noCallback);
    }
}
