/*
 * Holds the views of the saved-media sheet, each looked up once by id from its root LinearLayout.
 * inflate builds the view tree detached and adds it to the parent only when asked, then wraps it.
 * Callers can then read the counts, sizes and delete buttons as fields instead of calling
 * findViewById themselves. The layout's root must be a LinearLayout, or the cast in inflate fails.
 */
package com.ralronia.aegis.core.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralronia.aegis.R;

/**
 * View binding of saved_media_sheet.xml.
 */
public final class SavedMediaBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageButton closeButton;
    public final TextView usedSizeText;
    public final TextView savedCountText;
    public final TextView weekOldCountText;
    public final TextView weekOldSizeText;
    public final ImageButton deleteWeekOldButton;
    public final TextView monthOldCountText;
    public final TextView monthOldSizeText;
    public final ImageButton deleteMonthOldButton;
    public final TextView deleteAllText;
    public final TextView allVideosText;
    public final TextView totalSizeText;
    public final ImageButton deleteAllButton;

    /**
     * findViewById returns null for an id the layout lacks, so a field can be null if the layout
     * and these ids drift apart.
     */
    private SavedMediaBinding(LinearLayout rootView) {
        this.rootView = rootView;
        closeButton = rootView.findViewById(R.id.close_button);
        usedSizeText = rootView.findViewById(R.id.used_size_text);
        savedCountText = rootView.findViewById(R.id.saved_count_text);
        weekOldCountText = rootView.findViewById(R.id.week_old_count_text);
        weekOldSizeText = rootView.findViewById(R.id.week_old_size_text);
        deleteWeekOldButton = rootView.findViewById(R.id.delete_week_old_button);
        monthOldCountText = rootView.findViewById(R.id.month_old_count_text);
        monthOldSizeText = rootView.findViewById(R.id.month_old_size_text);
        deleteMonthOldButton = rootView.findViewById(R.id.delete_month_old_button);
        deleteAllText = rootView.findViewById(R.id.delete_all_text);
        allVideosText = rootView.findViewById(R.id.all_videos_text);
        totalSizeText = rootView.findViewById(R.id.total_size_text);
        deleteAllButton = rootView.findViewById(R.id.delete_all_button);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SavedMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // Inflating with attach false and adding the view by hand keeps the returned view as the
        // layout's own root. Inflating with true would return the parent instead.
        View root = inflater.inflate(R.layout.saved_media_sheet, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must not be null despite its annotation, or this
            // throws NullPointerException.
            parent.addView(root);
        }
        return new SavedMediaBinding((LinearLayout) root);
    }
}
