/*
 * Wraps an options-sheet layout whose root is itself the RecyclerView, so the binding has no child
 * fields and getRoot returns the list. inflate creates the view detached and attaches it only on
 * request.
 */
package com.ralronia.aegis.core.c;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralronia.aegis.R;

/**
 * View binding of options_sheet.xml: the list of an options sheet (id list).
 */
public final class SheetBinding implements ViewBinding {
    private final RecyclerView rootView;

    private SheetBinding(RecyclerView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static SheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                       boolean attachToParent) {
        // The cast fails if the layout's root is not a RecyclerView.
        RecyclerView root = (RecyclerView) inflater.inflate(R.layout.options_sheet, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SheetBinding(root);
    }
}
