/*
 * Runs a back-camera preview with CameraX, lets the user shoot a photo or pick one from the album,
 * and passes the photo path with the chosen source and target languages to a translation screen.
 * initView wires the buttons and does the first bind. startCamera waits for the process camera
 * provider, unbinds everything, then binds preview, capture and a frame-dropping analysis to this
 * fragment's lifecycle. The capture use case, flash mode and single-thread executor are shared
 * fields: takePicture uses the capture from the latest bind, and the flash button writes to both
 * the field and the live capture. Pausing or hiding unbinds the camera, and showing or resuming
 * binds it again, with isPauese keeping a resume from binding twice.
 */
package com.dormevo.weather.tricolor.ui.translate

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.util.Log
import android.util.Size
import android.view.Surface
import android.view.View
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.ui.base.BaseFragment
import com.dormevo.weather.tricolor.ui.ring.ThreadUtils
import com.dormevo.weather.tricolor.util.YXRxUtils
import com.dormevo.weather.tricolor.util.YXStatusBarUtil
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.properties.Delegates

class CameraNewFragment : BaseFragment() {
    /**
     * Created on the first denial and reused afterwards; its listener is replaced each time it is
     * shown.
     */
    private var permissionDialog: LDPermissionsTipDialog? = null
    /**
     * Created in initCameta and shut down in onDestroy; it runs the analyzer and the capture
     * callbacks off the main thread, so initView must have run before takePicture.
     */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Set only by the provider listener in startCamera and null until the first one completes, so
     * onPause and onHiddenChanged have nothing to unbind before then.
     */
    private var cameraProvider: ProcessCameraProvider? = null
    private var preview: Preview? = null
    /**
     * Rebuilt on every bind; takePicture reads whichever instance the latest bind produced.
     */
    private var imageCapture: ImageCapture? = null
    /**
     * Written in onResume, onStop and toPreview, but never read in this class.
     */
    private var isResume = false
    /**
     * Set only when onPause really unbound a provider; onResume reads it to decide whether to bind
     * again.
     */
    private var isPauese = false
    private var translationDialog: LDTranslationDialog? = null
    /**
     * These four language codes and labels hold their defaults until the translation dialog's sure
     * callback replaces all of them, and they become extras of the next toPreview call.
     */
    private var from = "auto"
    private var to = "en"
    private var fromTxt = "自动检测"
    private var toTxt = "英语"

    // Switches the flash button icon whenever the flash mode changes
    private var flashMode by Delegates.observable(ImageCapture.FLASH_MODE_OFF) { _, _, newValue ->
        if (newValue == ImageCapture.FLASH_MODE_ON) requireView().findViewById<ImageView>(R.id.iv_cameta_light).setImageResource(
            2131558447) else requireView().findViewById<ImageView>(R.id.iv_cameta_light).setImageResource(
            2131558448)
    }

    override fun setLayoutResId() = 2131492943
    override fun initView() {
        YXStatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<View>(R.id.ly_top_title))
        // initCameta creates cameraExecutor before the analyzer and the capture callbacks need it.
        initCameta()
        requireView().findViewById<ImageView>(R.id.iv_back).visibility = View.GONE
        // Starts unselected, so the first tap takes the else branch and shows the grid, then flips
        // to selected; the next tap hides the grid again.
        requireView().findViewById<ImageView>(R.id.iv_cameta_gril).isSelected = false
        requireView().findViewById<ImageView>(R.id.iv_cameta_gril).setOnClickListener {
            if (requireView().findViewById<ImageView>(R.id.iv_cameta_gril).isSelected) {
                requireView().findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(2131558446)
                requireView().findViewById<GridView>(R.id.gridview).visibility = View.GONE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_cameta_gril).setImageResource(2131558445)
                requireView().findViewById<GridView>(R.id.gridview).visibility = View.VISIBLE
            }
            requireView().findViewById<ImageView>(R.id.iv_cameta_gril).isSelected =
                !requireView().findViewById<ImageView>(R.id.iv_cameta_gril).isSelected
        }
        requireView().findViewById<ImageView>(R.id.iv_cameta_light).setOnClickListener {
            // Any mode other than OFF goes to OFF and OFF goes to ON; the observable delegate then
            // swaps the icon.
            flashMode = if (flashMode != ImageCapture.FLASH_MODE_OFF) ImageCapture.FLASH_MODE_OFF
            else ImageCapture.FLASH_MODE_ON
            // Applied at once to the bound capture; if nothing is bound yet, the next startCamera
            // reads flashMode in its builder.
            imageCapture?.flashMode = flashMode
        }
        YXRxUtils.doubleClick(requireView().findViewById<TextView>(R.id.album_button),
            object : YXRxUtils.OnEvent {
                override fun onEventClick() {
                    // On grant the album opens with request code 700, which onActivityResult
                    // matches.
                    checkAndRequestAlbumPermission()
                }
            })
        YXRxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.take_photo_button),
            object : YXRxUtils.OnEvent {
                override fun onEventClick() {
                    // Permission is checked at tap time; when it is missing, a grant starts the
                    // camera instead of taking a photo, so the user taps again.
                    if (ContextCompat.checkSelfPermission(requireActivity(),
                            Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        takePhoto()
                    } else checkAndRequestPermission()
                }
            })
        YXRxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.ly_translation),
            object : YXRxUtils.OnEvent {
                override fun onEventClick() {
                    // The dialog is built once and reused, but its select listener is set again on
                    // each open.
                    if (translationDialog == null) {
                        translationDialog = LDTranslationDialog(requireActivity())
                    }
                    translationDialog!!.showDialog(requireActivity().supportFragmentManager)
                    translationDialog!!.setOnSelectButtonListener(object :
                        LDTranslationDialog.OnSelectContentListener {
                        override fun sure(
                            mfrom: String, mto: String, mfromTxt: String, mtoTxt: String
                        ) {
                            // Besides the four fields, the two labels are written into the header
                            // so it shows the current pair.
                            from = mfrom
                            to = mto
                            fromTxt = mfromTxt
                            toTxt = mtoTxt
                            requireView().findViewById<TextView>(R.id.tv_form).setText(mfromTxt)
                            requireView().findViewById<TextView>(R.id.tv_to).setText(mtoTxt)
                        }
                    })
                }
            })
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The album returns the chosen photo path
        if (requestCode == 700 && resultCode == 701 && data != null) {
            // getStringExtra can return null, which toPreview treats as nothing to show.
            toPreview(data.getStringExtra("photos"))
        }
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {
        // When the permission is granted, the camera starts. Every other result shows the same settings tip
        // dialog.
        RxPermissions(this).requestEach(*cameraPermissions).subscribe(object : Consumer<Permission> {
            override fun accept(permission: Permission) {
                if (permission.granted) {
                    startCamera()
                } else if (permission.shouldShowRequestPermissionRationale) {
                    showWaringDialog()
                } else {
                    showWaringDialog()
                }
            }
        })
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestAlbumPermission() {
        // requestEachCombined emits a single Permission for both storage permissions, granted only
        // when both are granted.
        RxPermissions(this).requestEachCombined(*storagePermissions)
            .subscribe(object : Consumer<Permission> {
                override fun accept(permission: Permission) {
                    if (permission.granted) {
                        startActivityForResult(Intent(requireActivity(),
                            LDPhotoAlbumActivity::class.java), 700)
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        showWaringDialog()
                    } else {
                        showWaringDialog()
                    }
                }
            })
    }

    private fun initCameta() {
        cameraExecutor = Executors.newSingleThreadExecutor()
        // Setting the delegate fires its observer, which calls requireView, so this must run after
        // the view exists; it also resets the icon to the off state.
        flashMode = ImageCapture.FLASH_MODE_OFF
        startCamera()
    }


    /**
     * Spread into requestEach, which emits one result per permission, so with one entry the
     * consumer runs once.
     */
    val cameraPermissions = arrayOf(
        Manifest.permission.CAMERA
    )
    val storagePermissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    )

    /**
     * Settings opens with request code 799, which onActivityResult does not handle; on return the
     * camera binds again through onResume when onPause had unbound it.
     */
    private fun showWaringDialog() {
        if (permissionDialog == null) {
            permissionDialog = LDPermissionsTipDialog(requireActivity())
        }
        permissionDialog!!.setOnSelectButtonListener(object :
            LDPermissionsTipDialog.OnSelectQuitListener {
            override fun sure() {
                permissionDialog!!.dismiss()
                val intent = Intent()
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.setData(Uri.fromParts("package", requireActivity().packageName, null))
                startActivityForResult(intent, 799)
            }
        })
        permissionDialog!!.show()
    }

    @SuppressLint("UnsafeOptInUsageError")
    private fun startCamera() {
        // The listener runs on the main executor, so reading views and binding to the lifecycle
        // happen on the main thread.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(requireActivity())
        cameraProviderFuture.addListener(Runnable {
            try {
                // The future has already completed when the listener runs, so get does not block
                // here.
                cameraProvider = cameraProviderFuture.get()
            } catch (e: InterruptedException) {
                Toast.makeText(requireActivity(), "启动相机失败", Toast.LENGTH_SHORT).show()
                return@Runnable
            } catch (e: ExecutionException) {
                Toast.makeText(requireActivity(), "启动相机失败", Toast.LENGTH_SHORT).show()
                return@Runnable
            }
            var targetRotation: Int
            // The display is null while the PreviewView is not attached to a window; rotation then
            // falls back to ROTATION_0.
            targetRotation = if (requireView().findViewById<PreviewView>(R.id.camera_view).display != null)
                requireView().findViewById<PreviewView>(R.id.camera_view)
                    .display.rotation else Surface.ROTATION_0
            // Copies the field into a non-null local; after a successful get the field is always
            // set, so the throw does not fire here.
            val cameraProvider =
                cameraProvider ?: throw IllegalStateException("Camera initialization failed.")


            // All three use cases share the same target rotation and 1080x1920 target size, so the
            // preview and the saved photo agree in orientation.
            preview =
                Preview.Builder().setTargetRotation(targetRotation).setTargetResolution(Size(1080, 1920))
                    .build()


            // Reading flashMode here keeps a flash toggle made while unbound across the next bind.
            imageCapture = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MAXIMIZE_QUALITY)
                .setFlashMode(flashMode).setTargetRotation(targetRotation)
                .setTargetResolution(Size(1080, 1920)).build()


            val imageAnalyzer =
                ImageAnalysis.Builder().setTargetResolution(Size(1080, 1920)).setTargetRotation(targetRotation)
                    .build().also {
                        it.setAnalyzer(cameraExecutor, ImageAnalysis.Analyzer { imageProxy ->
                            // Each frame is closed, or the analysis stops after the first one.
                            imageProxy.close()
                        })
                    }
            // Unbinding first lets startCamera run again from onResume or onHiddenChanged without
            // stacking a second set of use cases.
            cameraProvider.unbindAll()
            try {
                cameraProvider.bindToLifecycle(
                    this, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageCapture, imageAnalyzer
                )
                // The surface provider is attached after binding so preview frames reach the
                // PreviewView.
                if (preview != null) {
                    preview?.setSurfaceProvider(requireView().findViewById<PreviewView>(R.id.camera_view).surfaceProvider)
                }
            } catch (e: Exception) {
                // Bind failures are only logged; the fields still hold the newly built, unbound
                // use cases.
                Log.e("ComicCameraActivity", "Failed to bind use cases", e)
            }
        }, ContextCompat.getMainExecutor(requireActivity()))
    }

    private fun takePhoto() {
        // Only delegates to takePicture.
        takePicture()
    }


    private fun takePicture() {
        // Before the first bind listener has built imageCapture (or after the provider failed), the
        // user is told the camera did not start.
        val imageCapture = imageCapture ?: run {
            Toast.makeText(requireActivity(), "启动相机失败", Toast.LENGTH_SHORT).show()
            return
        }
        // With isReversedHorizontal false the saved image is not mirrored.
        val metadata = ImageCapture.Metadata().apply { isReversedHorizontal = false }
        // The file name is the current time in milliseconds plus .png, for example 12345.png.
        val photoFile = LDFileUtilSup.getSaveFile(requireActivity(), System.currentTimeMillis().toString() + ".png")
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).setMetadata(metadata).build()
        // Callbacks arrive on cameraExecutor, which is why onImageSaved moves to the UI thread
        // before starting an activity.
        imageCapture.takePicture(outputOptions, cameraExecutor,
            object : ImageCapture.OnImageSavedCallback {
                // A failed capture is only logged, and the user gets no message.
                override fun onError(exception: ImageCaptureException) {
                    Log.e("ComicCameraActivity", "Photo capture failed: ${exception.message}")
                    exception.printStackTrace()
                }

                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    ThreadUtils.runOnUiThread {
                        // Opens the translation screen only when the saved file has a non-empty
                        // path.
                        if (photoFile.getAbsolutePath() != null && !photoFile.getAbsolutePath().isEmpty()) {
                            toPreview(photoFile.getAbsolutePath())
                        }
                    }
                }
            })
    }

    fun toPreview(str: String? = null) {
        // isResume is cleared before the null check, so even an empty path resets it.
        isResume = false
        if (str == null || str.isEmpty()) return
        // Request code 998 has no branch in onActivityResult, so the result of the translation
        // screen is dropped.
        startActivityForResult(Intent(requireActivity(),
            LDTranslationActivity::class.java).putExtra("photos", str).putExtra("from", from)
            .putExtra("to", to).putExtra("fromTxt", fromTxt).putExtra("toTxt", toTxt), 998)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        if (!hidden) {
            Log.e("onResume","----2")
            // Showing the tab binds again without checking the camera permission first.
            startCamera()
        } else {
            // A hidden tab releases the camera; showing it again binds anew.
            cameraProvider?.unbindAll()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // shutdown lets queued tasks finish but rejects new ones, so no capture can be started
        // after this.
        cameraExecutor.shutdown()
    }

    override fun onPause() {
        super.onPause()
        // A null provider means no bind has completed, so isPauese stays false and onResume will
        // not bind again.
        if (cameraProvider != null) {
            isPauese = true
            cameraProvider!!.unbindAll()
        }
    }

    override fun onResume() {
        super.onResume()
        isResume = true
        // The camera is rebound only after onPause unbound it, so the first resume does not bind a
        // second time. A hidden tab stays unbound until onHiddenChanged shows it.
        if (isPauese && !isHidden) {
            // isPauese is cleared after startCamera is called, so the next resume binds only after
            // another pause unbinds.
            startCamera()
            isPauese = false
        }
    }

    override fun onStop() {
        super.onStop()
        // Paired with the assignment in onResume; stopping always leaves it false.
        isResume = false
    }
}
