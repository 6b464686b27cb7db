// Stand-in for the DCloud H5+ runtime's feature base class (a host program, not rebuilt). The
// runtime calls a feature's public methods by name with the page's JSON array.
package io.dcloud.common.DHInterface;

public abstract class StandardFeature {
}
