package signin;

/** A client for the SignIn API. */
public interface SignInClient extends R2.a_2.f_2 {
  /**
   * The callback is an r3.f_2 object.
   */
  void setResultCallback(r3.f_2 resultCallback);

  /**
   * Declared alongside the connection methods inherited from R2.a_2.f_2.
   */
  void disconnect();
}
