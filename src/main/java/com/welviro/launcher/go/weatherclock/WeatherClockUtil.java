/*
 * Static helpers for the weather clock: lookup tables from numeric codes to Android string and
 * drawable resource ids, parsers for English day and month abbreviations, a same-day check, and a
 * reverse geocoder that turns coordinates into Address objects. Each table is a list of {key,
 * resourceId} pairs searched linearly by key, so entries need not be contiguous and the first
 * match wins. Each lookup has its own fallback when no key matches. getFromLocation does network
 * I/O and JSON parsing while the caller waits, and reports I/O and JSON failures by returning
 * fewer or no addresses rather than throwing.
 */
package com.welviro.launcher.go.weatherclock;

import android.content.Context;
import android.location.Address;

import com.welviro.launcher.go.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherClockUtil {

	/**
	 * Maps weekday numbers 0 (Sunday) to 6 (Saturday) to name strings, the same numbering
	 * getDayOfWeekFromAbbreviation produces.
	 */
	public static final int[][] sDayOfWeekMap = {
			{0, R.string.sunday},
			{1, R.string.monday},
			{2, R.string.tuesday},
			{3, R.string.wednesday},
			{4, R.string.thursday},
			{5, R.string.friday},
			{6, R.string.saturday}
    };

	/**
	 * Pairs each single digit 0 to 9 with its own drawable.
	 */
	public static final int[][] sTimeImageMap = {
			{0, R.drawable.weather_number0},
			{1, R.drawable.weather_number1},
			{2, R.drawable.weather_number2},
			{3, R.drawable.weather_number3},
			{4, R.drawable.weather_number4},
			{5, R.drawable.weather_number5},
			{6, R.drawable.weather_number6},
			{7, R.drawable.weather_number7},
			{8, R.drawable.weather_number8},
			{9, R.drawable.weather_number9}
	};
	
	/**
	 * Maps condition codes 0 to 47 plus 3200 to description strings; some codes share a string,
	 * for example 11 and 12 both give showers, and 3200 gives not_available.
	 */
	public static final int[][] sWeatherTextMap = {
        {0, R.string.tornado},
        {1, R.string.tropical_storm},
        {2, R.string.hurricane},
        {3, R.string.severe_thunderstorms},
        {4, R.string.thunderstorms},
        {5, R.string.mixed_rain_and_snow},
        {6, R.string.mixed_rain_and_sleet},
        {7, R.string.mixed_snow_and_sleet},
        {8, R.string.freezing_drizzle},
        {9, R.string.drizzle},
        {10, R.string.freezing_rain},
        {11, R.string.showers},
        {12, R.string.showers},
        {13, R.string.snow_flurries},
        {14, R.string.light_snow_showers},
        {15, R.string.blowing_snow},
        {16, R.string.snow},
        {17, R.string.hail},
        {18, R.string.sleet},
        {19, R.string.dust},
        {20, R.string.foggy},
        {21, R.string.haze},
        {22, R.string.smoky},
        {23, R.string.blustery},
        {24, R.string.windy}, 
        {25, R.string.cold}, 
        {26, R.string.cloudy},
        {27, R.string.mostly_cloudy_night},
        {28, R.string.mostly_cloudy_day},
        {29, R.string.partly_cloudy_night},
        {30, R.string.partly_cloudy_day},
        {31, R.string.clear_night},
        {32, R.string.sunny},
        {33, R.string.fair_night},
        {34, R.string.fair_day},
        {35, R.string.mixed_rain_and_hail},
        {36, R.string.hot},
        {37, R.string.isolated_thunderstorms},
        {38, R.string.scattered_thunderstorms},
        {39, R.string.scattered_thunderstorms},
        {40, R.string.scattered_showers},
        {41, R.string.heavy_snow},
        {42, R.string.scattered_snow_showers},
        {43, R.string.heavy_snow},
        {44, R.string.partly_cloudy_day},
        {45, R.string.thundershowers},
        {46, R.string.snow_showers},
        {47, R.string.isolated_thundershowers},
        {3200, R.string.not_available}
	};
	
	/**
	 * Uses the same codes as sWeatherTextMap, each mapped to a weather_view drawable; many codes
	 * share an image, for example 0, 1 and 2 all give weather_view4, and 3200 gives weather_view0.
	 */
	public static final int[][] sWeatherImageMap = {
        {0, R.drawable.weather_view4},
        {1, R.drawable.weather_view4},
        {2, R.drawable.weather_view4},
        {3, R.drawable.weather_view6},
        {4, R.drawable.weather_view6},
        {5, R.drawable.weather_view7},
        {6, R.drawable.weather_view7},
        {7, R.drawable.weather_view7},
        {8, R.drawable.weather_view5},
        {9, R.drawable.weather_view5},
        {10, R.drawable.weather_view5},
        {11, R.drawable.weather_view3},
        {12, R.drawable.weather_view3},
        {13, R.drawable.weather_view8},
        {14, R.drawable.weather_view8}, 
        {15, R.drawable.weather_view8},
        {16, R.drawable.weather_view8},
        {17, R.drawable.weather_view8},
        {18, R.drawable.weather_view8},
        {19, R.drawable.weather_view4},
        {20, R.drawable.weather_view4},
        {21, R.drawable.weather_view4},
        {22, R.drawable.weather_view4},
        {23, R.drawable.weather_view4},
        {24, R.drawable.weather_view4},
        {25, R.drawable.weather_view4},
        {26, R.drawable.weather_view4},
        {27, R.drawable.weather_view2},
        {28, R.drawable.weather_view2},
        {29, R.drawable.weather_view2},
        {30, R.drawable.weather_view2},
        {31, R.drawable.weather_view1},
        {32, R.drawable.weather_view1},
        {33, R.drawable.weather_view2},
        {34, R.drawable.weather_view2},
        {35, R.drawable.weather_view7},
        {36, R.drawable.weather_view1},
        {37, R.drawable.weather_view6},
        {38, R.drawable.weather_view6},
        {39, R.drawable.weather_view6},
        {40, R.drawable.weather_view5},
        {41, R.drawable.weather_view8},
        {42, R.drawable.weather_view8},
        {43, R.drawable.weather_view8},
        {44, R.drawable.weather_view2},
        {45, R.drawable.weather_view6},
        {46, R.drawable.weather_view8},
        {47, R.drawable.weather_view6},
        {3200, R.drawable.weather_view0},
	};
	
    /**
     * A linear search on the first column; a day outside 0 to 6 yields an empty string rather than
     * an exception.
     */
    public static String getDayOfWeek(Context context, int day) {
        for (int i = 0; i < sDayOfWeekMap.length; ++i) {
            if (sDayOfWeekMap[i][0] == day) {
                return context.getString(sDayOfWeekMap[i][1]);
            }
        }

        return "";
    }
    
    /**
     * Case-insensitive match on three-letter English names, so "wed" gives 3. Unknown or null
     * input also gives 0, which cannot be told apart from Sunday.
     */
    public static int getDayOfWeekFromAbbreviation(String abbreviation) {
        int day = 0;

        if ("Sun".equalsIgnoreCase(abbreviation)) {
            day = 0;
        } else if ("Mon".equalsIgnoreCase(abbreviation)) {
            day = 1;
        } else if ("Tue".equalsIgnoreCase(abbreviation)) {
            day = 2;
        } else if ("Wed".equalsIgnoreCase(abbreviation)) {
            day = 3;
        } else if ("Thu".equalsIgnoreCase(abbreviation)) {
            day = 4;
        } else if ("Fri".equalsIgnoreCase(abbreviation)) {
            day = 5;
        } else if ("Sat".equalsIgnoreCase(abbreviation)) {
            day = 6;
        }

        return day;
    }	    
    
    /**
     * Looks up places for a coordinate pair over HTTPS and returns at most maxResult Address
     * objects in an untyped List. The coordinates are appended using Double's default string form.
     */
    public static List getFromLocation(double latitude, double longitude, int maxResult) {
    	String url = "https://maps.google.com/maps/geo?q=" + latitude + "," + longitude + "&output=json&sensor=false";
    	
    	String response = "";
    	List<Address> addresses = new ArrayList<Address>();
    	
    	// java.net's https: the Apache client's https socket factory clashes with the platform's
    	// own copy of those classes.
    	try (BufferedReader buffer = new BufferedReader(new InputStreamReader(
					new URL(url).openStream()))) {
			String line;
			while ((line = buffer.readLine()) != null) {
				// Lines are joined without their line breaks, and JSON needs none between tokens.
				response += line;
			}
    	} catch (IOException ex) {
    		// After an I/O failure the response is empty or partial, so the JSON parse below fails
    		// and an empty list is returned.
    		ex.printStackTrace();
    	}
    	
    	JSONObject root = null;
    	try 
        { root = new JSONObject(response);}
        catch (JSONException e)
        {return addresses;}      
               
    	// A reply with no Placemark array also yields an empty list.
    	JSONArray placemarks = null;
    	try 
        {placemarks = root.getJSONArray("Placemark");}
        catch(JSONException e)
        {return addresses;}
       	
        for (int index = 0; index < placemarks.length(); index++)
        {
        	// Caps the result count; a maxResult of 0 or less returns no addresses.
        	if (index >= maxResult)
        		break;
        
        	try 
            {    	
		       	Address address = new Address(new Locale("en"));
			 
		        String locationAddress;
		        JSONObject placemark;
			 
		        placemark = placemarks.getJSONObject(index);
			 
			    // Keeps only the text before the first comma, so "Main St, Springfield" becomes
			    // "Main St".
			    locationAddress = placemark.getString("address");
			    if (locationAddress.contains(","))
			    	locationAddress = locationAddress.split(",")[0];
			   	address.setAddressLine(0, locationAddress);
			   
			   	JSONObject addressdetails = placemark.getJSONObject("AddressDetails");
		        JSONObject country = addressdetails.getJSONObject("Country");
				   
				address.setCountryName(country.getString("CountryName"));
				address.setCountryCode(country.getString("CountryNameCode"));
			
			    JSONObject adminarea = country.getJSONObject("AdministrativeArea");
				   
				address.setAdminArea(adminarea.getString("AdministrativeAreaName"));

				// When a sub-area exists, adminarea is rebound to it, so Locality is read from the
				// sub-area; otherwise it comes from the administrative area itself.
				if (adminarea.has("SubAdministrativeArea"))
				{
					adminarea = adminarea.getJSONObject("SubAdministrativeArea");
					   
					address.setSubAdminArea(adminarea.getString("SubAdministrativeAreaName"));
				}
					   
				JSONObject locality = adminarea.getJSONObject("Locality");
					   
				address.setLocality(locality.getString("LocalityName"));
				// Reached only when every key was found; a missing key throws before this point,
				// and that placemark is skipped rather than added half-filled.
				addresses.add(address);
            }
            catch (JSONException ex)
            {
            	ex.printStackTrace();
            }
        }
    	
    	return addresses;
   }
    
    /**
     * Months are 1-based here (January is 1), unlike java.util.Date; unknown or null input returns
     * 0.
     */
    public static int getMonthFromAbbreviation(String abbreviation) {
        int month = 0;

        if ("Jan".equalsIgnoreCase(abbreviation)) {
            month = 1;
        } else if ("Feb".equalsIgnoreCase(abbreviation)) {
            month = 2;
        } else if ("Mar".equalsIgnoreCase(abbreviation)) {
            month = 3;
        } else if ("Apr".equalsIgnoreCase(abbreviation)) {
            month = 4;
        } else if ("May".equalsIgnoreCase(abbreviation)) {
            month = 5;
        } else if ("Jun".equalsIgnoreCase(abbreviation)) {
            month = 6;
        } else if ("Jul".equalsIgnoreCase(abbreviation)) {
            month = 7;
        } else if ("Aug".equalsIgnoreCase(abbreviation)) {
            month = 8;
        } else if ("Sep".equalsIgnoreCase(abbreviation)) {
            month = 9;
        } else if ("Oct".equalsIgnoreCase(abbreviation)) {
            month = 10;
        } else if ("Nov".equalsIgnoreCase(abbreviation)) {
            month = 11;
        } else if ("Dec".equalsIgnoreCase(abbreviation)) {
            month = 12;
        }

        return month;
    }
    
	/**
	 * Returns 0, not a resource id, for anything outside 0 to 9, so a multi-digit number must be
	 * split into digits first.
	 */
	public static int getTimeImageID(int num) {
		for (int i = 0; i < sTimeImageMap.length; ++i) {
			if (sTimeImageMap[i][0] == num) {
				return sTimeImageMap[i][1];
			}
		}
		return 0;
	}
	
	public static int getWeatherImageId(int code) {
		for (int i = 0; i < sWeatherImageMap.length; ++i) {
			if (sWeatherImageMap[i][0] == code) {
				return sWeatherImageMap[i][1];
			}
		}
		
		// Unknown codes fall back to this drawable rather than to 0, so a resource id comes back
		// for every code.
		return R.drawable.img_doremilogo;
	}

    public static String getWeatherText(Context context, int code) {
        for (int i = 0; i < sWeatherTextMap.length; ++i) {
            if (sWeatherTextMap[i][0] == code) {
                return context.getString(sWeatherTextMap[i][1]);
            }
        }
        
        return "";
    }
	
    /**
     * Compares year, month and day of month of the two dates in the device's default time zone,
     * using the deprecated Date getters; a null date never counts as today.
     */
    public static boolean isToday(Date date) {
		if (date != null) {
			Date today = new Date(System.currentTimeMillis());
	
			if (today.getYear() == date.getYear() &&
					today.getMonth() == date.getMonth() &&
					today.getDate() == date.getDate()) {					
				return true;
			}
		}
		
		return false;	
    }
}
