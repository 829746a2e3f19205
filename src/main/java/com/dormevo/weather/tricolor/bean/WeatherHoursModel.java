/*
 * Mutable data holder with a public field and a getter and setter for each of six values: one
 * Point, two Strings and three ints.
 */
package com.dormevo.weather.tricolor.bean;

import android.graphics.Point;

public class WeatherHoursModel {
    /**
     * android.graphics.Point holds integer x and y. The setter stores the given Point by
     * reference, so later changes to that object show through here.
     */
    public Point tempPoint;
    public String weather;
    public String tempStamp;
    public int temperature;
    public int windLevel;
    public int icon;

    public int getIcon() {
        return icon;
    }

    public Point getTempPoint() {
        return tempPoint;
    }

    public String getTempStamp() {
        return tempStamp;
    }

    public int getTemperature() {
        return temperature;
    }

    public String getWeather() {
        return weather;
    }

    public int getWindLevel() {
        return windLevel;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTempPoint(Point point) {
        this.tempPoint = point;
    }

    public void setTempStamp(String tempStamp) {
        this.tempStamp = tempStamp;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public void setWindLevel(int windLevel) {
        this.windLevel = windLevel;
    }
}
