/*
 * Constant build metadata: library name, version name and a default-enabled flag of false.
 */
package perf.startup;

public abstract class PerfBuildConfig {
  public static final String LIBRARY_NAME = "FIREPERF";
  public static final Boolean IS_DEFAULT_ENABLED = Boolean.FALSE;
  public static final String VERSION_NAME = "21.0.1";
}
