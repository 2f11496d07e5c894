/*
 * Holds one player's ranking on a topic, with text fields for city, state, country and world, each
 * paired with a rank field, plus an overall rank, all set from name/value strings.
 */
package com.lanvitra.main.pojo;

public class PlayerRank {

	private String city;
	private String cityRank;
	private String country;
	private String countryRank;
	private Integer playerId;
	private String rank;
	private String state;
	private String stateRank;
	private String topicDesc;
	/**
	 * Boxed, so the topic id can stay null when no usable value arrives.
	 */
	private Integer topicId;
	private String world;
	private String worldRank;

	public String getCity() {
		return city;
	}

	public String getCityRank() {
		return cityRank;
	}

	public String getCountry() {
		return country;
	}

	public String getCountryRank() {
		return countryRank;
	}

	public Integer getPlayerId() {
		return playerId;
	}

	public String getState() {
		return state;
	}

	public String getStateRank() {
		return stateRank;
	}

	public String getTopicDesc() {
		return topicDesc;
	}

	public Integer getTopicId() {
		return topicId;
	}

	public String getWorld() {
		return world;
	}

	public String getWorldRank() {
		return worldRank;
	}

	/**
	 * playerId is parsed without a null check and throws on null or non-numeric text. A null or
	 * empty topicId leaves that field as it was (null on a new object) instead of failing. Every
	 * other case trims and stores null as an empty string. Ranks stay strings, so "12" is never
	 * checked as a number.
	 */
	public void setPropertyValues(String propertyName, String propertyValue) {
		switch (propertyName) {
		case "playerId":
			this.playerId = Integer.parseInt(propertyValue);
			break;
		case "topicId":
			if (propertyValue != null && !(propertyValue.equals(""))) {
				this.topicId = Integer.parseInt(propertyValue);
			}
			break;
		case "topicDesc":
			this.topicDesc = propertyValue != null ? propertyValue.trim() : "";
			break;

		case "city":
			this.city = propertyValue != null ? propertyValue.trim() : "";
			break;
		case "state":
			this.state = propertyValue != null ? propertyValue.trim() : "";
			break;
		case "country":
			this.country = propertyValue != null ? propertyValue.trim() : "";
			break;
		case "world":
			this.world = propertyValue != null ? propertyValue.trim() : "";
			break;
		case "rank":
			this.rank = propertyValue != null ? propertyValue.trim() : "";
			break;
		case "cityRank":
			this.cityRank = propertyValue != null ? propertyValue.trim() : "";
			break;
		case "stateRank":
			this.stateRank = propertyValue != null ? propertyValue.trim() : "";
			break;
		case "countryRank":
			this.countryRank = propertyValue != null ? propertyValue.trim() : "";
			break;
		case "worldRank":
			this.worldRank = propertyValue != null ? propertyValue.trim() : "";
			break;
		default:
			break;
		}

	}

}
