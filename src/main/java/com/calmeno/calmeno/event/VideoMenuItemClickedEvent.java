package com.calmeno.calmeno.event;

/**
 * Posted when the video menu is tapped or scrolled.
 */
public class VideoMenuItemClickedEvent {
}
