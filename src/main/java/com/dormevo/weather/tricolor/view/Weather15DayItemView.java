/*
 * Builds one day's entry in a 15-day forecast by inflating weather_15day_item, adding it as this
 * LinearLayout's only child, and caching its child views. The public setters push values into
 * those cached views. Each setter first checks that its view exists, so an id missing from the
 * layout turns that setter into a no-op. Temperatures go to a Temperature15DayView, weather icons
 * load through Glide, and air-quality text and its colour swatch are coloured by getAqiIndexColor.
 */
package com.dormevo.weather.tricolor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.dormevo.weather.tricolor.R;
import com.dormevo.weather.tricolor.util.YXSomeUtilKt;

public class Weather15DayItemView extends LinearLayout {
    public TextView weekView;
    public TextView dateView;
    public ImageView dayImg;
    public ImageView nightImg;
    public TextView dayWeatherView;
    public TextView nightWeatherView;
    public Temperature15DayView tempView;
    public TextView windOriView;
    public TextView windLevelView;
    public TextView airView;
    public View airColorView;
    public LinearLayout backgroundLayout;

    public Weather15DayItemView(Context context) {
        this(context, null);
    }

    public Weather15DayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    /**
     * defStyleAttr is dropped so that initView runs exactly once, through the two-argument
     * constructor.
     */
    public Weather15DayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }


    public final void initView(Context context, AttributeSet attrs){
        // Inflating without a parent ignores the layout root's own layout params, so explicit
        // params are set before the view is added.
        View view = LayoutInflater.from(context).inflate(R.layout.weather_15day_item, null);
        weekView = view.findViewById(R.id.week);
        dateView = view.findViewById(R.id.date);
        dayWeatherView = view.findViewById(R.id.day_weather);
        nightWeatherView = view.findViewById(R.id.night_weather);
        tempView = view.findViewById(R.id.temp_view);
        windOriView = view.findViewById(R.id.wind_ori);
        windLevelView = view.findViewById(R.id.wind_v);
        dayImg = view.findViewById(R.id.day_img);
        nightImg = view.findViewById(R.id.night_img);
        airColorView = view.findViewById(R.id.air_view);
        airView = view.findViewById(R.id.tv_air);
        backgroundLayout = view.findViewById(R.id.background_layout);

        // The child fills this layout's width and takes the height its content needs.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        addView(view);
    }

    /**
     * Replaces the inner layout's background with a drawable resource; no method here restores the
     * earlier background.
     */
    public void highlight() {
        if(backgroundLayout != null) {
            backgroundLayout.setBackgroundResource(R.drawable.shape_rc_alpha_white_rc40_r270);
        }
    }

    public void setDayTemp(int temp) {
        if(tempView != null) {
            tempView.setTemperatureDay(temp);
        }
    }

    public void setDayWeather(String weather) {
        if(dayWeatherView != null) {
            dayWeatherView.setText(weather);
        }
    }

    public void setDate(String date) {
        if(dateView != null) {
            dateView.setText(date);
        }
    }

    /**
     * getX is relative to the temperature view's own parent and includes its translation,
     * truncated to int. The method returns 0 when the view is missing.
     */
    public int getTempX() {
        if(tempView != null) {
            return (int) tempView.getX();
        } else {
            return 0;
        }
    }

    /**
     * Same as getTempX, for the vertical position.
     */
    public int getTempY() {
        if(tempView != null) {
            return (int) tempView.getY();
        } else {
            return 0;
        }
    }

    /**
     * Passed straight to the temperature view, like setMinTemp and the day and night temperatures.
     */
    public void setMaxTemp(int temp) {
        if(tempView != null) {
            tempView.setMaxTemp(temp);
        }
    }

    public void setMinTemp(int temp) {
        if(tempView != null) {
            tempView.setMinTemp(temp);
        }
    }

    public void setNightTemp(int temp) {
        if(tempView != null) {
            tempView.setTemperatureNight(temp);
        }
    }

    public void setNightWeather(String weather) {
        if(nightWeatherView != null) {
            nightWeatherView.setText(weather);
        }
    }

    public void setWeek(String week) {
        if(weekView != null) {
            weekView.setText(week);
        }
    }

    public void setWindLevel(String level) {
        if(windLevelView != null) {
            windLevelView.setText(level);
        }
    }

    public void setWindOri(String ori) {
        if(windOriView != null) {
            windOriView.setText(ori);
        }
    }
    public void setTvAir( String air) {
        if(airView != null) {
            // A null value hides the text. The non-null branch sets text and colour but not
            // visibility, so hiding is one-way in this class.
            if(air == null) {
                airView.setVisibility(GONE);
            } else {
                airView.setText(air);
                airView.setTextColor(YXSomeUtilKt.getAqiIndexColor(air));
            }
        }
    }
    public void setViewAir( String air) {
        if(airColorView != null) {
            if(air == null) {
                // Same rule as setTvAir: null hides the swatch, and a later non-null value only
                // changes its colour.
                airColorView.setVisibility(GONE);
            } else {
                airColorView.setBackgroundColor(YXSomeUtilKt.getAqiIndexColor(air));
            }

        }
    }
    public void setDayImg(int imgId) {
        if(dayImg != null) {
            // The resource id is loaded through a Glide request scoped to this view, replacing
            // whatever image the ImageView held.
            Glide.with(this)
                    .load(imgId).into(dayImg);
        }
    }
    public void setNightImg(int imgId) {
        if(nightImg != null) {
            Glide.with(this)
                    .load(imgId).into(nightImg);
        }
    }

}
