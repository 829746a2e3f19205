package com.dormevo.weather.tricolor.ui.translate

/**
 * Holds one access token, which is null until it is assigned.
 */
class BdTokenResponse {
    /**
     * Accesses the token
     * @return Returns access_token
     */
    var access_token: String? = null
}
