// Stand-in for the Baidu location SDK: the listener LocationClient answers; written from this app's callers.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
