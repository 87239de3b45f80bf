package in.vallera.utils;

import java.util.Calendar;

public class HelloDateUtils {

	public String getHelloDate() {
		String welcomeMsg = "";
		long timeInMillis = System.currentTimeMillis();
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(timeInMillis);

		// Bounds are exclusive: hours 7 to 11 give Morning, 14 to 17 Afternoon and 20 to 22
		// Evening. Every other hour returns an empty string.
		if(cal1.get(Calendar.HOUR_OF_DAY) > 6 && cal1.get(Calendar.HOUR_OF_DAY) <12){
			welcomeMsg = "Morning";
		}
		else if(cal1.get(Calendar.HOUR_OF_DAY) > 13 && cal1.get(Calendar.HOUR_OF_DAY) <18){
			welcomeMsg = "Afternoon";
		}
		else if(cal1.get(Calendar.HOUR_OF_DAY) > 19 && cal1.get(Calendar.HOUR_OF_DAY) <23){
			welcomeMsg = "Evening";
		}
		return welcomeMsg;
	}
}
