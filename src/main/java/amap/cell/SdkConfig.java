/*
 * Holds SDK settings: key, token, secret, version, mode, an enabled flag and a package list. A
 * Builder collects them, and build() refuses to finish until packages are set. The private
 * constructor copies the builder's values and fills the annotated encoded columns for secret, key,
 * packages and mode with StringCodec.encode. The getters for key, secret, mode and packages decode
 * from those columns on first use when the plain field is empty, then cache the result in the
 * plain field. Token has no column, so getToken returns only what was built.
 */
package amap.cell;

import android.text.TextUtils;

/**
 * sdk配置信息
 */
@Table(name = "a")
public final class SdkConfig {

    /**
     * Enabled starts true and mode starts as "standard". Only the secret and the packages have
     * setters.
     */
    public static final class Builder {
        private String token;
        private String version;
        private String key;
        private String secret;
        private boolean enabled = true;
        private String mode = "standard";
        private String[] packages = null;

        /**
         * The secret starts out equal to the token argument until setSecret replaces it.
         */
        public Builder(String key, String token, String version) {
            this.token = token;
            this.secret = token;
            this.version = version;
            this.key = key;
        }

        /**
         * Throws CacheException unless setPackages received a non-null array. An empty array
         * passes.
         */
        public final SdkConfig build() throws CacheException {
            if (this.packages != null) {
                return new SdkConfig(this);
            }
            throw new CacheException("sdk packages is null");
        }

        /**
         * A null argument is ignored and keeps any earlier array. Cloning stops later edits to the
         * caller's array from reaching the builder.
         */
        public final Builder setPackages(String[] packages) {
            if (packages != null) {
                this.packages = (String[]) packages.clone();
            }
            return this;
        }

        public final Builder setSecret(String secret) {
            this.secret = secret;
            return this;
        }
    }

    public String token;
    public String secret;
    public String key;
    public String version;
    public String mode;
    @Column(name = "a2", type = 6)
    public String encodedSecret;
    @Column(name = "a1", type = 6)
    public String encodedKey;
    @Column(name = "a4", type = 6)
    public String encodedPackages;
    @Column(name = "a5", type = 6)
    public String encodedMode;
    @Column(name = "a6", type = 2)
    public int enabled = 1;
    public String[] packages = null;

    public SdkConfig() {
    }

    private SdkConfig(Builder builder) {
        this.token = builder.token;
        this.secret = builder.secret;
        this.key = builder.key;
        this.version = builder.version;
        this.enabled = builder.enabled ? 1 : 0;
        this.mode = builder.mode;
        this.packages = builder.packages;
        this.encodedSecret = StringCodec.encode(this.secret);
        this.encodedKey = StringCodec.encode(this.key);
        StringCodec.encode(this.version);
        // Packages {"a","b"} join to "a;b;" before encoding.
        this.encodedPackages = StringCodec.encode(joinPackages(this.packages));
        this.encodedMode = StringCodec.encode(this.mode);
    }

    /**
     * Every entry, the last included, is followed by ";". A null array gives null, and an empty
     * array gives "".
     */
    public static String joinPackages(String[] packages) {
        if (packages == null) {
            return null;
        }
        try {
            StringBuilder stringBuilder = new StringBuilder();
            for (String pkg : packages) {
                stringBuilder.append(pkg);
                stringBuilder.append(";");
            }
            return stringBuilder.toString();
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    /**
     * String.split drops trailing empty strings, so "a;b;" yields {"a","b"}. A null input throws
     * inside the try, which returns null.
     */
    public static String[] splitPackages(String joined) {
        try {
            return joined.split(";");
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public final String getKey() {
        // A decoded key is stored, so later calls skip decoding until key is emptied again.
        if (TextUtils.isEmpty(this.key) && !TextUtils.isEmpty(this.encodedKey)) {
            this.key = StringCodec.decode(this.encodedKey);
        }
        return this.key;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled ? 1 : 0;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getSecret() {
        if (TextUtils.isEmpty(this.secret) && !TextUtils.isEmpty(this.encodedSecret)) {
            this.secret = StringCodec.decode(this.encodedSecret);
        }
        return this.secret;
    }

    public final String getMode() {
        if (TextUtils.isEmpty(this.mode) && !TextUtils.isEmpty(this.encodedMode)) {
            this.mode = StringCodec.decode(this.encodedMode);
        }
        // When both the field and the column are empty, "standard" is stored and returned,
        // matching the Builder default.
        if (TextUtils.isEmpty(this.mode)) {
            this.mode = "standard";
        }
        return this.mode;
    }

    public final boolean isEnabled() {
        return this.enabled == 1;
    }

    /**
     * An empty array is also refilled from the encoded column; an empty column (an empty array
     * when built) gives an empty array. A copy is returned so callers cannot change the cached
     * array.
     */
    public final String[] getPackages() {
        if ((this.packages == null || this.packages.length == 0) && !TextUtils.isEmpty(this.encodedPackages)) {
            this.packages = splitPackages(StringCodec.decode(this.encodedPackages));
        }
        return this.packages == null ? new String[0] : (String[]) this.packages.clone();
    }

    /**
     * Equality uses only key, token and secret. Mode, version, packages and enabled are ignored.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (SdkConfig.class != obj.getClass()) {
            return false;
        }
        SdkConfig sdkConfig = (SdkConfig) obj;
        try {
            // A null key, token or secret on this instance throws here, and the catch turns that
            // into false. A null field on the other instance makes equals return false.
            if (this.key.equals(sdkConfig.key) && this.token.equals(sdkConfig.token) && this.secret.equals(sdkConfig.secret)) {
                return true;
            }
        } catch (Throwable th) {
        }
        return false;
    }
}
