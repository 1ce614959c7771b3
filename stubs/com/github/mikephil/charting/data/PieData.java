// Stand-in for MPAndroidChart's PieData (com.github.mikephil.charting), written for this app: what
// a PieChart shows.
package com.github.mikephil.charting.data;

public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
