/*
 * Stands in for enqueueWork so that enqueued work actually runs. Each call posts to the main
 * looper, and only when the test idles that looper does a new instance of the named service get
 * created. Its onHandleWork is then invoked reflectively on a single shared background thread.
 * Items therefore run one at a time, in the order their posts were handled.
 */
package start;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The host's job scheduler for JobIntentService work: Robolectric's JobScheduler keeps no work items, so this
 * creates the service on the main thread, as Android does, and runs each item's onHandleWork on one background
 * thread, in order. A test whose job goes through the SDK's TalvatixApiService names this shadow.
 */
@Implements(value = JobIntentService.class, isInAndroidSdk = false)
public class ShadowJobIntentService {

    /**
     * One thread keeps work items strictly in sequence. It is a daemon so it does not keep the JVM
     * alive after the tests end.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "job-intent-service");
        t.setDaemon(true);
        return t;
    });

    @Implementation
    protected static void enqueueWork(Context context, ComponentName component, int jobId, Intent work) {
        // Nothing happens until the test runs the main looper, for example through idle() or
        // StartApp.await.
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                Class<? extends Service> type = Class.forName(component.getClassName()).asSubclass(Service.class);
                // A fresh service is built and created for every enqueued item, with the work
                // intent as its intent; it is never destroyed here.
                Service service = Robolectric.buildService(type, work).create().get();
                // getDeclaredMethod finds onHandleWork only if the named class declares it itself,
                // not if it only inherits it.
                Method handle = type.getDeclaredMethod("onHandleWork", Intent.class);
                handle.setAccessible(true);
                worker.execute(() -> {
                    try {
                        handle.invoke(service, work);
                    } catch (ReflectiveOperationException e) {
                        // Thrown on the worker thread, so a failing onHandleWork does not fail the
                        // test's own thread directly.
                        throw new IllegalStateException(e);
                    }
                });
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
