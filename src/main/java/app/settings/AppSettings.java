/*
 * Process-wide settings singleton: the province list lives only in this object's memory, while the
 * person push flag is read from and written to YXMmkvUtil under the key person_push.
 */
package app.settings;

import com.dormevo.weather.tricolor.bean.AdressProvince;
import com.dormevo.weather.tricolor.util.YXMmkvUtil;

import java.util.ArrayList;
import java.util.List;

public class AppSettings {

    public List<AdressProvince> provinces = new ArrayList();

    public AppSettings() {
    }

    public List<AdressProvince> getProvinces() {
        return provinces;
    }

    public boolean isPersonPush() {
        return YXMmkvUtil.getBoolean("person_push");
    }

    public static volatile AppSettings instance;

    public static AppSettings getInstance() {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings();
                }
            }
        }
        return instance;
    }

    public void setProvinces(List<AdressProvince> provinces){
        // The caller's list object is kept as is, so later changes to that list show through
        // getProvinces.
        this.provinces = provinces;
    }


    public void setRetryCount(int retryCount) {
    }

    public void setPersonPush(boolean isOpen) {
        YXMmkvUtil.set("person_push",isOpen);
    }

}
