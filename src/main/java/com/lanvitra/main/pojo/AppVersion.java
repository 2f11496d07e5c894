package com.lanvitra.main.pojo;

public class AppVersion {
	private Character active;

	public Character getActive() {
		return active;
	}


	public void setPropertyValues(String propertyName, String propertyValue) {
		switch (propertyName) {
		case "active":
			// Only the first character after trimming is kept, so " Yes" stores 'Y'; a blank value stores null.
			this.active = propertyValue != null && !propertyValue.trim().isEmpty() ? Character.valueOf(propertyValue.trim().charAt(0)) : null;
			break;
		default:
			break;
		}

	}

}
