/*
 * Defines exactly two video kinds, Upload and Ralronia, in that ordinal order.
 */
package com.app.microtutorials.data.models

enum class VideoType {
    Upload, Ralronia
}
