package com.zerog.ia.api.pub;

/**
 * What a panel is given when it is prepared for display: the proxy through which the panel is
 * shown (see ZGInstallPanelProxy).
 */
public interface CustomCodePanelProxy {
}
