/*
 * Returns a greeting word for the current local hour; the bounds are exclusive, so hours 7–11 give
 * "Morning", 14–17 give "Afternoon" and 20–22 give "Evening", while any other hour, such as 6 or
 * 12, gives an empty string.
 */
package in.vallera.utils;

import java.util.Calendar;

public class HelloDateUtils {

	public String getHelloDate() {
		String welcomeMsg = "";
		long timeInMillis = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);

		if(calendar.get(Calendar.HOUR_OF_DAY) > 6 && calendar.get(Calendar.HOUR_OF_DAY) <12){
			welcomeMsg = "Morning";
		}
		else if(calendar.get(Calendar.HOUR_OF_DAY) > 13 && calendar.get(Calendar.HOUR_OF_DAY) <18){
			welcomeMsg = "Afternoon";
		}
		else if(calendar.get(Calendar.HOUR_OF_DAY) > 19 && calendar.get(Calendar.HOUR_OF_DAY) <23){
			welcomeMsg = "Evening";
		}
		return welcomeMsg;
	}
}
