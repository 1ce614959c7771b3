// Stand-in for the LandscapeVideoCapture library's PredefinedCaptureConfigurations, written for
// this app: the recording sizes and the bit rate each quality gives at each size.
package com.jmolsmobile.landscapevideocapture.configuration;

public class PredefinedCaptureConfigurations {

    /**
     * Recording size, with the video bit rate (bits per second) for LOW, MEDIUM and HIGH quality.
     */
    public enum CaptureResolution {
        RES_1080P(1920, 1080, 6000000, 10000000, 16000000),
        RES_720P(1280, 720, 3000000, 5000000, 8000000),
        RES_480P(720, 480, 1000000, 2000000, 3000000);

        final int width;
        final int height;
        private final int[] bitRates;

        CaptureResolution(int width, int height, int... bitRates) {
            this.width = width;
            this.height = height;
            this.bitRates = bitRates;
        }

        int getBitRate(CaptureQuality quality) {
            return bitRates[quality.ordinal()];
        }
    }

    public enum CaptureQuality {
        LOW, MEDIUM, HIGH
    }
}
