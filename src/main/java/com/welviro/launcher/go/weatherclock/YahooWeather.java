/*
 * Keeps Yahoo weather for one city as a Weather subclass, either restored from the first row of a
 * content provider query or started from a city name. updateFromServer looks up the city's WOEID
 * through a YQL geo.places query if none is known yet. It then fetches the forecast XML and reads
 * location, condition and forecasts in that order, since forecasts are filtered against the
 * condition date. saveToDatabase writes the same key=value strings that the *FromString parsers
 * read back, so both sides must keep one format.
 */
package com.welviro.launcher.go.weatherclock;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class YahooWeather extends Weather {
	private static final String SOURCE_NAME = "Yahoo";
	private HttpConnectHelper mHttp;
	/**
	 * Empty means no WOEID is known yet. updateFromServer checks this to decide whether to look
	 * one up before fetching weather.
	 */
	private String mWOEID;

	{
		mWOEID = "";
		mHttp = new HttpConnectHelper();
	}

	public YahooWeather(Context context, Uri uri) {
		// Defaults are set first, so keys missing from the stored strings leave the reset values
		// in place.
		reset();

		Cursor cursor = context.getContentResolver().query(uri, null, null, null,
				null);
		if (cursor != null) {
			// Only the first row of the query is read.
			if (cursor.moveToNext()) {
				getLocationFromString(cursor.getString(cursor
						.getColumnIndex("location")));
				getConditionFromString(cursor.getString(cursor
						.getColumnIndex("condition")));
				getRefreshDateFromString(cursor.getString(cursor
						.getColumnIndex("date")));
				getForecastFromString(cursor.getString(cursor
						.getColumnIndex("forecast")));
				getOtherFromString(cursor.getString(cursor
						.getColumnIndex("other")));
			}
			cursor.close();
		}
	}

	public YahooWeather(String city) {
		super(city);
		reset();
	}

	/**
	 * parseId reads the last path segment as a number and throws if it is not one. So a URI ending
	 * in /5 gives true (update), while a collection URI gives false (insert).
	 */
	private boolean checkUriIsItem(Uri uri) {
		try {
			long id = ContentUris.parseId(uri);
			return (id >= 0);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Compares calendar days only. It copies date1's time of day onto date2, compares, then sets
	 * date2 back to midnight. This mutates date2, which is harmless for forecast dates because
	 * they are built at midnight. Example: date1 10 Mar 14:30 and date2 11 Mar gives 11 Mar 14:30,
	 * so the result is negative.
	 */
	private int compareDate(Date date1, Date date2) {
		if (date1 == null && date2 == null) {
			return 0;
		} else if (date1 == null) {
			return -1;
		} else if (date2 == null) {
			return 1;
		}

		date2.setHours(date1.getHours());
		date2.setMinutes(date1.getMinutes());
		date2.setSeconds(date1.getSeconds());

		int r = date1.compareTo(date2);

		date2.setHours(0);
		date2.setMinutes(0);
		date2.setSeconds(0);

		return r;
	}

	/**
	 * If the date cannot be parsed, mDate becomes null, and getForecastFromElement then keeps no
	 * forecasts at all.
	 */
	private void getConditionFromElement(Element root) {
		Element conditionNode = (Element) root.getElementsByTagName(
				"yweather:condition").item(0);
		NamedNodeMap conditionNodeAttributes = conditionNode.getAttributes();
		if (conditionNodeAttributes != null) {
			try { // for code & temperature: ignore parse errors and keep
					// the previous values
				mCode = Integer.parseInt(conditionNodeAttributes.getNamedItem(
						"code").getNodeValue());
				mTemperature = Integer.parseInt(conditionNodeAttributes
						.getNamedItem("temp").getNodeValue());
			} catch (Exception e) {
			}

			String dateText = conditionNodeAttributes.getNamedItem("date")
					.getNodeValue();
			mDate = getDateFromConditionDateString(dateText);
		}
	}

	private void getConditionFromString(String source) {
		HashMap<String, String> map = getValuesMap(source);
		String dateText, codeText, temperatureText, lowText, highText;

		dateText = map.get("date");
		if (dateText != null) {
			mDate = getDateFromFormatString(dateText);
		}

		codeText = map.get("code");
		if (codeText != null) {
			try {
				mCode = Integer.parseInt(codeText);
			} catch (Exception e) {
			}
		}

		temperatureText = map.get("temperature");
		if (temperatureText != null) {
			try {
				mTemperature = Integer.parseInt(temperatureText);
			} catch (Exception e) {
			}
		}

		lowText = map.get("low");
		if (lowText != null) {
			try {
				mLow = Integer.parseInt(lowText);
			} catch (Exception e) {
			}
		}

		highText = map.get("high");
		if (highText != null) {
			try {
				mHigh = Integer.parseInt(highText);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Expects a weekday, a comma, then exactly six space-separated tokens: day, month
	 * abbreviation, year, h:mm, am/pm and a zone, which is ignored. Example: "Wed, 10 Mar 2010
	 * 2:30 pm CET" gives 10 Mar 2010 14:30. Any other shape or parse error gives null.
	 */
	private Date getDateFromConditionDateString(String dateStr) {
		if (dateStr == null || "".equals(dateStr)) {
			return null;
		}

		String[] strs = dateStr.split(",");
		if (strs.length != 2) {
			return null;
		}

		strs = strs[1].trim().split(" ");
		if (strs.length != 6) {
			return null;
		}

		try {
			int year = Integer.parseInt(strs[2]);
			int month = WeatherClockUtil.getMonthFromAbbreviation(strs[1]);
			int day = Integer.parseInt(strs[0]);

			String[] timestrs = strs[3].split(":");
			int hours = Integer.parseInt(timestrs[0]);
			int minutes = Integer.parseInt(timestrs[1]);
			// convert 12-hour clock to 24-hour clock
			if ("pm".equalsIgnoreCase(strs[4])) {
				if (hours < 12) {
					hours += 12;
				}
			} else if (hours == 12) {
				hours = 0;
			}

			// The Date constructor takes the year as an offset from 1900 and a zero-based month,
			// hence the subtractions.
			return new Date(year - 1900, month - 1, day, hours, minutes, 0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Expects three tokens such as "10 Mar 2010"; the result is at midnight, as compareDate relies
	 * on.
	 */
	private Date getDateFromForecastDateString(String dateStr) {
		if (dateStr == null || "".equals(dateStr)) {
			return null;
		}

		String[] strs = dateStr.trim().split(" ");
		if (strs.length != 3) {
			return null;
		}

		try {
			int year = Integer.parseInt(strs[2]);
			int month = WeatherClockUtil.getMonthFromAbbreviation(strs[1]);
			int day = Integer.parseInt(strs[0]);

			return new Date(year - 1900, month - 1, day);
		} catch (Exception e) {
			return null;
		}
	}

	private Date getDateFromFormatString(String dateStr) {
		if (dateStr == null || "".equals(dateStr)) {
			return null;
		}

		// Reads the five dash-separated fields written by the DATE_FORMAT ("yyyy-MM-dd-HH-mm") in
		// saveToDatabase. Fewer fields throw inside the try and yield null.
		String[] dateStrs = dateStr.split("-");

		try {
			int year = Integer.parseInt(dateStrs[0]);
			int month = Integer.parseInt(dateStrs[1]);
			int day = Integer.parseInt(dateStrs[2]);
			int hours = Integer.parseInt(dateStrs[3]);
			int minutes = Integer.parseInt(dateStrs[4]);
			return new Date(year - 1900, month - 1, day, hours, minutes, 0);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * For each forecast node, a node dated on mDate's day only refreshes today's low and high.
	 * Later days become Forecast entries, while earlier days and unparsable dates are dropped. A
	 * missing attribute throws out to parseYahooWeatherData.
	 */
	private void getForecastFromElement(Element root) {
		mForecasts.clear();

		String dayText, dateText, lowText, highText, codeText;

		NodeList forecastNodeList = root.getElementsByTagName("yweather:forecast");
		for (int i = 0; i < forecastNodeList.getLength(); i++) {
			NamedNodeMap forecastNodeAttributes = forecastNodeList.item(i)
					.getAttributes();

			dayText = forecastNodeAttributes.getNamedItem("day").getNodeValue();
			dateText = forecastNodeAttributes.getNamedItem("date")
					.getNodeValue();
			lowText = forecastNodeAttributes.getNamedItem("low").getNodeValue();
			highText = forecastNodeAttributes.getNamedItem("high")
					.getNodeValue();
			codeText = forecastNodeAttributes.getNamedItem("code")
					.getNodeValue();

			Date date = getDateFromForecastDateString(dateText);
			if (mDate != null && date != null) {
				// A bad number on the current day keeps the previous low and high.
				if (compareDate(mDate, date) == 0) {
					try {
						mLow = Integer.parseInt(lowText);
						mHigh = Integer.parseInt(highText);
					} catch (Exception e) {
					}
				} else if (compareDate(mDate, date) < 0) {
					try {
						int day = WeatherClockUtil
								.getDayOfWeekFromAbbreviation(dayText);
						int code = Integer.parseInt(codeText);
						int low = Integer.parseInt(lowText);
						int high = Integer.parseInt(highText);

						Forecast forecast = new Forecast(day, date,
								code, low, high);
						this.mForecasts.add(forecast);
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * Entries are separated by ';' as saveToDatabase writes them. The trailing ';' leaves a final
	 * empty entry, which the empty-field check skips. An entry whose date fails to parse is still
	 * added, with a null date.
	 */
	private void getForecastFromString(String source) {
		String[] forecastStrs = source.split(";");
		String dayText, dateText, codeText, lowText, highText;

		String forecastStr;
		HashMap<String, String> map;
		for (int i = 0; i < forecastStrs.length; i++) {
			forecastStr = forecastStrs[i];
			map = getValuesMap(forecastStr);

			dayText = map.get("day");
			dateText = map.get("date");
			codeText = map.get("code");
			lowText = map.get("low");
			highText = map.get("high");

			if (dayText == null || "".equals(dayText) || dateText == null
					|| "".equals(dateText) || codeText == null
					|| "".equals(codeText) || lowText == null
					|| "".equals(lowText) || highText == null
					|| "".equals(highText)) {
				continue;
			}

			try {
				int day = Integer.parseInt(dayText);
				Date date = getDateFromFormatString(dateText);
				int code = Integer.parseInt(codeText);
				int low = Integer.parseInt(lowText);
				int high = Integer.parseInt(highText);

				Forecast forecast = new Forecast(day, date, code, low,
						high);
				this.mForecasts.add(forecast);
			} catch (Exception e) {
			}
		}
	}

	private void getLocationFromElement(Element root) {
		Element locationNode = (Element) root.getElementsByTagName(
				"yweather:location").item(0);
		NamedNodeMap locationNodeAttributes = locationNode.getAttributes();
		if (locationNodeAttributes != null) {
			mCity = locationNodeAttributes.getNamedItem("city").getNodeValue();
			mRegion = locationNodeAttributes.getNamedItem("region")
					.getNodeValue();
			mCountry = locationNodeAttributes.getNamedItem("country")
					.getNodeValue();
		}
	}

	/**
	 * Only keys present in the string overwrite fields. A repeated key keeps its last value, as
	 * getValuesMap stores it.
	 */
	private void getLocationFromString(String source) {
		HashMap<String, String> map = getValuesMap(source);
		String cityStr, regionStr, countryStr, woeidStr;

		cityStr = map.get("city");
		if (cityStr != null) {
			mCity = cityStr;
		}

		regionStr = map.get("region");
		if (regionStr != null) {
			mRegion = regionStr;
		}

		countryStr = map.get("country");
		if (countryStr != null) {
			mCountry = countryStr;
		}

		woeidStr = map.get("woeid");
		if (woeidStr != null) {
			mWOEID = woeidStr;
		}
	}

	private void getOtherFromElement(Element root) {
	}

	private void getOtherFromString(String source) {
	}

	private void getRefreshDateFromString(String source) {
		// An empty or malformed value sets mRefresh to null.
		mRefresh = getDateFromFormatString(source);
	}

	private HashMap<String, String> getValuesMap(String source) {
		HashMap<String, String> map = new HashMap<String, String>();

		if (source == null || "".equals(source)) {
			return map;
		}

		// Expects space-separated key=value tokens; a value may hold spaces ("city=New York"), as
		// a token only starts at a space followed by a key and '='. A token that does not split
		// into exactly two parts on '=' is skipped, and a repeated key keeps its last value.
		String[] items = source.trim().split(" (?=[a-z]+=)");
		String[] values;
		for (int i = 0; i < items.length; i++) {
			// A token written with an empty value, such as "date=", splits into one part because
			// trailing empty strings are dropped, so the key is left out.
			values = items[i].split("=");
			if (values.length != 2) {
				continue;
			}

			map.put(values[0], values[1]);
		}

		return map;
	}

	/**
	 * Returns the text of the first woeid element, or null if the document is null or has no such
	 * element.
	 */
	private String parseYahooWOEIDData(Document document) {
		String woeid = null;

		if (document != null) {
			try {
				Element root = document.getDocumentElement();
				root.normalize();

				woeid = root.getElementsByTagName("woeid").item(0)
						.getFirstChild().getNodeValue();
			} catch (Exception e) {
			}
		}

		return woeid;
	}

	/**
	 * Any exception ends the parse with false. Fields already set by earlier steps keep their new
	 * values.
	 */
	private boolean parseYahooWeatherData(Document document) {
		if (document != null) {
			try {
				Element root = document.getDocumentElement();
				root.normalize();

				getLocationFromElement(root);
				getConditionFromElement(root);
				getForecastFromElement(root);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	private boolean queryWOEIDFromServer() {
		if (mCity == null || "".equals(mCity)) {
			return false;
		}

		try {
			// The city is URL-encoded inside a quoted YQL text filter and the answer is requested
			// as XML.
			String url = "http://query.yahooapis.com/v1/public/yql?q=select%20*%20from%20geo.places%20where%20text%3D%22"
					+ URLEncoder.encode(mCity, "UTF-8") + "%22&format=xml";
			// A failed lookup keeps the WOEID empty, so the next update looks it up again.
			String woeid = parseYahooWOEIDData(mHttp.getDocumentFromURL(url));
			if (woeid != null && !"".equals(woeid)) {
				mWOEID = woeid;
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Fetches with whatever mWOEID holds, so callers check first that it is not empty.
	 */
	private boolean queryYahooWeatherFromServer() {
		try {
			String url = String.format(
					"http://weather.yahooapis.com/forecastrss?w=%s&u=c",
					mWOEID);
			Document document = mHttp.getDocumentFromURL(url);
			return parseYahooWeatherData(document);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Clears the condition, dates and forecasts but keeps the location and WOEID.
	 */
	private void reset() {
		mCode = 3200;
		mTemperature = 0;
		mLow = 0;
		mHigh = 0;
		mDate = null;
		mRefresh = null;
		mForecasts.clear();
	}

	@Override
	public void saveToDatabase(Context context, Uri uri) {
		ContentValues cv = new ContentValues();

		cv.put("source", SOURCE_NAME);

		// Values are joined with single spaces. getValuesMap splits only before a lowercase key
		// followed by '=', so a city such as "New York" survives, but a value containing '=' is
		// dropped on reading.
		cv.put("location", String.format("city=%s region=%s country=%s woeid=%s",
				mCity, mRegion, mCountry, mWOEID));

		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		// A null date is written as an empty value, which reads back as a missing key.
		String date = (mDate == null ? "" : format.format(mDate));
		cv.put("condition", String.format("date=%s code=%d temperature=%d low=%d high=%d",
				date, mCode, mTemperature, mLow, mHigh));

		date = (mRefresh == null ? "" : format.format(mRefresh));
		cv.put("date", date);

		String forecast = "";
		for (int i = 0; i < mForecasts.size(); i++) {
			// Each entry ends with ';', which getForecastFromString splits on.
			forecast += ((Forecast) mForecasts.get(i)).getForecastInfo();
			forecast += ";";
		}

		cv.put("forecast", forecast);
		cv.put("other", "");

		if (checkUriIsItem(uri)) {
			context.getContentResolver().update(uri, cv, null, null);
		} else {
			context.getContentResolver().insert(uri, cv);
		}
	}

	@Override
	public void updateFromServer() {
		// A lookup that fails leaves mWOEID empty, and the weather fetch below is then skipped.
		if ("".equals(mWOEID)) {
			queryWOEIDFromServer();
		}

		// The refresh time is stamped only when the weather was fetched and read.
		if (!"".equals(mWOEID) && queryYahooWeatherFromServer()) {
			mRefresh = new Date(System.currentTimeMillis());
		}
	}
}
