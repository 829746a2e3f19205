/*
 * Draws rounded, optionally stroked, dashed or gradient backgrounds for a view from its rv_ layout
 * attributes, plus an optional pressed look and pressed text colour. The constructor only copies
 * attributes from the RoundTextView styleable into public fields. Nothing is drawn until
 * updateBackground runs, which builds drawables from those fields and sets them on the view. The
 * two setters change one field and rebuild at once, while direct writes to the public fields need
 * a manual updateBackground call. The two GradientDrawables and the radii array are reused by
 * every rebuild, and pressed colours use Integer.MAX_VALUE to mean unset.
 */
package app.ui.round;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dormevo.weather.tricolor.R;

/**
 * view代理
 */

public class RoundViewDelegate {

    //背景
    public GradientDrawable normalDrawable = new GradientDrawable();
    /**
     * This is set on the view only when some pressed colour is given, and is restyled in place on
     * each rebuild.
     */
    public GradientDrawable pressedDrawable = new GradientDrawable();
    public View view;
    public Context context;

    public int backgroundColor;
    //渐变色
    public int gradientStartColor;
    public int gradientEndColor;
    public int pressedBackgroundColor;
    public int pressedGradientStartColor;
    public int pressedGradientEndColor;
    public int cornerRadius;
    public int topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    //边框
    public int strokeWidth;
    public int strokeColor;
    public int pressedStrokeColor;
    //虚线
    public int dashWidth, dashGap;
    public int pressedTextColor;
    public boolean selectable, textPressEnabled, rippleEnabled;

    /**
     * This scratch buffer holds x and y radius pairs for the corners in the order top-left,
     * top-right, bottom-right, bottom-left, which is the layout GradientDrawable.setCornerRadii
     * reads. Both style methods overwrite it.
     */
    public float[] radii = new float[8];

    /**
     * The constructor only stores and reads attributes; the caller must still call
     * updateBackground to show anything.
     */
    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        initAttrs(context, attrs);
    }


    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density 1.5
     * gives 4.5 + 0.5 = 5.
     */
    public int dp2px(float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5F);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final ColorStateList createColorStateList(int normal, int pressed) {
        int[] colors = new int[]{pressed, pressed, pressed, normal};
        int[][] states = new int[4][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_activated};

        states[3] = new int[]{};

        return new ColorStateList(states, colors);
    }


    public boolean isSelectable() {
        return selectable;
    }


    public boolean isTextPressEnabled() {
        return textPressEnabled;
    }

    /**
     * Corner, stroke and dash sizes come back already in pixels from getDimensionPixelSize. Ripple
     * is on unless the attribute turns it off.
     */
    public final void initAttrs(Context context, AttributeSet attrs) {
        // Integer.MAX_VALUE marks a pressed colour as unset. A gradient colour of 0 means no
        // gradient.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        backgroundColor = typedArray.getColor(R.styleable.RoundTextView_rv_backgroundColor, 0);
        gradientStartColor = typedArray.getColor(R.styleable.RoundTextView_rv_backgroundStartColor, 0);
        gradientEndColor = typedArray.getColor(R.styleable.RoundTextView_rv_backgroundEndColor, 0);
        // Because MAX_VALUE is the unset marker, a pressed colour that is itself equal to
        // Integer.MAX_VALUE cannot be told apart from no colour.
        pressedBackgroundColor = typedArray.getColor(R.styleable.RoundTextView_rv_backgroundPressColor, Integer.MAX_VALUE);
        pressedGradientStartColor = typedArray.getColor(R.styleable.RoundTextView_rv_backgroundPressStartColor, Integer.MAX_VALUE);
        pressedGradientEndColor = typedArray.getColor(R.styleable.RoundTextView_rv_backgroundPressEndColor, Integer.MAX_VALUE);
        cornerRadius = typedArray.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius, 0);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeWidth, 0);
        strokeColor = typedArray.getColor(R.styleable.RoundTextView_rv_strokeColor, 0);
        pressedStrokeColor = typedArray.getColor(R.styleable.RoundTextView_rv_strokePressColor, Integer.MAX_VALUE);
        dashWidth = typedArray.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeDashWidth, 0);
        dashGap = typedArray.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeGapWidth, 0);
        pressedTextColor = typedArray.getColor(R.styleable.RoundTextView_rv_textPressColor, Integer.MAX_VALUE);
        selectable = typedArray.getBoolean(R.styleable.RoundTextView_rv_isPressSelectable, false);
        textPressEnabled = typedArray.getBoolean(R.styleable.RoundTextView_rv_isTextPressEnable, false);
        topLeftRadius = typedArray.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_TL, 0);
        topRightRadius = typedArray.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_TR, 0);
        bottomLeftRadius = typedArray.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_BL, 0);
        bottomRightRadius = typedArray.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius_BR, 0);
        rippleEnabled = typedArray.getBoolean(R.styleable.RoundTextView_rv_isRippleEnable, true);
        // Recycling hands the array back to the framework, so this must follow the last read.
        typedArray.recycle();
    }

    /**
     * 更新代码中的背景色
     *
     * @param backgroundColor 要改变的背景色
     */
    public void setBackgroundColor(int backgroundColor) {
        // This only affects the solid path: when both gradient colours are non-zero, the gradient
        // is drawn and backgroundColor is not used for the background.
        this.backgroundColor = backgroundColor;
        updateBackground();
    }

    @SuppressLint("ObsoleteSdkInt")
    public void updateBackground() {
        // A new state list is built on each call. The ripple-plus-solid path below never uses it.
        StateListDrawable bg = new StateListDrawable();
        // The ripple path needs API 21 or higher and rippleEnabled; every other case goes to the
        // plain state-list branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && rippleEnabled) {
            //設置水波纹
            if (gradientStartColor != 0 && gradientEndColor != 0) {
                //有渐变色
                applyGradientStyle(normalDrawable, gradientStartColor, gradientEndColor, strokeColor);
                // The -state_pressed entry matches any state that is not pressed. When the pressed
                // entry is added after it, a pressed view skips this one and matches the next.
                bg.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
                // A pressed drawable is built when both pressed gradient colours are set, or when
                // a pressed stroke colour is set. Any missing piece falls back to its normal
                // value. For example, if only a pressed stroke colour is set, the pressed drawable
                // keeps the normal gradient and changes only the stroke.
                if ((pressedGradientStartColor != Integer.MAX_VALUE && pressedGradientEndColor != Integer.MAX_VALUE) ||
                        pressedStrokeColor != Integer.MAX_VALUE) {
                    //pressed没有设置,默认使用Normal的效果
                    applyGradientStyle(pressedDrawable,
                            pressedGradientStartColor == Integer.MAX_VALUE ? gradientStartColor : pressedGradientStartColor,
                            pressedGradientEndColor == Integer.MAX_VALUE ? gradientEndColor : pressedGradientEndColor,
                            pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor);
                    bg.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
                // Even in the ripple branch, a gradient background is set as a plain state list,
                // with no RippleDrawable.
                view.setBackground(bg);
            } else {
                //实心背景色
                applySolidStyle(normalDrawable, backgroundColor, strokeColor);
                // If no pressed background colour was set, this passes Integer.MAX_VALUE itself as
                // the ripple colour int.
                ColorStateList mColorStateList = createColorStateList(backgroundColor, pressedBackgroundColor);
                // normalDrawable is the content layer, with no separate mask. The ripple takes its
                // colour from the list above, so it also shows in the focused and activated
                // states.
                RippleDrawable rippleDrawable = new RippleDrawable(mColorStateList, normalDrawable, null);
                view.setBackground(rippleDrawable);
            }
        } else {
            //不设置水波纹，处理方式同set backgroundDrawable
            if (gradientStartColor != 0 && gradientEndColor != 0) {
                //有渐变色
                applyGradientStyle(normalDrawable, gradientStartColor, gradientEndColor, strokeColor);
                bg.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
                if ((pressedGradientStartColor != Integer.MAX_VALUE && pressedGradientEndColor != Integer.MAX_VALUE) ||
                        pressedStrokeColor != Integer.MAX_VALUE) {
                    //pressed没有设置,默认使用Normal的效果
                    applyGradientStyle(pressedDrawable,
                            pressedGradientStartColor == Integer.MAX_VALUE ? gradientStartColor : pressedGradientStartColor,
                            pressedGradientEndColor == Integer.MAX_VALUE ? gradientEndColor : pressedGradientEndColor,
                            pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor);
                    bg.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
            } else {
                //实心背景色
                applySolidStyle(normalDrawable, backgroundColor, strokeColor);
                bg.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
                if (pressedBackgroundColor != Integer.MAX_VALUE || pressedStrokeColor != Integer.MAX_VALUE) {
                    //pressed没有设置,默认使用Normal的效果
                    applySolidStyle(pressedDrawable,
                            pressedBackgroundColor == Integer.MAX_VALUE ? backgroundColor : pressedBackgroundColor,
                            pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor);
                    bg.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
            }
            //Api 16前使用旧的方法
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(bg);
            } else {
                // setBackground exists only from API 16, so older versions use this older call.
                view.setBackgroundDrawable(bg);
            }
        }

        //按下时的文字颜色
        if (view instanceof TextView) {
            // The new list has only two entries. Unpressed text takes the TextView's current
            // default colour, and any other per-state text colours it had are replaced.
            if (pressedTextColor != Integer.MAX_VALUE) {
                ColorStateList textColors = ((TextView) view).getTextColors();
                ColorStateList mColorStateList = new ColorStateList(
                        new int[][]{
                                {-android.R.attr.state_pressed},
                                {android.R.attr.state_pressed}
                        },
                        new int[]{
                                textColors.getDefaultColor(),
                                pressedTextColor
                        }
                );
                ((TextView) view).setTextColor(mColorStateList);
            }
        }
    }


    /**
     * 更新代码中的圆角
     *
     * @param cornerRadius 要改变的圆角半径dp
     */
    public void setCornerRadius(int cornerRadius) {
        // Unlike the attribute values, which are already pixels, this takes dp and converts it;
        // for example, 8 at density 2 stores 16. It has no visible effect while any per-corner
        // radius is above 0.
        this.cornerRadius = dp2px(cornerRadius);
        updateBackground();
    }

    /**
     * Per-corner radii win as soon as any one is above 0, and corners left at 0 stay square. For
     * example, a top-left of 12 with the others 0 gives {12,12,0,0,0,0,0,0}, and cornerRadius is
     * ignored.
     */
    public final void applySolidStyle(GradientDrawable gd, int solidColor, int strokeColor) {
        gd.setColor(solidColor);
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
            //设置各个角的圆角弧度
            radii[0] = topLeftRadius;
            radii[1] = topLeftRadius;
            radii[2] = topRightRadius;
            radii[3] = topRightRadius;
            radii[4] = bottomRightRadius;
            radii[5] = bottomRightRadius;
            radii[6] = bottomLeftRadius;
            radii[7] = bottomLeftRadius;
            gd.setCornerRadii(radii);
        } else {
            //设置四个角统一的弧度
            gd.setCornerRadius(cornerRadius);
        }
        // A strokeWidth of 0 draws no border, and a dashWidth of 0 draws a solid rather than
        // dashed line.
        gd.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
    }

    /**
     * This mirrors applySolidStyle, but fills the drawable with a two-stop left-to-right gradient
     * instead of a single colour. It keeps the same corner priority, stroke and dash handling, and
     * writes into the shared radii array.
     */
    public final void applyGradientStyle(GradientDrawable gd, int gradientStartColorTemp,
                                         int gradientEndColorTemp, int strokeColor) {
        gd.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        gd.setColors(new int[]{gradientStartColorTemp, gradientEndColorTemp});
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomRightRadius > 0 || bottomLeftRadius > 0) {
            //设置各个角的圆角弧度
            radii[0] = topLeftRadius;
            radii[1] = topLeftRadius;
            radii[2] = topRightRadius;
            radii[3] = topRightRadius;
            radii[4] = bottomRightRadius;
            radii[5] = bottomRightRadius;
            radii[6] = bottomLeftRadius;
            radii[7] = bottomLeftRadius;
            gd.setCornerRadii(radii);
        } else {
            //设置四个角统一的弧度
            gd.setCornerRadius(cornerRadius);
        }
        gd.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
    }
}
