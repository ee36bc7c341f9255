/*
 * Each call to get builds a new DefaultViewProvider around the context's LayoutInflater and the
 * parent view group. Each of its getters inflates one row layout and casts the root view to that
 * row's class. The container is passed with attachToRoot false, so it only supplies layout params,
 * and the list attaches the row itself.
 */
package com.talvatix.android.sdk.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.talvatix.android.sdk.TalvatixSDK;
import com.talvatix.android.sdk.interfaces.TalvatixViewProvider;

/**
 * The SDK's own list rows, inflated from their layouts into the given container (not attached).
 * Named by the manifest meta-data com.talvatix.android.sdk.ViewProviderFactory.
 */
public class DefaultViewProviderFactory implements TalvatixSDK.TalvatixViewProviderFactory {

    @Override
    public TalvatixViewProvider get(Context ctx, ViewGroup containerView) {
        return new DefaultViewProvider(LayoutInflater.from(ctx), containerView);
    }

    /**
     * Holds nothing beyond its two constructor arguments, so building one for every newView call
     * costs little.
     */
    private static class DefaultViewProvider implements TalvatixViewProvider {
        private final LayoutInflater inflater;
        private final ViewGroup containerView;

        DefaultViewProvider(LayoutInflater inflater, ViewGroup containerView) {
            this.inflater = inflater;
            this.containerView = containerView;
        }

        @Override
        public PairingListItem getPairingListItemView() {
            // The cast only holds if the layout's root element is a PairingListItem; otherwise a
            // ClassCastException is thrown here. The same applies to the other two getters.
            return (PairingListItem) inflater.inflate(PairingListItem.RESOURCE, containerView, false);
        }

        @Override
        public AuthenticationRequestListItem getAuthenticationRequestListItemView() {
            return (AuthenticationRequestListItem) inflater.inflate(
                    AuthenticationRequestListItem.LAYOUT_RES_ID, containerView, false);
        }

        @Override
        public TrustedLocationListItem getTrustedLocationListItemView() {
            return (TrustedLocationListItem) inflater.inflate(TrustedLocationListItem.RESOURCE, containerView, false);
        }
    }
}
