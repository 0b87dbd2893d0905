/*
 * Wraps one options row, a LinearLayout holding an icon and a title, and looks both up by id once
 * when the binding is built. inflate creates the row detached and adds it to the parent only on
 * request.
 */
package com.ralronia.aegis.core.c;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralronia.aegis.R;

/**
 * View binding of options_item.xml: one row of an options sheet.
 */
public final class ItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView icon;
    public final TextView textTitle;

    private ItemBinding(LinearLayout rootView) {
        this.rootView = rootView;
        icon = rootView.findViewById(R.id.icon);
        textTitle = rootView.findViewById(R.id.text_title);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                      boolean attachToParent) {
        // Attaching by hand after inflating keeps the row itself as the returned view. parent must
        // be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.options_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemBinding((LinearLayout) root);
    }
}
