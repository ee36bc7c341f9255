/*
 * Runs Firebase Performance setup inside the constructor. It passes the application context from
 * the AppHandle to the config and application-monitor singletons, hands the monitor a new
 * FirebaseAppStateListener, and starts gauge collection last.
 */
package perf.startup;

import android.content.Context;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.firebase.perf.session.SessionManager;

import core.AppHandle;
import core.StartupMarker;

import java.util.concurrent.Executor;

public class FirebasePerfInitializer {
      public FirebasePerfInitializer(AppHandle app, StartupMarker startupMarker, Executor executor) {
        Context context;
        context = app.getApplicationContext(); 
        com.google.firebase.perf.config.a_2.g().O(context);  
        com.google.firebase.perf.application.a_2 appMonitor = com.google.firebase.perf.application.a_2.b();
        appMonitor.i(context);
        appMonitor.j(new FirebaseAppStateListener());
        if (startupMarker != null) {
          AppStartTrace trace = AppStartTrace.n();
          trace.x(context);
          // Runs only when a startup marker is given, and then the executor must be non-null.
          executor.execute(new AppStartTrace.c_2(trace));
        }
        SessionManager.getInstance().initializeGaugeCollection();
      }
}
