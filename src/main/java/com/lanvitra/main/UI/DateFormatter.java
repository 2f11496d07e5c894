/*
 * Parses a UTC timestamp text once, in the constructor, into the Date returned by getDate, and
 * turns Dates into text with SimpleDateFormat. The formatting methods do not use that parsed date;
 * each formats the Date it is given. format uses the stored pattern and suffix, and the other
 * methods take a pattern on each call.
 */
package com.lanvitra.main.UI;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatter {
	private String dateText = null;
	private String pattern = null;
	private String suffix = null;
	private Date date = null;
	/**
	 * This is the input layout the constructor expects: seconds precision, a literal T and no zone
	 * part, read as UTC.
	 */
	final static String dateFormat = "yyyy-MM-dd'T'HH:mm:ss";
	public DateFormatter(String dateText, String pattern, String suffix) {
		super();
		this.dateText = dateText;
		this.pattern = pattern;
		this.suffix = suffix;
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			// Text that does not match is ignored silently, so date stays null and getDate returns
			// null.
			this.date = sdf.parse(this.dateText);
		} catch (ParseException e) {
		}
	}

	public String format(Date date) {
		// A null or empty pattern falls back to day, short month name and year. The suffix is
		// appended as more pattern text, so it must be a valid pattern fragment, and the result is
		// in the device's default zone.
		String correctedPattern = (this.pattern == null ||this.pattern.equals("") ? "d' 'MMM' 'yyyy" : this.pattern);		 
		SimpleDateFormat sf = new SimpleDateFormat(correctedPattern + suffix);
		sf.setTimeZone(TimeZone.getDefault());
		return (date != null ? sf.format(date) : "");
	}
	

	public String formatWithOffset(Date date, int offsetMinutes, String pattern) {
		String result = "";
		if (date != null) {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			c.add(Calendar.MINUTE, offsetMinutes);	
			result = sdf.format(c.getTime());		
		}
		return result;
	}
	
	public String formatInZone(Date date, String pattern) {	
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		sdf.setTimeZone(TimeZone.getDefault());
		return (date != null ? sdf.format(date) : "");	
	}
	
	public Date getDate(){
		return date;
	}

	public String formatLocal(Date date, String pattern) {	
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		sdf.setTimeZone(TimeZone.getDefault());
		return (date != null ? sdf.format(date) : "");	
	}
}
