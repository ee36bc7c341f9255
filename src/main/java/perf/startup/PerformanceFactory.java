/*
 * Provider that builds a Performance from seven other providers. The constructor or create stores
 * them. Each get call reads every provider once, casts the results to the types createInstance
 * expects and constructs a new Performance. Nothing is cached here, so repeated calls give
 * distinct instances.
 */
package perf.startup;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import component.ComponentProvider;
import core.AppHandle;
import installations.InstallationsClient;
import provider.InstanceProvider;

public final class PerformanceFactory implements InstanceProvider {
	/**
	 * These fields hold suppliers, not values, and each is queried anew on every get.
	 */
	private final InstanceProvider appProvider;
	private final InstanceProvider metricsTransportProvider;
	private final InstanceProvider installationsProvider;
	private final InstanceProvider remoteTransportProvider;
	private final InstanceProvider remoteConfigProvider;
	private final InstanceProvider configResolverProvider;
	private final InstanceProvider sessionManagerProvider;

	public PerformanceFactory(
		InstanceProvider appProvider,
		InstanceProvider metricsTransportProvider,
		InstanceProvider installationsProvider,
		InstanceProvider remoteTransportProvider,
		InstanceProvider remoteConfigProvider,
		InstanceProvider configResolverProvider,
		InstanceProvider sessionManagerProvider) {
		this.appProvider = appProvider;
		this.metricsTransportProvider = metricsTransportProvider;
		this.installationsProvider = installationsProvider;
		this.remoteTransportProvider = remoteTransportProvider;
		this.remoteConfigProvider = remoteConfigProvider;
		this.configResolverProvider = configResolverProvider;
		this.sessionManagerProvider = sessionManagerProvider;
	}

	/**
	 * Static equivalent of the constructor, taking its arguments in the same order.
	 */
	public static PerformanceFactory create(
		InstanceProvider appProvider,
		InstanceProvider metricsTransportProvider,
		InstanceProvider installationsProvider,
		InstanceProvider remoteTransportProvider,
		InstanceProvider remoteConfigProvider,
		InstanceProvider configResolverProvider,
		InstanceProvider sessionManagerProvider) {
		return new PerformanceFactory(
			appProvider,
			metricsTransportProvider,
			installationsProvider,
			remoteTransportProvider,
			remoteConfigProvider,
			configResolverProvider,
			sessionManagerProvider);
	}

	/**
	 * Passes its arguments through unchanged, in the order the Performance constructor takes them.
	 */
	public static Performance createInstance(
		AppHandle app,
		ComponentProvider metricsTransport,
		InstallationsClient installations,
		ComponentProvider remoteTransport,
		RemoteConfigManager remoteConfigManager,
		com.google.firebase.perf.config.a_2 configResolver,
		SessionManager sessionManager) {

		return new Performance(
			app,
			metricsTransport,
			installations,
			remoteTransport,
			remoteConfigManager,
			configResolver,
			sessionManager);
	}

	@Override
	public Performance get() {
		// Providers are read in field order, and a failure in one stops the rest. Each cast throws
		// ClassCastException if a provider returns an object of another type.
		return createInstance(
			(AppHandle) appProvider.get(),
			(ComponentProvider) metricsTransportProvider.get(),
			(InstallationsClient) installationsProvider.get(),
			(ComponentProvider) remoteTransportProvider.get(),
			(RemoteConfigManager) remoteConfigProvider.get(),
			(com.google.firebase.perf.config.a_2) configResolverProvider.get(),
			(SessionManager) sessionManagerProvider.get());
	
	}
}
