package com.calmeno.calmeno.event;

/**
 * Posted by MGMotion when a jolt passes the configured sensitivity's threshold.
 */
public class MotionCollisionDetectedEvent {
}
