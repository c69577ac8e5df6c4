package com.sydelin.platform.bean;

/** A phone area: its name and dialling code (e.g. "台灣", "886"). */
public class PhoneAreaBean {
    private String areaName;
    private String areaCode;

    public String getAreaCode() {
        return areaCode;
    }

    @Override
    public String toString() {
        // The list label, e.g. "台灣 +886"; a missing part prints as "null".
        return areaName + " +" + areaCode;
    }
}
