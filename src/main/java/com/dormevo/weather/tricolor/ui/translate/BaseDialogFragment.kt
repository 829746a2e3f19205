package com.dormevo.weather.tricolor.ui.translate

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AnimationUtils
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * Dialog fragment whose layout, width, title and animations come from the abstract hooks below.
 */
abstract class BaseDialogFragment : DialogFragment() {
    lateinit var mRootView: View

    /**
     * Serialises show() and dismiss(), which both read and write isShown.
     */
    private val DIALOG_LOCK = Object()

    val activityClassName =
        arrayOf("Activity", "FragmentActivity")
    var fragmentMgr: Any? = null

    var noteStateNotSavedMethod: Method? = null

    var width = 0
    var widthScale = 1.0f
    var dm: DisplayMetrics? = null
    private var isShown = false
    var mDialogListener: DialogListener? = null

    interface DialogListener {
        fun onConfirm()
        fun onCancel()

        fun onLoadImgSuccess()
        fun onInputConfirm(vararg messages: String)
    }

    /**
     * @return 布局文件
     */
    abstract fun getLayoutId(): Int

    /**
     * 是否显示Title
     *
     * @return Returns whether title
     */
    abstract fun hasTitle(): Boolean

    /**
     * 设置dialog的整体宽度--占屏幕的份数
     *
     * @return Returns the width scale
     */
    abstract fun setWidthScale(): Float

    /**
     * @return Returns the gravity
     */
    abstract fun getGravity(): Int

    /**
     * @return Returns the x
     */
    abstract fun getX(): Int

    /**
     * @return Returns the y
     */
    abstract fun getY(): Int

    /**
     * 用于初始化 View 与 传递过来的 value
     *
     * @param view 布局文件里面控件实例
     * @param savedInstanceState 保存的状态
     */
    abstract fun viewCreated(view: View, savedInstanceState: Bundle?)

    abstract fun dismissDialog()

    /**
     * 设置 dialog 透明度--是否全透明
     *
     * @return Returns whether dim amount is zero
     */
    abstract fun dimAmountIsZero(): Boolean

    /**
     * Return whether the background can be canceled.
     *
     * @return Returns whether cancelable
     */
    abstract override fun isCancelable(): Boolean

    /**
     * Shows the dialog with @FragmentTransaction
     *
     * @param manager manager of fragment
     */
    fun show(manager: FragmentManager) {
        // Applies the subclass's isCancelable() answer before the fragment is added.
        setCancelable(isCancelable())
        synchronized(DIALOG_LOCK) {
            val ft = manager.beginTransaction()
            // Removes any earlier attachment of this fragment before it is added again.
            ft.remove(this)
            ft.commit()

            // isShown stops a second show() from adding the fragment twice until dismiss() or
            // onDismiss() clears it. If the add throws, the flag stays false so a later call can retry.
            if (!isShown) {
                try {
                    if (isAdded) {
                        dismiss()
                    }
                    if (!isAdded) {
                        val transaction = manager.beginTransaction()
                        transaction.add(this, "BaseDialogFragment")
                        transaction.commit()
                        isShown = true
                    }
                } catch (e: Exception) {
                    isShown = false
                }
            }
        }
    }

    /**
     * 滑入
     *
     * @return Returns the int
     */
    abstract fun animIn(): Int

    /**
     * 滑出
     *
     * @return Returns the int
     */
    abstract fun animOut(): Int

    /**
     * dismiss
     */
    override fun dismiss() {
        synchronized(DIALOG_LOCK) {
            var canceled = true
            try {
                // Allows dismissal after state has been saved. If it throws, isShown stays true,
                // so show() will not add the fragment again.
                super.dismissAllowingStateLoss()
                canceled = false
            } catch (e: Exception) {
            }
            isShown = canceled
        }
    }

    /**
     * Back, an outside touch or the fragment's removal close the dialog without dismiss(), so
     * isShown is cleared here too and a later show() adds the fragment again.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShown = false
    }

    /**
     * Show the fragmentDialog
     *
     * @param fragmentManager -
     */
    fun showDialog(fragmentManager: FragmentManager) {
        val ft = fragmentManager.beginTransaction()
        val prev = fragmentManager.findFragmentByTag(
            tag
        )
        if (prev != null) {
            ft.remove(prev)
        }
        ft.addToBackStack(null)
        // The fragment is added by show(), under the tag "BaseDialogFragment".
        show(fragmentManager)
    }

    /**
     * 设置监听器
     *
     * @param mDialogListener -
     */
    fun setOnDialogListener(mDialogListener: DialogListener?) {
        this.mDialogListener = mDialogListener
    }

    /**
     * Gets the declared method
     *
     * @param object 此参数对象
     * @param methodName 方法名
     * @param parameterTypes 变长参数
     * @return 找到的方法, 找不到时为 null
     */
    open fun getDeclaredMethod(
        `object`: Any,
        methodName: String,
        vararg parameterTypes: Class<*>
    ): Method? {
        // Walks up from the object's class until Object, returning the first declared match. It
        // returns null when no class declares the method.
        var method: Method? = null
        var clazz: Class<*> = `object`.javaClass
        while (clazz != Any::class.java) {
            try {
                method = clazz.getDeclaredMethod(methodName, *parameterTypes)
                return method
            } catch (e: Exception) {
                clazz = clazz.superclass!!
            }
        }
        return null
    }

    /**
     * Invokes the fragment manager note state not saved
     */
    open fun invokeFragmentManagerNoteStateNotSaved() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            return
        }
        // Any reflection failure is swallowed, so saving state goes on unaffected.
        try {
            // Uses the cached method and manager on later calls instead of repeating the
            // reflective lookup.
            if (noteStateNotSavedMethod != null && fragmentMgr != null) {
                noteStateNotSavedMethod!!.invoke(fragmentMgr)
                return
            }
            // The fragment manager is the host activity's mFragments.
            var cls: Class<*> = activity!!.javaClass
            do {
                cls = cls.superclass!!
            } while ((activityClassName[0] != cls.simpleName)
                && (activityClassName[1] != cls.simpleName)
            )
            val fragmentMgrField = prepareField(cls, "mFragments")
            if (fragmentMgrField != null) {
                fragmentMgr = fragmentMgrField[activity!!]
                noteStateNotSavedMethod = fragmentMgr?.let {
                    getDeclaredMethod(it, "noteStateNotSaved")
                }
                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod!!.invoke(fragmentMgr)
                }
            }
        } catch (ex: Exception) {
        }
    }

    @Throws(NoSuchFieldException::class)
    open fun prepareField(c: Class<*>, fieldName: String): Field? {
        return try {
            val field = c.getDeclaredField(fieldName)
            field.isAccessible = true
            field
        } finally {
            c.superclass
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after the normal save so the fragment manager is then told its state is not saved.
        invokeFragmentManagerNoteStateNotSaved()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated(view, savedInstanceState)
        // Assigned after viewCreated(), so subclasses must not read mRootView inside that hook.
        mRootView = view
        // 0 means no entry animation.
        if (animIn() != 0) {
            mRootView.startAnimation(
                AnimationUtils.loadAnimation(
                    activity,
                    animIn()
                )
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (!hasTitle() && dialog != null) {
            dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        // dm is set here, with or without a title. onStart reads it whenever widthScale is non-zero.
        dm = activity!!.resources.displayMetrics
        //设置dialog布局
        if (getLayoutId() == 0) {
            throw RuntimeException("需要设置布局文件")
        }
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val window = dialog!!.window
            if (window != null) {
                // Fully transparent window background, so only the inflated layout is visible.
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                widthScale = setWidthScale()
                // 0 means wrap content. Otherwise width is a fraction of the screen: 1080 px × 0.8
                // = 864 px.
                width = if (widthScale == 0f) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    (dm!!.widthPixels * widthScale).toInt()
                }
                val params = window.attributes
                params.width = width
                window.attributes = params
            }
        }
    }
}
