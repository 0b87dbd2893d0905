// Stand-in for the DRM player SDK's VdoPlayerSupportFragment: no renderer or licence client, it shows
// a black surface and hands out a VdoPlayer that only keeps its state.
package com.ralronia.aegis.player;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class VdoPlayerSupportFragment extends Fragment implements PlayerHost {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View surface = new View(inflater.getContext());
        surface.setBackgroundColor(Color.BLACK);
        return surface;
    }

    @Override
    public void initialize(InitializationListener listener) {
        listener.onInitializationSuccess(this, new VdoPlayer(), false);
    }
}
