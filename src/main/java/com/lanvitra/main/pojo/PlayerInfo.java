/*
 * Holds a player's profile, coin balance and score, filled either from name/value strings through
 * setPropertyValues or through individual setters. It is passed between components as a
 * Parcelable. Most string cases trim the value and turn null into a default, and writeToParcel
 * likewise swaps null strings for empty ones before writing. CREATOR is the factory Parcelable
 * requires for reading the written values back.
 */
package com.lanvitra.main.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayerInfo implements Parcelable {
	private Character addressBookPermission;
	/**
	 * Fields without private can be read and written directly by other classes in this package,
	 * bypassing the trimming and defaults in setPropertyValues.
	 */
	int balancedCoins;
	String city;
	String country;
	String countryDateFormat;
	String deviceNumber;
	String emailId;
	String gender;
	String isEmulator;
	String level;
	String mobileNumber;
	String nickName;
	int playerId;
	String playerType;
	String referredBy;
	int score;
	String state;
	String toBeBlocked;

	public PlayerInfo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getBalancedCoins() {
		return balancedCoins;
	}

	public String getCity() {
		return city;
	}

	public String getCountry() {
		return country;
	}

	public String getCountryDateFormat() {
		return countryDateFormat;
	}

	public String getDeviceNumber() {
		return deviceNumber;
	}

	public String getEmailId() {
		return emailId;
	}

	public String getGender() {
		return gender;
	}

	public String getIsEmulator() {
		return isEmulator;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getNickName() {
		return nickName;
	}

	public int getPlayerId() {
		return playerId;
	}

	public String getPlayerType() {
		return playerType;
	}

	public String getReferredBy() {
		return referredBy;
	}

	/**
	 * Boxes the int score, so it never returns null.
	 */
	public Integer getScore() {
		return score;
	}

	public String getState() {
		return state;
	}

	public String getToBeBlocked() {
		return toBeBlocked;
	}

	/**
	 * The setters store values exactly as given, with none of the trimming or null defaults that
	 * setPropertyValues applies.
	 */
	public void setBalancedCoins(int balancedCoins) {
		this.balancedCoins = balancedCoins;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setDeviceNumber(String deviceNumber) {
		this.deviceNumber = deviceNumber;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	

	public void setPlayerType(String playerType) {
		this.playerType = playerType;
	}

	/**
	 * Null handling differs by name. Most string cases trim and use an empty string, isEmulator
	 * falls back to "false", toBeBlocked to "N", and playerId and balancedCoins to 0.
	 * balancedCoins trims before parsing, so " 40 " gives 40, while score parses the raw text,
	 * where " 40 " throws NumberFormatException.
	 */
	public void setPropertyValues(String propertyName, String propertyValue) {
		switch (propertyName) {
		case "playerId":
			this.playerId = propertyValue != null ? Integer.parseInt(propertyValue) : 0;
			break;
		case "nickName":
			this.nickName = propertyValue != null ? propertyValue.trim() : "";
			break;
		case "mobileNumber":
			// Trimmed without a null check, so this case and country expect a non-null value.
			this.mobileNumber = propertyValue.trim();
			break;
		case "country":
			this.country = propertyValue.trim();
			break;
		case "state":
			this.state = propertyValue != null ? propertyValue.trim() : "";
			break;
		case "city":
			this.city = propertyValue != null ? propertyValue.trim() : "";
			break;
		case "emailId":
			this.emailId = propertyValue != null ? propertyValue.trim() : "";
			break;
		case "gender":
			this.gender = propertyValue != null ? propertyValue.trim() : "";
			break;
		case "level":
			this.level = propertyValue != null ? propertyValue.trim() : "";
			break;
		case "addressBookPermission":
			// Keeps only the first character, so "Yes" stores 'Y'; the value must be non-null and
			// non-empty, or charAt(0) throws.
			this.addressBookPermission = propertyValue.charAt(0);
			break;
		case "score":
			this.score = Integer.parseInt(propertyValue);
			break;
		case "balancedCoins":
			this.balancedCoins = propertyValue != null ? Integer.parseInt(propertyValue.trim()) : 0;
			break;
		case "deviceNumber":
			this.deviceNumber = propertyValue != null ? propertyValue.trim() : "";
			break;
		case "referredBy":
			this.referredBy = propertyValue != null ? propertyValue.trim() : "";
			break;
		case "countryDateFormat":
			this.countryDateFormat = propertyValue != null ? propertyValue.trim() : "";
			break;
		case "playerType":
			this.playerType = propertyValue != null ? propertyValue.trim() : "";
			break;
		case "isEmulator":
			this.isEmulator = propertyValue != null ? propertyValue.trim() : "false";
			break;
		case "toBeBlocked":
			this.toBeBlocked = propertyValue != null ? propertyValue.trim() : "N";
			break;
		default:
			break;
		}
	}

	public void setReferredBy(String referredBy) {
		this.referredBy = referredBy;
	}

	public void setScore(int score) {
		this.score = score;
	}

	
	public void setState(String state) {
		this.state = state;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is the contract with the reader: the id and nine strings, then the ints
		// for score and coins, then five more strings. Reading in any other order would shift
		// every later value. Each != 0 test leaves its value unchanged, so zero is written as
		// zero.
		dest.writeInt(this.playerId != 0 ? this.playerId : 0);
		dest.writeString(this.deviceNumber != null ? this.deviceNumber : "");
		dest.writeString(this.nickName != null ? this.nickName : "");
		dest.writeString(this.mobileNumber != null ? this.mobileNumber : "");
		dest.writeString(this.country != null ? this.country : "");

		dest.writeString(this.state != null ? this.state : "");
		dest.writeString(this.city != null ? this.city : "");
		dest.writeString(this.emailId != null ? this.emailId : "");
		dest.writeString(this.gender != null ? this.gender : "");
		dest.writeString(this.level != null ? this.level : "");

		dest.writeInt(this.score != 0 ? this.score : 0);
		dest.writeInt(this.balancedCoins != 0 ? this.balancedCoins : 0);
		dest.writeString(this.referredBy != null ? this.referredBy : "");
		dest.writeString(this.countryDateFormat != null ? this.countryDateFormat : "");
		dest.writeString(this.playerType != null ? this.playerType : "");
		dest.writeString(this.isEmulator);
		dest.writeString(this.toBeBlocked != null ? this.toBeBlocked : "");
	}

	public static final Parcelable.Creator<PlayerInfo> CREATOR = new PlayerInfoCreator();

	
}
