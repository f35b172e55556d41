// Stand-in for the location SDK's location result: built from an Android Location and, if asked, its geocoded address.
package com.baidu.location;

import android.location.Address;
import android.location.Location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String addrStr;

    BDLocation(Location location, Address address) {
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.city = address != null ? address.getLocality() : null;
        this.addrStr = address != null ? address.getAddressLine(0) : null;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
