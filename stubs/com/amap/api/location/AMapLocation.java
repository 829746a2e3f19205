/*
 * Keeps only error code, error text and four address parts; AMap's class also has street, address,
 * city code and more.
 */
package com.amap.api.location;

import android.location.Location;

/**
 * Stand-in for AMap's location result (the AMap location SDK is not served): a Location with the
 * address parts and an error code (0 = a fix).
 */
public class AMapLocation extends Location {
    private int errorCode;
    private String errorInfo = "success";
    private String province = "";
    private String city = "";
    private String district = "";
    private String adCode = "";

    public AMapLocation(String provider) {
        super(provider);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
