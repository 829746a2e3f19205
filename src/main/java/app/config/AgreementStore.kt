/*
 * Persists whether the user accepted the agreement as a boolean in the app_config store, reading
 * false until set.
 */
package app.config

import com.dormevo.weather.tricolor.util.YXSPUtils

/**
 * 隐私协议同意状态
 */
internal object AgreementStore {

    fun isAgreementAccepted(): Boolean {
        return YXSPUtils.getInstance("app_config").getBoolean("agreement_status", false)
    }

    fun setAgreementAccepted(accepted: Boolean) {
        YXSPUtils.getInstance("app_config").put("agreement_status", accepted)
    }
}
