/*
 * Shows a captured photo, compresses it with Luban, gets an access token, then uploads the image
 * with source and target language codes. It displays the translated image that comes back as
 * base64. The language pair comes from intent extras and can be changed through
 * LDTranslationDialog, which reruns startTranslation. After a successful translation, each tap on
 * the image switches between the original photo and the decoded bitmap, and downTime shows a hint
 * for about three seconds. Back, close and retake all go through a confirmation dialog that
 * finishes the activity, and any failure shows a tip whose confirm also finishes it.
 */
package com.dormevo.weather.tricolor.ui.translate

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.api.SCRetrofitClient
import com.dormevo.weather.tricolor.ui.base.BaseActivity
import com.dormevo.weather.tricolor.util.YXRxUtils
import com.dormevo.weather.tricolor.util.YXStatusBarUtil
import com.dormevo.weather.tricolor.util.YXToastUtils
import com.gyf.immersionbar.ImmersionBar
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener
import java.io.File
import java.util.HashMap
import java.util.concurrent.TimeUnit

class LDTranslationActivity : BaseActivity() {
    private var translationDialog: LDTranslationDialog? = null
    private var commonTipDialog: CommonTipDialog? = null
    private var noTextTipDialog: CommonTipDialog? = null
    /**
     * Image path from the "photos" extra, read both by Glide for display and by Luban for
     * compression; startTranslation unwraps it with !!.
     */
    private var photos: String? = null
    /**
     * Language codes sent as the "from" and "to" form fields; fromTxt and toTxt are only the
     * labels shown in tv_form and tv_to.
     */
    private var from = "auto"//auto
    private var to = "en"//en
    private var fromTxt = "自动检测"
    private var toTxt = "英语"
    private var isLoad = false
    override fun setLayoutId(): Int {
        return R.layout.activity_translation_detail
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Pads the top bar below the status bar, and ImmersionBar switches the status bar to light
        // icons.
        YXStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            showBackTip()
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            showBackTip()
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            showBackTip()
        }
        // Extras replace the defaults above when the activity is started with them.
        if (intent != null) {
            //图片路径
            photos = intent.getStringExtra("photos")
            from = intent.getStringExtra("from").toString()
            to = intent.getStringExtra("to").toString()
            fromTxt = intent.getStringExtra("fromTxt").toString()
            toTxt = intent.getStringExtra("toTxt").toString()
            findViewById<TextView>(R.id.tv_form).text = fromTxt
            findViewById<TextView>(R.id.tv_to).text = toTxt
        }
        // With a photo, the original is shown at once and the upload starts in the same pass.
        if (photos != null) {
            Glide.with(this).load(photos).into(findViewById<ImageView>(R.id.iv_translation_content))
            startTranslation()
        }
        // The retake button shares commonTipDialog with showBackTip, so its listener, title and
        // content are set again on every click to replace whatever the back tip left there.
        YXRxUtils.doubleClick(findViewById<TextView>(R.id.tv_agin_shoot), object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                if (commonTipDialog == null) {
                    commonTipDialog = CommonTipDialog(this@LDTranslationActivity, "重拍替换", "重拍替换将删除当前图片，确定重拍吗？")
                }
                commonTipDialog!!.setConfirmListen(object : CommonTipDialog.OnClickListen {
                    override fun onClickConfrim() {
                        finish()
                    }
                })
                commonTipDialog!!.show()
                commonTipDialog!!.setTitle("重拍替换")
                commonTipDialog!!.setContent("重拍替换将删除当前图片，确定重拍吗？")
            }
        })
        YXRxUtils.doubleClick(findViewById<ImageView>(R.id.iv_translation_content), object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                // Both values are set only after a successful translation, so taps do nothing
                // before then or after a failure.
                if (!pasteImg.isNullOrEmpty() && translatedBitmap != null) {
                    // type 1 means the translated bitmap is showing: a tap reloads the original
                    // and sets 0, and a tap in state 0 shows the bitmap and sets 1.
                    if (type == 1) {
                        photos?.let { Glide.with(this@LDTranslationActivity).load(it).into(findViewById<ImageView>(R.id.iv_translation_content)) }
                        type = 0
                    } else {
                        findViewById<ImageView>(R.id.iv_translation_content).setImageBitmap(translatedBitmap)
                        type = 1
                    }
                    // Disposing the running countdown keeps its onComplete from hiding the new
                    // hint early.
                    progressDisposable?.dispose()
                    downTime(type)

                }
            }
        })
        // The select listener is registered again on each open. Confirming a pair updates codes
        // and labels and uploads the same photo again.
        YXRxUtils.doubleClick(findViewById<RelativeLayout>(R.id.ly_translation), object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                if (translationDialog == null) {
                    translationDialog = LDTranslationDialog(this@LDTranslationActivity)
                }
                translationDialog!!.showDialog(supportFragmentManager)
                translationDialog!!.setOnSelectButtonListener(object : LDTranslationDialog.OnSelectContentListener {
                    override fun sure(mfrom: String, mto: String, mfromTxt: String, mtoTxt: String) {
                        from = mfrom
                        to = mto
                        fromTxt = mfromTxt
                        toTxt = mtoTxt
                        findViewById<TextView>(R.id.tv_form).text = mfromTxt
                        findViewById<TextView>(R.id.tv_to).text = mtoTxt
                        startTranslation()
                    }
                })

            }
        })
    }

    override fun onBackPressed() {
        showBackTip()
    }

    /**
     * Title and content are reset after show because the retake button may have left its own text
     * in this shared dialog.
     */
    private fun showBackTip() {
        if (commonTipDialog == null) {
            commonTipDialog = CommonTipDialog(this, "提示", "返回将放弃已拍摄页面，确认返回吗？")
        }
        commonTipDialog!!.setConfirmListen(object : CommonTipDialog.OnClickListen {
            override fun onClickConfrim() {
                finish()
            }
        })
        commonTipDialog!!.show()
        commonTipDialog!!.setTitle("提示")
        commonTipDialog!!.setContent("返回将放弃已拍摄页面，确认返回吗？")
    }

    /**
     * Separate dialog instance, so its text never mixes with commonTipDialog. Confirming it leaves
     * the screen.
     */
    private fun showTip() {
        if (noTextTipDialog == null) {
            noTextTipDialog = CommonTipDialog(this, "", "没有检测到您要翻译的文字，请确认拍摄文字清晰，语言方向正确", false)
        }
        noTextTipDialog!!.show()
        noTextTipDialog!!.setConfirmListen(object : CommonTipDialog.OnClickListen {
            override fun onClickConfrim() {
                finish()
            }
        })
    }

    private var progressDisposable: Disposable? = null
    // The token and translation requests run in this scope, which onDestroy cancels.
    private val scope = MainScope()
    private var pasteImg: String? = null
    private var translatedBitmap: Bitmap? = null
    /**
     * 1 while the translated bitmap is displayed, 0 while the original is.
     */
    private var type = 1
    private fun downTime(type: Int) {
        this.type = type
        findViewById<TextView>(R.id.tv_qh).visibility = View.VISIBLE
        if (this.type == 1) {
            findViewById<TextView>(R.id.tv_qh).text = "点击图片切换原图"
        } else {
            findViewById<TextView>(R.id.tv_qh).text = "点击图片切换译图"
        }
        // Emits 0 to 3 at 0, 1, 2 and 3 seconds on the main thread, then completes, so the hint
        // stays visible for about three seconds.
        progressDisposable = Observable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                }
                .doOnComplete {
                    findViewById<TextView>(R.id.tv_qh).visibility = View.GONE
                }
                .subscribe()
    }

    /**
     * Puts the screen in its scanning state: close button shown, retake hidden, scanner overlay
     * cleared and visible until a successful result hides it.
     */
    fun startTranslation() {
        //进来显示关闭按钮，重拍图片按钮隐藏，透明蒙层收拾
        findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.GONE
        findViewById<LDAutoScannerView>(R.id.scanner_view).setText("")
        findViewById<LDAutoScannerView>(R.id.scanner_view).visibility = View.VISIBLE
        // ignoreBy(100) makes Luban skip compression for files under 100 KB. The compressed or
        // original file arrives in onSuccess.
        Luban.with(this).load(photos!!).ignoreBy(100).setCompressListener(object : OnCompressListener {
            override fun onStart() {
            }

            override fun onSuccess(file: File) {
                scope.launch {
                    try {
                        // Suspending call inside the MainScope coroutine, so the code after it
                        // runs on the main thread.
                        val token = SCRetrofitClient(2).service.getToken()
                        // With an empty token the flow stops here with no tip and the scanner view
                        // stays visible; a failed request shows the closing tip.
                        if (!token.access_token.isNullOrEmpty()) {
                            // Each field becomes its own text part; v and paste are fixed values
                            // sent unchanged with every request.
                            val params = HashMap<String, RequestBody>()
                            params["from"] = getTextBody(from)
                            params["to"] = getTextBody(to)
                            params["v"] = getTextBody("3")
                            params["paste"] = getTextBody("1")
                            getTranslation(token.access_token!!, params, getMultPart(file, "image"))
                        }
                    } catch (e: Exception) {
                        // A scope cancelled by onDestroy ends here without the tip.
                        ensureActive()
                        showTip()
                    }
                }
            }

            // A compression failure ends the flow with the closing tip, without any request.
            override fun onError(e: Throwable) {
                showTip()
            }
        }).launch()

    }

    /**
     * Starts a second coroutine in the same scope, so it runs on the main thread and is cancelled
     * by onDestroy. Success needs code 0, non-null data and a non-empty pasteImg. Every other
     * outcome ends in showTip.
     */
    private fun getTranslation(accessToken: String, params: HashMap<String, RequestBody>, requestBody: MultipartBody.Part) {
        scope.launch {
            try {
                val resultInfo = SCRetrofitClient(2).service.getTranslation(accessToken, params, requestBody)
                // Any failure clears pasteImg and translatedBitmap, which keeps the image-tap toggle
                // off, and shows the closing tip.
                if (resultInfo.code == 0 && resultInfo.data != null) {
                    pasteImg = resultInfo.data.pasteImg
                    if (!pasteImg.isNullOrEmpty()){
                        findViewById<TextView>(R.id.tv_agin_shoot).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
                        findViewById<LDAutoScannerView>(R.id.scanner_view).visibility = View.GONE
                        YXToastUtils.showShort("翻译成功")
                        // The result is base64 image data. If the bytes are not a decodable image,
                        // decodeByteArray gives null and the tap toggle stays off.
                        val decodedBytes = Base64.decode(pasteImg, Base64.DEFAULT)
                        translatedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
                        // a load of the original photo still under way must not cover the translation
                        Glide.with(this@LDTranslationActivity).clear(findViewById<ImageView>(R.id.iv_translation_content))
                        findViewById<ImageView>(R.id.iv_translation_content).setImageBitmap(translatedBitmap)
                        // Starts in state 1 with the "switch to original" hint, matching the
                        // bitmap just shown.
                        downTime(1)
                    }else{
                        pasteImg=""
                        translatedBitmap=null
                        showTip()
                    }
                }else{
                    pasteImg=""
                    translatedBitmap=null
                    showTip()
                }
            } catch (e: Exception) {
                ensureActive()
                pasteImg=""
                translatedBitmap=null
                showTip()
            }
        }
    }

    /**
     * The part uses the given field name and the file's own name as its filename. The string
     * "File" has no slash, so toMediaTypeOrNull returns null and the part carries no content type.
     */
    fun getMultPart(file: File, name: String): MultipartBody.Part {
        val requestBody = file.asRequestBody("File".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(name, file.name, requestBody)
    }

    /**
     * Wraps a plain value as a request body for the multipart field map.
     */
    fun getTextBody(text: String): RequestBody {
        return text.toRequestBody("multipart/form-data".toMediaTypeOrNull())
    }

    /**
     * All setup happens in initView.
     */
    override fun initData() {}

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending countdown and the requests so they cannot reach the views after the
        // activity is destroyed.
        progressDisposable?.dispose()
        scope.cancel()

    }
}
