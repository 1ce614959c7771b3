// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting), written for this app: the
// colour keys a chart draws in its bottom left corner.
package com.github.mikephil.charting.components;

public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
