// Stand-in for the Baidu location SDK's listener (the SDK is a device service no registry serves).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
