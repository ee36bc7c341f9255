package app.util;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/** Passes the latest app version to the callback once the fetch has completed. */
final class AppVersionCallback extends Lambda implements Function1 {

   private final Function1 callback;


   @Override
   public Object invoke(Object fetched) {
      callback.invoke(V4.a_2.a(C4.a_2.a).l("latestAndroidAppVersion"));
      return Unit.INSTANCE;
   }

   AppVersionCallback(Function1 callback) {
      super(1);
      this.callback = callback;
   }
}
