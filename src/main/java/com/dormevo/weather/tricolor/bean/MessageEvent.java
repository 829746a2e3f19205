/*
 * Mutable holder that pairs an int code with a String login, both set in the constructor and
 * changeable later through setters.
 */
package com.dormevo.weather.tricolor.bean;

public class MessageEvent {
    public int code;
    public String login;

    public MessageEvent(int code, String login) {
        this.code = code;
        this.login = login;
    }

    public int getCode() {
        return this.code;
    }

    public String getLogin() {
        return this.login;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
