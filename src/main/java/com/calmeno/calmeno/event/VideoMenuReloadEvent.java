package com.calmeno.calmeno.event;

/**
 * Posted when the video menu must redraw its items.
 */
public class VideoMenuReloadEvent {
}
