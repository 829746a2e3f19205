package com.dormevo.weather.tricolor.ui.phonecool;

/** One line of the CPU cooling list: its text and whether it is done. */
public class REPhoneCpuScanBean {

    private String text;
    private boolean complate;

    public REPhoneCpuScanBean(String text, boolean complate) {
        this.text = text;
        this.complate = complate;
    }

    public String getText() {
        return text;
    }

    public boolean isComplate() {
        return complate;
    }

    public void setComplate(boolean complate) {
        this.complate = complate;
    }
}
