// Stand-in for the DRM player SDK's PlayerHost: the host that hands out a player once initialised.
package com.ralronia.aegis.player;

import com.ralronia.aegis.media.ErrorDescription;

public interface PlayerHost {
    void initialize(InitializationListener listener);

    interface InitializationListener {
        void onInitializationSuccess(PlayerHost playerHost, VdoPlayer player, boolean wasRestored);

        void onInitializationFailure(PlayerHost playerHost, ErrorDescription errorDescription);
    }
}
