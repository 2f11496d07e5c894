/*
 * Describes one topic a player has played, filled from name/value strings; only the topic's id,
 * description and group have getters.
 */
package com.lanvitra.main.pojo;

public class PlayerFavoriteTopic {

	private Integer noOfTimesPlayed;
	private Integer playerID;
	private String topicDesc;
	private String topicGroup;
	private Integer topicID;

	public String getTopicDesc() {
		return topicDesc;
	}

	public String getTopicGroup() {
		return topicGroup;
	}

	public Integer getTopicID() {
		return topicID;
	}

	/**
	 * The three numeric names are parsed with parseInt and throw on null or non-numeric text; the
	 * two text fields are kept exactly as given, null included.
	 */
	public void setPropertyValues(String propertyName, String propertyValue) {
		switch (propertyName) {
		case "playerID":
			this.playerID = Integer.parseInt(propertyValue);
			break;
		case "topicID":
			this.topicID = Integer.parseInt(propertyValue);
			break;
		case "noOfTimesPlayed":
			this.noOfTimesPlayed = Integer.parseInt(propertyValue);
			break;
		case "topicDesc":
			this.topicDesc = propertyValue;
			break;
		case "topicGroup":
			this.topicGroup = propertyValue;
			break;
		default:
			break;
		}

	}
	
}
