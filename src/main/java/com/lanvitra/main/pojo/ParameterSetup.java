/*
 * Holds game and ad parameters, filled from name/value strings by setPropertyValues and passed
 * between components as a Parcelable. Each case picks a default for a null value, so most parsed
 * fields end up holding a value. Fields never named keep Java's defaults of 0 and null.
 * writeToParcel flattens all sixteen fields, and CREATOR is the factory Parcelable requires for
 * the reverse step.
 */
package com.lanvitra.main.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class ParameterSetup implements Parcelable {
	int answerTime;
	int correctAnswerTime;
	int filesPerDay;
	int questionsPerFile;
	int questionTime;
	String showAdView;
	String showAdViewInGame;
	String showAdViewInInter;
	String showAdViewInInterSSEnd;
	String showAdViewInInterSSStart;
	String showFastestPlayer;
	String topicsModifiedDate;
	int tNoOfWinnersToDisplay;
	String topicImageUrl;
	int trFileDuration;
	int trQuestionsPerFile;

	public ParameterSetup() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The int field is boxed on return, so this getter and the other Integer getters here never
	 * return null.
	 */
	public Integer getAnswerTime() {
		return answerTime;
	}

	public Integer getCorrectAnswerTime() {
		return correctAnswerTime;
	}

	public Integer getFilesPerDay() {
		return filesPerDay;
	}

	public Integer getQuestionTime() {
		return questionTime;
	}

	public Integer getQuestionsPerFile() {
		return questionsPerFile;
	}

	public String getShowAdView() {
		return showAdView;
	}

	public String getShowAdViewInGame() {
		return showAdViewInGame;
	}

	public String getShowAdViewInInter() {
		return showAdViewInInter;
	}

	public String getShowAdViewInInterSSEnd() {
		return showAdViewInInterSSEnd;
	}

	public String getShowAdViewInInterSSStart() {
		return showAdViewInInterSSStart;
	}

	public String getShowFastestPlayer() {
		return showFastestPlayer;
	}

	public int getTNoOfWinnersToDisplay() {
		return tNoOfWinnersToDisplay;
	}

	public String getTopicImageUrl() {
		return topicImageUrl;
	}

	public String getTopicsModifiedDate() {
		return topicsModifiedDate;
	}

	public Integer getTrFileDuration() {
		return trFileDuration;
	}

	public Integer getTrQuestionsPerFile() {
		return trQuestionsPerFile;
	}

	/**
	 * Numeric cases map null to 0 and parse without trimming, so " 5" throws
	 * NumberFormatException. Flag cases trim and default to "N", so " Y " is stored as "Y". The
	 * date and image URL fall back to an empty string, and unknown names are ignored.
	 */
	public void setPropertyValues(String propertyName, String propertyValue) {
		switch (propertyName) {
		case "questionTime":
			this.questionTime = propertyValue != null ? Integer.parseInt(propertyValue) : 0;
			break;
		case "answerTime":
			this.answerTime = propertyValue != null ? Integer.parseInt(propertyValue) : 0;
			break;
		case "correctAnswerTime":
			this.correctAnswerTime = propertyValue != null ? Integer.parseInt(propertyValue) : 0;
			break;
		case "questionsPerFile":
			this.questionsPerFile = propertyValue != null ? Integer.parseInt(propertyValue) : 0;
			break;
		case "filesPerDay":
			this.filesPerDay = propertyValue != null ? Integer.parseInt(propertyValue) : 0;
			break;
		case "trQuestionsPerFile":
			this.trQuestionsPerFile = propertyValue != null ? Integer.parseInt(propertyValue) : 0;
			break;
		case "trFileDuration":
			this.trFileDuration = propertyValue != null ? Integer.parseInt(propertyValue) : 0;
			break;
		case "showAdView":
			this.showAdView = propertyValue != null ? propertyValue.trim() : "N";
			break;
		case "showAdViewInGame":
			this.showAdViewInGame = propertyValue != null ? propertyValue.trim() : "N";
			break;
		case "showAdViewInInter":
			this.showAdViewInInter = propertyValue != null ? propertyValue.trim() : "N";
			break;
		case "showAdViewInInterSSStart":
			this.showAdViewInInterSSStart = propertyValue != null ? propertyValue.trim() : "N";
			break;
		case "showAdViewInInterSSEnd":
			this.showAdViewInInterSSEnd = propertyValue != null ? propertyValue.trim() : "N";
			break;
		case "showFastestPlayer":
			this.showFastestPlayer = propertyValue != null ? propertyValue.trim() : "N";
			break;
		case "tNoOfWinnersToDisplay":
			// The value 20 is used only when the input is null; an explicit "0" still stores 0.
			this.tNoOfWinnersToDisplay = propertyValue != null ? Integer.parseInt(propertyValue) : 20;
			break;
		case "topicsModifiedDate":
			this.topicsModifiedDate = propertyValue != null ? propertyValue.trim() : "";
			break;
		case "topicImageUrl":
			this.topicImageUrl = propertyValue != null ? propertyValue.trim() : "";
			break;
		default:
			break;
		}

	}

	/**
	 * Writes the parameter setup to the parcel.
	 */

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The order is seven ints, six flag strings, the winners count, then the date and URL
		// strings, and a reader must consume them in this same sequence. Strings are written as
		// stored, so a flag never set by setPropertyValues travels as null.
		dest.writeInt(this.questionTime);
		dest.writeInt(this.answerTime);
		dest.writeInt(this.correctAnswerTime);
		dest.writeInt(this.filesPerDay);
		dest.writeInt(this.questionsPerFile);
		dest.writeInt(this.trQuestionsPerFile);
		dest.writeInt(this.trFileDuration);
		dest.writeString(this.showAdView);
		dest.writeString(this.showAdViewInGame);
		dest.writeString(this.showAdViewInInter);
		dest.writeString(this.showAdViewInInterSSStart);
		dest.writeString(this.showAdViewInInterSSEnd);
		dest.writeString(this.showFastestPlayer);
		dest.writeInt(this.tNoOfWinnersToDisplay);
		dest.writeString(this.topicsModifiedDate);
		dest.writeString(this.topicImageUrl);
	}

	// Creator that rebuilds instances from parcel data
	public static final Parcelable.Creator<ParameterSetup> CREATOR = new ParameterSetupCreator();

}
