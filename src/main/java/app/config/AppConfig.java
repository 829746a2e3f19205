/*
 * Holds one lazily created settings object, built once under a class lock with double-checked null
 * tests, whose size defaults to 26.
 */
package app.config;

public class AppConfig {

    public static volatile AppConfig instance;
    public double size = 26;

    public static AppConfig getInstance() {

        if (null == instance) {
            synchronized (AppConfig.class) {
                if (null == instance) {
                    instance = new AppConfig();
                }
            }
        }
        return instance;
    }


    public double getSize() {
        return size;
    }

}
