/*
 * Holds a date and time as six separately parsed integer parts, each set from a name/value string.
 */
package com.lanvitra.main.pojo;

public class DateAndTime {
	/**
	 * The parts are boxed Integers, so any part not yet set reads as null rather than 0.
	 */
	private Integer currentDay;
	private Integer currentHours;
	private Integer currentMinute;
	private Integer currentMonth;
	private Integer currentSecond;
	private Integer currentYear;

	public Integer getCurrentDay() {
		return currentDay;
	}

	public Integer getCurrentHours() {
		return currentHours;
	}

	public Integer getCurrentMinute() {
		return currentMinute;
	}

	public Integer getCurrentMonth() {
		return currentMonth;
	}

	public Integer getCurrentSecond() {
		return currentSecond;
	}

	public Integer getCurrentYear() {
		return currentYear;
	}

	/**
	 * Each value goes through Integer.parseInt, which throws on null or non-numeric text; unlisted
	 * names are ignored and leave every field untouched.
	 */
	public void setPropertyValues(String propertyName, String propertyValue) {
		switch (propertyName) {
		case "currentDay":
			this.currentDay = Integer.parseInt(propertyValue);
			break;
		case "currentMonth":
			this.currentMonth = Integer.parseInt(propertyValue);
			break;
		case "currentYear":
			this.currentYear = Integer.parseInt(propertyValue);
			break;
		case "currentHours":
			this.currentHours = Integer.parseInt(propertyValue);
			break;
		case "currentMinute":
			this.currentMinute = Integer.parseInt(propertyValue);
			break;
		case "currentSecond":
			this.currentSecond = Integer.parseInt(propertyValue);
			break;
		default:
			break;
		}

	}

}
