/*
 * Holds one snapshot of weather for a place: city, region, country, current condition code and
 * temperature, the day's low and high, a list of forecasts and the time of the last refresh.
 * Subclasses fill the protected fields by implementing updateFromServer and persist them through
 * saveToDatabase, and callers read the result through the getters. The inner Forecast holds one
 * day's code, low, high, date and weekday and can render itself as a line of text.
 */
package com.welviro.launcher.go.weatherclock;

import android.content.Context;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class Weather {

	protected Date mDate;
	
	protected String mSource = "";
	
	protected String mCity = "";
	
	protected String mRegion = "";
	
	protected String mCountry = "";
	
	protected Date mRefresh;
	
	protected int mCode = 0;
	
	protected int mTemperature = 0;
		
	protected int mLow = 0;
		
	protected int mHigh = 0;
	
	protected List mForecasts = new ArrayList();

	/**
	 * "HH" gives hours 0 to 23, so midnight is written as 00 and reads back on the same day.
	 */
	public static final String DATE_FORMAT = "yyyy-MM-dd-HH-mm";
	
	public Weather() {
	}

	public Weather(String city) {
		mCity = city;
	}

	public String getCity() {
		return mCity;
	}

	public int getCode() {
		return mCode;
	}

	public String getCountry() {
		return mCountry;
	}

	public Date getDate() {
		return mDate;
	}
	
	/**
	 * Hands back the list itself, so changes made by a caller show up in this object.
	 */
	public List getForecasts() {
		return mForecasts;
	}

	public int getHigh() {
		return mHigh;
	}

	public int getLow() {
		return mLow;
	}

	public Date getRefreshDate() {
		return mRefresh;
	}

	public String getRegion() {
		return mRegion;
	}

	public int getTemperature() {
		return mTemperature;
	}

	public abstract void saveToDatabase(Context context, Uri id);

	public abstract void updateFromServer();

	/**
	 * Non-static, so each Forecast is created through, and tied to, an enclosing Weather instance.
	 */
	public class Forecast {

		private Date mDate;

		private int mCode;

		private int mHigh;

		private int mLow;

		private int mDayOfWeek;

		public Forecast(int day, Date date, int code, int low, int high) {
			this.mDayOfWeek = day;
			this.mDate = date;
			this.mCode = code;
			this.mLow = low;
			this.mHigh = high;
		}

		public int getCode() {
			return mCode;
		}

		public Date getDate() {
			return mDate;
		}

		public int getDayOfWeek() {
			return mDayOfWeek;
		}

		public String getForecastInfo() {
			SimpleDateFormat format = new SimpleDateFormat(Weather.DATE_FORMAT);
			// With no date the field is left empty, giving for example day=1 date= code=32 low=10
			// high=20.
			String date = mDate == null ? "" : format.format(mDate);

			return String.format("day=%d date=%s code=%d low=%d high=%d",
					mDayOfWeek, date, mCode, mLow, mHigh);
		}

		public int getHigh() {
			return mHigh;
		}

		public int getLow() {
			return mLow;
		}
	}
}
