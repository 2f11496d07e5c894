/*
 * Carries a game's timing and file settings between Android components as a Parcelable. Fields are
 * filled through plain setters and flattened by writeToParcel, and the CREATOR field is the
 * factory Parcelable requires for reading them back. Fields without the private modifier can also
 * be reached directly from other classes in this package.
 */
package com.lanvitra.main.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class GameSetting implements Parcelable {

	int fileDuration;
	private String gameFilePath;
	int gameId;
	private int gameWaitInMilliSec;
	int lastQsTimeInAMinute;
	int oneQsAnsDuration;
	private int questionReadFromMinutes;
	private int questionReadFromSeconds;
	int[] questionSpacedAt;
	String roomType;

	public GameSetting() {
	}

	/**
	 * Writes the game settings to the parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// A Parcel stores no field names, so a reader must take these values back in exactly this
		// order and with these types. Adding or moving a field means changing both sides together.
		// Each int is written as is, zero included.
		dest.writeInt(fileDuration != 0 ? fileDuration : 0);
		dest.writeInt(oneQsAnsDuration != 0 ? oneQsAnsDuration : 0);
		dest.writeInt(lastQsTimeInAMinute != 0 ? lastQsTimeInAMinute : 0);
		// writeIntArray records the length before the values so the reader learns the size, and it
		// also accepts a null array.
		dest.writeIntArray(questionSpacedAt);
		// Null strings are sent as empty strings, so a reader gets "" rather than null for
		// roomType and the file path.
		dest.writeString(roomType != null ? roomType : "");
		dest.writeInt(gameId != 0 ? gameId : 0);
		dest.writeInt(getGameWaitInMilliSec() != 0 ? getGameWaitInMilliSec()
				: 0);
		dest.writeInt(getQuestionReadFromMinutes() != 0 ? getQuestionReadFromMinutes()
				: 0);
		dest.writeInt(getQuestionReadFromSeconds() != 0 ? getQuestionReadFromSeconds()
				: 0);
		dest.writeString(getGameFilePath() != null ? getGameFilePath() : "");

	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getFileDuration() {
		return fileDuration;
	}

	public String getGameFilePath() {
		return gameFilePath;
	}

	public int getGameId() {
		return gameId;
	}

	public int getGameWaitInMilliSec() {
		return gameWaitInMilliSec;
	}

	public int getLastQsTimeInAMinute() {
		return lastQsTimeInAMinute;
	}

	public int getOneQsAnsDuration() {
		return oneQsAnsDuration;
	}

	public int getQuestionReadFromMinutes() {
		return questionReadFromMinutes;
	}

	public int getQuestionReadFromSeconds() {
		return questionReadFromSeconds;
	}

	public int[] getQuestionSpacedAt() {
		return questionSpacedAt;
	}

	public String getRoomType() {
		return roomType;
	}

	public void setFileDuration(int fileDuration) {
		this.fileDuration = fileDuration;
	}

	public void setGameFilePath(String gameFilePath) {
		this.gameFilePath = gameFilePath;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setGameWaitInMilliSec(int gameWaitInMilliSec) {
		this.gameWaitInMilliSec = gameWaitInMilliSec;
	}

	public void setLastQsTimeInAMinute(int lastQsTimeInAMinute) {
		this.lastQsTimeInAMinute = lastQsTimeInAMinute;
	}

	public void setOneQsAnsDuration(int oneQsAnsDuration) {
		this.oneQsAnsDuration = oneQsAnsDuration;
	}

	public void setQuestionReadFromMinutes(int questionReadFromMinutes) {
		this.questionReadFromMinutes = questionReadFromMinutes;
	}

	public void setQuestionReadFromSeconds(int questionReadFromSeconds) {
		this.questionReadFromSeconds = questionReadFromSeconds;
	}

	/**
	 * Stores the caller's array itself, not a copy, so later changes to that array show up here
	 * and in the parcel.
	 */
	public void setQuestionSpacedAt(int[] questionSpacedAt) {
		this.questionSpacedAt = questionSpacedAt;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	// Creator that rebuilds instances from parcel data
	public static final Parcelable.Creator<GameSetting> CREATOR = new GameSettingCreator();

}
