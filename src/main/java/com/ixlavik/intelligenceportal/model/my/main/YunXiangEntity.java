package com.ixlavik.intelligenceportal.model.my.main;

public class YunXiangEntity {
    private NetworkDisk networkDisk;

    public NetworkDisk getNetworkDisk() {
        return networkDisk;
    }
}
