/*
 * Schedules background work for an activity detail check. enqueue packs a latitude, a longitude
 * and four identifiers into WorkManager input Data and submits a one-time request for
 * CreateActivityDetailCheckboxUtilsWorker. The static enqueue on the outer class only forwards to
 * the shared Companion instance.
 */
package app.util;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import di.ServiceLocator;

import com.talvatix.android.sdk.workers.CreateActivityDetailCheckboxUtilsWorker;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ActivityDetailScheduler {

	public static final Companion Companion = new Companion(null);

	public static final class Companion {

		private Companion() {
		}

		public Companion(DefaultConstructorMarker marker) {
			this();
		}

		public final void enqueue(double checkBoxLatitude, double checkBoxLongitude, String clientId, String actionId, String pairingId, String authenticationRequestId) {
			// Each of the four string ids must be non-null, and a null one throws before any work
			// is built; the two doubles need no check.
			Intrinsics.checkNotNullParameter(clientId, "clientId");
			Intrinsics.checkNotNullParameter(actionId, "actionId");
			Intrinsics.checkNotNullParameter(pairingId, "pairingId");
			Intrinsics.checkNotNullParameter(authenticationRequestId, "authenticationRequestId");

			final Data inputData = new Data.Builder()
					.putDouble("ACTIVITY_DETAIL_LATITUDE_CHECKBOX",checkBoxLatitude)
					.putDouble("ACTIVITY_DETAIL_LONGITUDE_CHECKBOX", checkBoxLongitude)
					.putString("ACTIVITY_DETAIL_CLIENT_CHECKBOX", clientId)
					.putString("ACTIVITY_DETAIL_ACTION_CHECKBOX", actionId)
					.putString("ACTIVITY_DETAIL_PAIRING_CHECKBOX", pairingId)
					.putString("ACTIVITY_DETAIL_AUTHENTICATION_REQUEST_ID",authenticationRequestId)
					.build();
			Intrinsics.checkNotNullExpressionValue(inputData, "Builder()\n\t\t\t\t.putDouble\u2026uestId\n\t\t\t\t)\n\t\t\t\t.build()");

			final OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(CreateActivityDetailCheckboxUtilsWorker.class)
					.setInputData(inputData)
					.build();

			// Uses the context from ServiceLocator, so that context must be set before scheduling.
			// Each call enqueues a new, separate request, and repeated calls are not merged.
			WorkManager.getInstance(ServiceLocator.getContext()).enqueue(workRequest);
		}

	}

	public static final void enqueue(double checkBoxLatitude, double checkBoxLongitude, String clientId, String actionId, String pairingId, String authenticationRequestId) {
		Companion.enqueue(checkBoxLatitude, checkBoxLongitude,clientId,actionId,pairingId, authenticationRequestId);
	}

}
