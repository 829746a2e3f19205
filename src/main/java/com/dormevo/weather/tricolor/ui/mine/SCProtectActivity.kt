/*
 * Settings screen whose rows open the about page, the feedback page and two stored agreement
 * pages, toggle the personal push flag, run an update check and start account deletion. Both
 * deletion paths, the two-step DeleteDialog chain and the single DeleteUserDialog, end with a
 * toast and a post of mExitTask on mHandler delayed by 3000 ms. That task clears stored values,
 * withdraws agreement consent and pops every activity. The update check runs in a Main-dispatcher
 * coroutine kept in updateJob, so a new tap or onDestroy can cancel it. initView attaches every
 * row listener, so it must run before any click; initData only wires the back arrow.
 */
package com.dormevo.weather.tricolor.ui.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.config.AgreementStore
import app.config.click
import app.settings.AppSettings
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.api.SCRetrofitClient
import com.dormevo.weather.tricolor.bean.UpdateBean
import com.dormevo.weather.tricolor.bean.UpdateInfoBean
import com.dormevo.weather.tricolor.bean.UpdateRequest
import com.dormevo.weather.tricolor.dialog.DeleteDialog
import com.dormevo.weather.tricolor.dialog.DeleteUserDialog
import com.dormevo.weather.tricolor.dialog.NewVersionDialog
import com.dormevo.weather.tricolor.ui.base.BaseActivity
import com.dormevo.weather.tricolor.ui.wb.WebHelper
import com.dormevo.weather.tricolor.util.ActivityUtil
import com.dormevo.weather.tricolor.util.YXAppSizeUtils
import com.dormevo.weather.tricolor.util.YXAppUtils
import com.dormevo.weather.tricolor.util.YXChannelUtil
import com.dormevo.weather.tricolor.util.YXDeviceUtils
import com.dormevo.weather.tricolor.util.YXMmkvUtil
import com.dormevo.weather.tricolor.util.YXRxUtils
import com.dormevo.weather.tricolor.util.YXStatusBarUtil
import com.dormevo.weather.tricolor.util.YXToastUtils
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.jetbrains.anko.startActivity

class SCProtectActivity : BaseActivity() {
    /**
     * The dialogs are built on first tap and reused afterwards, and their confirm listeners are
     * set again before each show.
     */
    private var unRegistAccountDialog: DeleteDialog? = null
    private var unRegistAccountDialogTwo: DeleteDialog? = null
    private var versionDialog: NewVersionDialog? = null
    private var deleteUserDialog: DeleteUserDialog? = null
    /**
     * This main-looper handler carries only the delayed mExitTask posts, so clearing all of its
     * callbacks cancels a pending exit.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private val mExitTask = Runnable {
        // This drops any second copy of the task still queued, for example when both deletion
        // flows were confirmed, so the reset and the pop run once.
        mHandler.removeCallbacksAndMessages(null)
        YXMmkvUtil.setLong("permission", 0)
        YXMmkvUtil.set("city_manager", "")
        AgreementStore.setAgreementAccepted(false)
        // Activities are popped last, after the stored values and consent are reset, so the next
        // launch starts with the agreement not accepted.
        ActivityUtil.getInstance().popAllActivity()
    }
    private lateinit var manufacturer: String
    /**
     * Holds the running update check. A new check and onDestroy cancel it, because its scope is
     * not tied to the activity lifecycle.
     */
    private var updateJob: Job? = null

    override fun setLayoutId(): Int {
        return R.layout.sc_setting_layout
    }

    override fun initView(savedInstanceState: Bundle?) {
        manufacturer = YXDeviceUtils.getManufacturer()
        val rl_pro_top: RelativeLayout = findViewById(R.id.rl_pro_top)
        YXStatusBarUtil.setPaddingSmart(this, rl_pro_top)
        val tvVersion: TextView = findViewById(R.id.tv_version)
        tvVersion.text = "V " + YXAppUtils.getAppVersionName()
        val rl_about: RelativeLayout = findViewById(R.id.rl_about)
        YXRxUtils.doubleClick(rl_about, object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SCProtectActivity,"gywm")
                startActivity<SCAboutUsActivity>()
            }
        })
        val iv_check: ImageButton = findViewById(R.id.iv_check)
        // The button's selected state mirrors AppSettings.isPersonPush, and each tap flips it and
        // writes the new value straight back, so the view and the setting stay equal.
        iv_check.isSelected = AppSettings.getInstance().isPersonPush
        iv_check.click {
            iv_check.isSelected = !iv_check.isSelected
            AppSettings.getInstance().isPersonPush = iv_check.isSelected
        }

        val rl_ys: RelativeLayout = findViewById(R.id.rl_ys)
        YXRxUtils.doubleClick(rl_ys, object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SCProtectActivity,"ysxy")
                WebHelper.showStoredWeb(this@SCProtectActivity, "privacy_agreement", "隐私协议")
            }
        })
        val rl_user: RelativeLayout = findViewById(R.id.rl_user)
        YXRxUtils.doubleClick(rl_user, object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SCProtectActivity,"yhxy")
                WebHelper.showStoredWeb(this@SCProtectActivity, "user_agreement", "用户协议")
            }
        },1)
        val rl_feedback: RelativeLayout = findViewById(R.id.rl_feedback)
        YXRxUtils.doubleClick(rl_feedback, object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SCProtectActivity,"yjfk")
                startActivity<SCFeedbackActivity>()
            }
        },1)
        val rl_update: RelativeLayout = findViewById(R.id.rl_update)
        YXRxUtils.doubleClick(rl_update, object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@SCProtectActivity,"jcgx")
                checkupdate()
            }
        })

        val rl_delete: RelativeLayout = findViewById(R.id.rl_delete)
        YXRxUtils.doubleClick(rl_delete, object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = DeleteDialog(this@SCProtectActivity, 0)
                }
                // Agreeing in the first dialog only opens the second confirmation, and nothing is
                // cleared or scheduled until that one is agreed too.
                unRegistAccountDialog?.setSurekListen(object : DeleteDialog.OnClickListen {
                    override fun onClickAgree() {
                        showUnRegistAccoutTwo()
                    }

                })
                unRegistAccountDialog?.show()
            }
        })

        val rl_delete_user: RelativeLayout = findViewById(R.id.rl_delete_user)
        YXRxUtils.doubleClick(rl_delete_user, object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialog(this@SCProtectActivity)
                }
                deleteUserDialog?.setSureListen(object : DeleteUserDialog.OnClickListen {
                    override fun onClickSure() {
                        Toast.makeText(this@SCProtectActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                        // The 3000 ms delay matches the 3 s announced in the toast.
                        mHandler.postDelayed(mExitTask, 3000)
                    }
                })
                deleteUserDialog?.show()
            }
        })
    }

    /**
     * This is the second, type-1 step of account deletion, reached only from the first dialog's
     * agree. Its agree shows the deregistration toast and schedules the same exit as the
     * agreement-revoke path.
     */
    fun showUnRegistAccoutTwo() {
        if (unRegistAccountDialogTwo == null) {
            unRegistAccountDialogTwo = DeleteDialog(this, 1)
        }
        unRegistAccountDialogTwo?.setSurekListen(object : DeleteDialog.OnClickListen {
            override fun onClickAgree() {
                Toast.makeText(this@SCProtectActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                mHandler.postDelayed(mExitTask, 3000)
            }
        })
        unRegistAccountDialogTwo?.show()
    }

    override fun initData() {
        // The back arrow only finishes the activity, so isFinishing is true in onDestroy and a
        // scheduled exit is kept.
        val ivBack: ImageView = findViewById(R.id.iv_pro_back)
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // A pending exit task is kept when the screen is left: it still resets the stored flags and
        // consent and closes the app, as the toast said.
        if (!isFinishing) mHandler.removeCallbacksAndMessages(null)
        updateJob?.cancel()
    }

    /**
     * A non-200 code, null data, an empty configValue or status other than 1 shows the "already
     * latest" toast; an exception (no network, a missing field) shows the service error toast. The
     * cases with no toast are status 1 with a null bean or null versionId, and a cancelled check.
     */
    private fun checkupdate() {
        // Only the channel differs per build; the app source and the config key are fixed
        // constants.
        val request = UpdateRequest()
        request.appSource = "sstqC"
        request.channelName = YXChannelUtil.getChannel(this)
        request.configKey = "version_message_info"
        // Cancelling the previous check first stops rapid taps from stacking two dialogs or toasts
        // from racing responses.
        updateJob?.cancel()
        // The coroutine is launched on Main so the toasts and the dialog can be shown directly
        // from inside it.
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val service = SCRetrofitClient(1).service
                val response = service.getUpdate(request)
                // Example: code 200 with data whose configValue is empty skips every branch and
                // falls through to the already-latest toast at the end.
                if (response.code == 200 && response.data != null) {
                    val bean: UpdateBean = response.data
                    if (bean.configValue != null && bean.configValue!!.isNotEmpty()) {
                        val gson = Gson()
                        // configValue is itself a JSON string. Malformed JSON throws here and
                        // lands in the catch as the service error toast.
                        val updateInfoBean = gson.fromJson(bean.configValue, UpdateInfoBean::class.java)
                        if (bean.status == 1) {
                            if (updateInfoBean != null && updateInfoBean.versionId != null) {
                                // The current version name and the server's versionId go to
                                // isUpdata. Only a true result opens the dialog, and false gives
                                // the already-latest toast.
                                val isUpdata =
                                    YXAppSizeUtils.isUpdata(YXAppUtils.getAppVersionName(), updateInfoBean.versionId!!)
                                if (isUpdata) {
                                    // A null versionBody, downloadUrl or mustUpdate throws here.
                                    // The catch turns that into the service error toast.
                                    versionDialog = NewVersionDialog(
                                        this@SCProtectActivity,
                                        updateInfoBean.versionId!!,
                                        updateInfoBean.versionBody!!,
                                        updateInfoBean.downloadUrl!!,
                                        updateInfoBean.mustUpdate!!
                                    )
                                    versionDialog?.show()
                                } else {
                                    YXToastUtils.showShort("您已是最新版本")
                                }
                            }
                            // Every status-1 outcome leaves through this return, so the shared
                            // toast below only serves the non-200, null-data and empty-configValue
                            // cases.
                            return@launch
                        } else {
                            YXToastUtils.showShort("您已是最新版本")
                            return@launch
                        }
                    }
                }
                YXToastUtils.showShort("您已是最新版本")
            } catch (e: Exception) {
                if (e !is CancellationException) YXToastUtils.showShort("服务异常，请稍后重试")
            }
        }
    }

}
