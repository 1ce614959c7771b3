package com.calmeno.calmeno.event;

/**
 * Posted by MGVideoManager when recording starts or stops.
 */
public class VideoRecordingStatusChangedEvent {
}
