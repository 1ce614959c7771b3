package com.calmeno.calmeno.event;

/**
 * Posted when a display page's record button is tapped.
 */
public class ToggleRecordEvent {
}
