// Stand-in for the DRM player SDK's VdoPlayerSupportFragment: no renderer or licence client, it shows
// a black surface and hands out its VdoPlayer, which only keeps its state.
package com.ralronia.aegis.player;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class VdoPlayerSupportFragment extends Fragment implements PlayerHost {
    private final VdoPlayer player = new VdoPlayer();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View surface = new View(inflater.getContext());
        surface.setBackgroundColor(Color.BLACK);
        return surface;
    }

    public VdoPlayer getPlayer() {
        return player;
    }

    @Override
    public void initialize(InitializationListener listener) {
        listener.onInitializationSuccess(this, player, false);
    }
}
