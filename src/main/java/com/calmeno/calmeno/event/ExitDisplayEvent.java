package com.calmeno.calmeno.event;

/**
 * Posted when the back button of the display pages is tapped.
 */
public class ExitDisplayEvent {
}
