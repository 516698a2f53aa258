// Stand-in for the AMap 2D map SDK (com.amap.api.maps2d.UiSettings): which controls the map shows.
package com.amap.api.maps2d;

public final class UiSettings {
    private boolean scaleControlsEnabled, zoomControlsEnabled = true;

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControlsEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
