/*
 * A SetMPTingShowDialog listener whose onClick does nothing.
 */
package com.dormevo.weather.tricolor.ui.ring

class PermissionFailDialogListener : SetMPTingShowDialog.Linstener {
    override fun onClick() {
    }
}
