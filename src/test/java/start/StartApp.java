package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidkeystore.AndroidKeyStoreProvider;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.core.content.FileProvider;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.talvatix.android.sdk.R;
import com.talvatix.android.sdk.crypto.SecretManager;
import com.talvatix.android.sdk.data.room.AppRoomDatabase;
import com.talvatix.android.sdk.services.TalvatixPollingService;

import devicecamera.DeviceCamera;
import talvatix.api.ApiRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * The host's part of a start: Robolectric creates the Application the manifest names, this launches the launcher
 * activity, follows each activity it starts, and saves each screen that is shown as target/screens/NN-Name.png.
 * Run: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the device's Play services app, job scheduler and camera
@Config(shadows = {ShadowGoogleApiAvailability.class, ShadowJobIntentService.class, DeviceCamera.Device.class,
        DeviceCamera.Session.class, DeviceCamera.Reader.class, DeviceCamera.Texture.class})
public class StartApp {

    /** Returns the activities shown, in order; stops after maxScreens activities. */
    public static List<Activity> start(int maxScreens) throws IOException {
        // All resets and services below use the Application Robolectric created for this test.
        Context context = RuntimeEnvironment.getApplication();
        AndroidKeyStoreProvider.install(); // a platform service, as the bound services below
        DeviceCamera.install(context);
        // device starts null, so the first test always clears the geofencing state; later calls do
        // it again only when the Application object has changed.
        if (context != device) newDevice(context);
        // Must come before any service or activity is created, so they see reset singletons and an
        // initialized WorkManager.
        freshProcess(context);
        // Not EinsteinAutomationService: it is only started (by a request), never created by a bind (runService).
        bindServices(context, TalvatixPollingService.class);
        Intent next = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        List<Activity> shown = new ArrayList<>();
        File dir = new File("target/screens");
        dir.mkdirs();
        // n counts every launched activity, including ones that finish at once, so file numbers
        // can skip. The loop ends when no further activity was started or maxScreens launches are
        // reached.
        for (int n = 0; next != null && n < maxScreens; n++) {
            Class<? extends Activity> type = activityClass(context, next);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Runs the work the new activity posted, so it is drawn and any activity it starts in
            // turn is recorded.
            shadowOf(Looper.getMainLooper()).idle();
            // An activity that finishes during setup, such as one that only forwards to another,
            // is neither returned nor saved, but the activity it started is still followed.
            if (!activity.isFinishing()) {
                shown.add(activity);
                // For example, n = 0 for HomeScreenActivity gives
                // target/screens/00-HomeScreenActivity.png.
                save(activity, new File(dir, String.format("%02d-%s.png", n, type.getSimpleName())));
            }
            // Null when the activity started nothing, which ends the loop.
            next = shadowOf(activity).getNextStartedActivity();
        }
        return shown;
    }

    /**
     * Robolectric keeps one process (and its singletons) across tests but gives each a new Application: drop the
     * singletons bound to an earlier one, as a fresh process would have none, and initialize WorkManager as the
     * manifest's androidx.startup provider does at process start (Robolectric creates no content providers).
     */
    public static void freshProcess(Context context) {
        try {
            for (String name : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
                // WorkManager.initialize refuses to run when an instance already exists, so both
                // static holders are cleared first.
                setNull(WorkManagerImpl.class, name);
            }
            setNull(ApiRegistry.class, "client"); // signs with the first app's credentials
            AppRoomDatabase db = AppRoomDatabase.getInstance(); // opened on the first app's database file?
            // Kept only if its database file lies under this Application's data directory; opening
            // it here also opens it for writing.
            if (db != null && !db.getOpenHelper().getWritableDatabase().getPath().startsWith(context.getDataDir().getPath())) {
                AppRoomDatabase.setInstance(null);
            }
            Field backends = SecretManager.class.getDeclaredField("availableBackends"); // hold the first app's prefs
            backends.setAccessible(true);
            ((List<?>) backends.get(null)).clear();
            Field roots = FileProvider.class.getDeclaredField("sCache"); // the first app's cache directory
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // This process is the app's default one (the host's process name is not the package name).
        WorkManager.initialize(context, new Configuration.Builder().setDefaultProcessName(Application.getProcessName()).build());
    }

    /** Robolectric's device of this test: the Play services app's geofences are those of this device, not of an earlier test's. */
    private static Context device;

    // Clears the geofencing client's static registry and drops its monitor, then remembers context
    // so a repeat call with the same Application is skipped.
    private static void newDevice(Context context) {
        try {
            Class<?> geofences = Class.forName("com.google.android.gms.location.LocationManagerGeofencingClient");
            Field registry = geofences.getDeclaredField("REGISTRY");
            registry.setAccessible(true);
            ((Map<?, ?>) registry.get(null)).clear();
            setNull(geofences, "monitor"); // listens on an earlier device's LocationManager
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Set only after the clears succeed; on a reflection failure device keeps its old value
        // and the next start tries again.
        device = context;
    }

    // Works only on static fields, since the instance passed to set is null.
    private static void setNull(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts the stand-in server on this machine and points both server settings at it (before the app starts). */
    public static StandInServer startServer() throws IOException {
        StandInServer server = new StandInServer();
        // The system properties are set after start so they point at the running server's baseUrl.
        server.start(0);
        System.setProperty("talvatix.api.url", server.baseUrl());
        // The SDK setting is the same base URL with v1 appended.
        System.setProperty("talvatix.sdk.url", server.baseUrl() + "v1");
        return server;
    }

    public static void stopServer(StandInServer server) {
        // The properties are cleared as well, so a later test without a server does not reach a
        // stopped one.
        server.stop();
        System.clearProperty("talvatix.api.url");
        System.clearProperty("talvatix.sdk.url");
    }

    /**
     * After the start has registered the app: a server account paired with the stand-in server, stored and approved
     * as the pairing screen does (AbstractPairingActivity2).
     */
    public static server.Model.Pairing pairAccount(StandInServer server, String requester, String user) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        com.talvatix.android.sdk.data.Prefs prefs = di.ServiceLocator.getPrefsProvider().get(app);
        // Registration is complete once the app has an authenticator id and the server holds that
        // authenticator with its public key.
        await(() -> prefs.getAuthenticatorId() != null && server.authenticator(prefs.getAuthenticatorId()) != null
                && server.authenticator(prefs.getAuthenticatorId()).publicKey != null); // registered
        server.Model.Pairing p = server.queuePairingRequest(prefs.getAuthenticatorId(), requester, user);
        java.util.UUID id = java.util.UUID.fromString(p.id);
        storage.PairingStore store = di.ServiceLocator.getPairingStoreProvider().get(app);
        // Runs createPairing on a separate thread and blocks until it returns; get rethrows any
        // failure as an ExecutionException.
        java.util.concurrent.Executors.newSingleThreadExecutor().submit(() -> store.createPairing(id, requester,
                p.user.name, java.util.UUID.fromString(p.user.id), p.secret, p.totpLength, null, null)).get();
        // Approves the request the way the pairing screen does. onFailure throws on whatever
        // thread delivers the result.
        new app.backupclient.PairingClient(app).authorizeRequestWithReceiver(id, true, false,
                new app.backupclient.PairingClient.VoidResultReceiver() {
                    public void onSuccess() { }
                    public void onFailure() { throw new AssertionError("pairing not authorized"); }
                });
        // The pairing counts as done only when the server reports it active.
        await(() -> server.pairing(p.id).status.equals("active"));
        return p;
    }

    /** Lets the app run (main looper and its clock with it) until done holds; fails after 30 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Wall-clock deadline. If done already holds, the method returns without idling at all.
        long end = System.currentTimeMillis() + 30_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Advances the looper's clock by 20 ms, running tasks due in that time, then sleeps 20
            // ms of real time so background threads can progress between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Waits, as a person's pause before the next tap, until the app's background work has ended: the tasks it
     * queued (e.g. the backup sync a screen starts as it opens) have run, no server call is in flight and the answers
     * are handled.
     */
    public static void settle() throws InterruptedException {
        // An empty task placed behind everything already queued on AsyncTask's serial executor; it
        // is done only once all the earlier tasks have run.
        FutureTask<Void> queued = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(queued);
        // Also waits until the API client's dispatcher has no call running.
        await(() -> queued.isDone() && ApiRegistry.INSTANCE.getClient().dispatcher().runningCallsCount() == 0);
        // Handles the answers that the finished work posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As a user would: home "Add an account", "Scan QR Code" on the phrase screen, Allow for the camera. */
    public static Activity openScanner(Activity home) {
        home.findViewById(R.id.accounts_list_empty_add_account_button).performClick();
        Activity phrase = open(shadowOf(home).getNextStartedActivity());
        // Assumes the Compose root is the first child of the content view's first child; any other
        // layout gives a ClassCastException.
        RootForTest compose = (RootForTest) ((ViewGroup) ((ViewGroup) phrase.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // withText returns null when no node shows the string, so a missing button fails here with
        // a NullPointerException.
        withText(compose.getSemanticsOwner().getRootSemanticsNode(), phrase.getString(R.string.scan_qr_code))
                .getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        // Stands for the user tapping Allow: the permissions are granted, then the result is
        // delivered.
        ShadowActivity.PermissionsRequest asked = shadowOf(phrase).getLastRequestedPermission(); // the user taps Allow
        shadowOf(phrase.getApplication()).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which is PERMISSION_GRANTED, so every requested permission
        // reads as granted.
        phrase.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        return open(shadowOf(phrase).getNextStartedActivity());
    }

    /** Creates and shows the activity that the intent starts. */
    public static Activity open(Intent intent) {
        // The activity is resolved through the package manager, so an implicit intent works too;
        // setup runs create, start and resume.
        Activity activity = Robolectric.buildActivity(activityClass(RuntimeEnvironment.getApplication(), intent), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // Depth-first search, parent before children, over the merged semantics tree; returns the
    // first node whose text list has an exact match, or null.
    private static SemanticsNode withText(SemanticsNode node, String text) {
        List<AnnotatedString> shown = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (shown != null && shown.stream().anyMatch(s -> s.getText().equals(text))) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = withText(child, text);
            if (found != null) return found;
        }
        return null;
    }

    /** Android creates a bound service when it is first bound; Robolectric needs its binder handed in. */
    @SafeVarargs
    private static void bindServices(Context context, Class<? extends Service>... types) {
        for (Class<? extends Service> type : types) {
            Intent intent = new Intent(context, type);
            // Each service is created once, and onCreate runs before onBind is asked for its
            // binder.
            Service service = Robolectric.buildService(type, intent).create().get();
            // Afterwards a bindService with an equal intent receives this binder.
            shadowOf((Application) context).setComponentNameAndServiceForBindServiceForIntent(
                    intent, new ComponentName(context, type), service.onBind(intent));
        }
    }

    /**
     * Runs a service the app started (Robolectric records the start) and, as Android does for a running service,
     * hands its binder to the clients that bind it without BIND_AUTO_CREATE (EinsteinAutomationService, and
     * AuthenticationRequestService for the request screen).
     */
    @SuppressWarnings("unchecked")
    public static <T extends Service> ServiceController<T> runService(Intent started) throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // started must name its component explicitly; otherwise getComponent is null and this
        // throws.
        Class<T> type = (Class<T>) Class.forName(started.getComponent().getClassName());
        // Runs onCreate, then onStartCommand with flags 0 and start id 1.
        ServiceController<T> service = Robolectric.buildService(type, started).create().startCommand(0, 1);
        // A bare explicit intent with no extras, matching the way the clients bind.
        Intent bind = new Intent(context, type);
        shadowOf((Application) context).setComponentNameAndServiceForBindServiceForIntent(
                bind, started.getComponent(), service.get().onBind(bind));
        return service;
    }

    /**
     * The next service start the app made, or null. Robolectric records each bindService among the starts too;
     * Android starts nothing for one, so those (a bind's bare intent, without extras) are passed over.
     */
    public static Intent nextStartedService() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Draining the queue consumes the passed-over bind intents, so they cannot be read back
        // later.
        for (Intent i = app.getNextStartedService(); i != null; i = app.getNextStartedService()) {
            if (i.getExtras() != null) return i;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Context context, Intent intent) {
        try {
            // resolveActivity returns null when no activity matches, which ends in a
            // NullPointerException here.
            String name = intent.resolveActivity(context.getPackageManager()).getClassName();
            return (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void save(Activity activity, File file) throws IOException {
        View view = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; a view with zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        // At most six launches; the first shown activity is taken to be home.
        List<Activity> shown = start(6);
        // Only when the camera.image property is set.
        if (System.getProperty("camera.image") != null) shown.add(openScanner(shown.get(0))); // the user scans a code
        for (Activity activity : shown) {
            System.out.println("shown: " + activity.getClass().getName());
        }
        // The app keeps running for a while (-Dstart.seconds, default 15), as on a device: first-run
        // registration talks to the server; then the last screen is saved again.
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 15);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        Activity last = shown.get(shown.size() - 1);
        // A scan that adds an account finishes the scanner; the activity it started is then opened
        // and saved in its place.
        if (last.isFinishing()) last = open(shadowOf(last).getNextStartedActivity()); // a scan adds the account: home
        // With three activities shown, the file is numbered 04.
        save(last, new File("target/screens", String.format("%02d-%s.png", shown.size() + 1, last.getClass().getSimpleName())));
    }
}
