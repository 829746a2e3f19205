/*
 * Mutable holder for one grid entry: an image resource id, a text and a flag that
 * SCRcvGridTitleAdapter reads to decide between title row and content cell.
 */
package com.dormevo.weather.tricolor.bean;

public class GridItem {
    public int drawableId;
    public String text;
    public boolean isTitle;


    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isTitle() {
        return isTitle;
    }

    public void setTitle(boolean title) {
        isTitle = title;
    }
}
