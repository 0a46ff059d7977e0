// Stand-in for the DLNA casting library: a device with its details (getDevice().getDetails()
// .getFriendlyName()).
package com.nesp.android.cling.entity;

public class ClingDeviceHolder implements ClingDevice {
    private final Device device;

    public ClingDeviceHolder(String friendlyName) {
        device = new Device(new Details(friendlyName));
    }

    public Device getDevice() {
        return device;
    }

    public static class Device {
        private final Details details;

        Device(Details details) {
            this.details = details;
        }

        public Details getDetails() {
            return details;
        }
    }

    public static class Details {
        private final String friendlyName;

        Details(String friendlyName) {
            this.friendlyName = friendlyName;
        }

        public String getFriendlyName() {
            return friendlyName;
        }
    }
}
