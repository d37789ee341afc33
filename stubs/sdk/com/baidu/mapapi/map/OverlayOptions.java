// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.OverlayOptions): builds an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay();
}
