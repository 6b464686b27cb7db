// Stand-in for the DCloud H5+ runtime's frame view (a host program, not rebuilt).
package io.dcloud.common.DHInterface;

public interface IFrameView {
    IApp obtainApp();
}
