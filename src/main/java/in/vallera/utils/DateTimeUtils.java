/*
 * Converts between strings, Date, java.sql.Time and epoch milliseconds using fixed
 * SimpleDateFormat patterns in the default time zone and locale, and shifts instants by calendar
 * months, hours or minutes. Each method builds its own formatter or Calendar, so calls share no
 * state.
 */
package in.vallera.utils;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtils {

	public Date stringToDate(String stringDate){

		Date dateObj = null;
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

		// When parsing fails, the stack trace is printed and null is returned instead of throwing;
		// the two time parsers below behave the same way.
		try {
			dateObj = df.parse(stringDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateObj;
	}

	public java.sql.Time stringToTime(String stringTime){
		Time timeObj = null;
		DateFormat tf = new SimpleDateFormat("HH:mm:ss");
		try {
			Date obj = tf.parse(stringTime);

			// Only time fields are parsed, so the instant falls on the formatter's default day,
			// the epoch day, in the local zone.
			timeObj = new java.sql.Time(obj.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return timeObj;
	}

	public java.sql.Time stringToDateTime(String stringTime){
		Time timeObj = null;
		DateFormat tf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date obj = tf.parse(stringTime);

			// Unlike stringToTime, the Time returned here also carries the date, because every
			// millisecond of the parsed instant is kept.
			timeObj = new java.sql.Time(obj.getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return timeObj;
	}

	public String dateToString(Date date){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(date);
	}

	public String dateToStringDateTime(Date date){
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(date);
	}

	public String timeToString(java.sql.Time time){

		DateFormat tf = new SimpleDateFormat("HH:mm:ss");
		return tf.format(time);
	}

	public String timeToAMPMString(java.sql.Time time){

		// Hours are not zero-padded and minutes are, so 9:05 in the morning prints as "9:05 AM".
		// The AM/PM text follows the default locale.
		DateFormat tf = new SimpleDateFormat("h:mm a");
		return tf.format(time);
	}

	// Not implemented; always returns 0.
	public long stringTimeDiff(String start,String end) {
		long diff = 0;

		return diff;
	}

	public Date nextMonth(Date dateObj,Integer months){
		Date nextDate;
		Calendar c = Calendar.getInstance();
		c.setTime(dateObj);
		// Calendar.add keeps the day of month where it can and clamps it otherwise: the 31st plus
		// one month into a 30-day month gives the 30th. Negative counts move backwards.
		c.add(Calendar.MONTH, months);

		nextDate = c.getTime();

		return nextDate;
	}

	public long nextDate(long currentTime,Integer months){

		long nextDateInMillis = 0;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(currentTime);
		c.add(Calendar.MONTH, months);
		nextDateInMillis = c.getTimeInMillis();

		return nextDateInMillis;
	}

	public long nextHour(long currentTime,Integer hours){

		long nextDateInMillis = 0;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(currentTime);
		c.add(Calendar.HOUR, hours);
		nextDateInMillis = c.getTimeInMillis();

		return nextDateInMillis;
	}

	public long nextMinutes(long currentTime,Integer minutes){

		long nextDateInMillis = 0;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(currentTime);
		c.add(Calendar.MINUTE, minutes);
		nextDateInMillis = c.getTimeInMillis();

		return nextDateInMillis;
	}


	public  String milliSecDate(long timestamp){
		// Gives a two-digit day, the month abbreviation in the default locale and a four-digit
		// year, separated by spaces.
		DateFormat formatter = new SimpleDateFormat("dd MMM yyyy");

		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timestamp);

		return formatter.format(c.getTime());

	}

	public  Date milliSecDateTime(long timestamp){
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timestamp);
		return c.getTime();

	}

}
