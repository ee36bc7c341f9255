package signin;

import com.google.android.gms.common.api.Scope;

/** Defines the entry point and necessary constants for use of the SignIn API. */
public abstract class SignIn {

  /**
   * The two keys are separate instances, so the public and internal APIs never share a key.
   */
  public static final R2.a_2.g_2 CLIENT_KEY = new R2.a_2.g_2();
  public static final R2.a_2.g_2 INTERNAL_CLIENT_KEY = new R2.a_2.g_2();

  /** The client builder for the SignIn API. */
  public static final R2.a_2.a_3 CLIENT_BUILDER =
      new SignInClientBuilder();

  /**
   * Package-private; only INTERNAL_API uses this builder, so building that client always throws.
   */
  static final R2.a_2.a_3 INTERNAL_CLIENT_BUILDER =
      new InternalClientBuilder();

  /** Scope for the basic profile of the signed in user. */
  public static final Scope PROFILE_SCOPE = new Scope("profile");

  /** Scope for the email address of the signed in user. */
  public static final Scope EMAIL_SCOPE = new Scope("email");

  /** The SignIn API. */
  public static final R2.a_2 API =
      new R2.a_2("SignIn.API", CLIENT_BUILDER, CLIENT_KEY);

  public static final R2.a_2 INTERNAL_API =
      new R2.a_2(
          "SignIn.INTERNAL_API", INTERNAL_CLIENT_BUILDER, INTERNAL_CLIENT_KEY);

}
