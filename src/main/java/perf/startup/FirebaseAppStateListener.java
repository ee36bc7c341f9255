/*
 * Listener whose callback checks that a Performance instance can be obtained. If it cannot, the
 * callback logs a warning with the exception instead of rethrowing it.
 */
package perf.startup;

import logging.PerfLogger;

public final class FirebaseAppStateListener implements com.google.firebase.perf.application.a_2.a_3 {
   private static final PerfLogger logger;

   @Override
   public void a() {
      try
      {
        // Throws when the app has not been initialized yet.
        Performance.getInstance();
      }
      catch (IllegalStateException illegalstateexception)
      {
        logger.warn("FirebaseApp is not initialized. Firebase Performance will not be collecting any performance metrics until initialized. %s", new Object[] {
            illegalstateexception
        });
      }
      return;
      }

   static {
        // Logger fetched once, when the class loads.
        logger = PerfLogger.getInstance();
   }
}
