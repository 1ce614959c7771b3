// Stand-in for the LandscapeVideoCapture library's AlreadyUsedException, written for this app.
package com.jmolsmobile.landscapevideocapture.recorder;

/**
 * Thrown when a recorder is used after releaseAllResources.
 */
public class AlreadyUsedException extends Exception {

    public AlreadyUsedException() {
        super("The recorder's resources were already released");
    }
}
