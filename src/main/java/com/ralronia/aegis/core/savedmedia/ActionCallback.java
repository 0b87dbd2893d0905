package com.ralronia.aegis.core.savedmedia;

/**
 * Receives the option picked in an options sheet.
 */
public interface ActionCallback {
    /**
     * @param option   the picked item of the sheet's list
     * @param position its position in the list
     * @param viewType the view type of the sheet
     */
    void onAction(Object option, int position, Integer viewType);
}
