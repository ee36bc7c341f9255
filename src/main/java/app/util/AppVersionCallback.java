package app.util;

import L6.l_2;
import M6.o_2;
import z6.z_2;

/** Passes the latest app version to the callback once the fetch has completed. */
final class AppVersionCallback extends o_2 implements l_2 {

   private final l_2 callback;


   @Override
   public Object invoke(Object fetched) {
      callback.invoke(V4.a_2.a(C4.a_2.a).l("latestAndroidAppVersion"));
      return z_2.a;
   }

   AppVersionCallback(l_2 callback) {
      super(1);
      this.callback = callback;
   }
}
