package com.welviro.launcher.go.weatherclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The stored weather record read back after refreshes through the stand-in weather server. */
@RunWith(RobolectricTestRunner.class)
public class YahooWeatherTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private Weather refresh(Uri uri) {
        Weather weather = new YahooWeather(context, uri);
        weather.updateFromServer();
        weather.saveToDatabase(context, uri);
        return new YahooWeather(context, uri);
    }

    @Test
    public void recordKeepsNamesWithSpacesAndMidnightDates() {
        Weather stored = refresh(WeatherProvider.addNewWeatherRecord(context, "New York"));

        assertEquals("New York", stored.getCity());
        assertEquals("United States", stored.getCountry());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Calendar forecast = Calendar.getInstance();
        forecast.setTime(((Weather.Forecast) stored.getForecasts().get(0)).getDate());
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), forecast.get(Calendar.DAY_OF_YEAR));
        assertEquals(0, forecast.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    public void failedFetchesAreRetriedAndNotCountedAsRefresh() {
        // A place the lookup does not know: no WOEID is kept, so the next refresh looks it up again.
        Uri uri = WeatherProvider.addNewWeatherRecord(context, "Atlantis");
        assertNull(refresh(uri).getRefreshDate());
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        String location = cursor.getString(cursor.getColumnIndex("location"));
        cursor.close();
        assertFalse(location, location.contains("woeid=null"));

        // A WOEID the forecast feed does not know.
        ContentValues row = new ContentValues();
        for (String column : new String[] {"source", "condition", "date", "forecast", "other"}) {
            row.put(column, "");
        }
        row.put("location", "city=Atlantis woeid=404");
        Weather stored = refresh(context.getContentResolver().insert(WeatherProvider.WEATHER_CONTENT_URI, row));
        assertNull(stored.getRefreshDate());
        assertEquals(3200, stored.getCode());
    }
}
