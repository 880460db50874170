// Stand-in for the Baidu location SDK: request options, accepted and not needed by this stand-in; written from this app's callers.
package com.baidu.location;

public class LocationClientOption {
    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
