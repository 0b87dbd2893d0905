package com.ralronia.aegis.core.d;

import java.io.Serializable;

/**
 * A chapter of a video: its title and its start time in milliseconds.
 */
public record ChapterItem(String title, long startTime) implements Serializable {
}
