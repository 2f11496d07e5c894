/*
 * Rebuilds PlayerInfo objects from a Parcel for the Parcelable mechanism; createFromParcel returns
 * a new instance from readPlayerInfo and newArray returns an empty typed array.
 */
package com.lanvitra.main.pojo;

import android.os.Parcel;
import android.os.Parcelable;

final class PlayerInfoCreator implements Parcelable.Creator {

    /**
     * Reads one int, nine strings, two ints and five strings in that order; Parcel reads are
     * positional, so the order must match how the object was written or values land in the wrong
     * fields.
     */
    public PlayerInfo readPlayerInfo(Parcel parcel) {
        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.playerId = parcel.readInt();
        playerInfo.deviceNumber = parcel.readString();
        playerInfo.nickName = parcel.readString();
        playerInfo.mobileNumber = parcel.readString();
        playerInfo.country = parcel.readString();
        playerInfo.state = parcel.readString();
        playerInfo.city = parcel.readString();
        playerInfo.emailId = parcel.readString();
        playerInfo.gender = parcel.readString();
        playerInfo.level = parcel.readString();
        playerInfo.score = parcel.readInt();
        playerInfo.balancedCoins = parcel.readInt();
        playerInfo.referredBy = parcel.readString();
        playerInfo.countryDateFormat= parcel.readString();
        playerInfo.playerType= parcel.readString();
        playerInfo.isEmulator= parcel.readString();
        playerInfo.toBeBlocked= parcel.readString();
        return playerInfo;
    }

    public PlayerInfo[] createPlayerInfoArray(int i) {
        return new PlayerInfo[i];
    }
    @Override
    public Object createFromParcel(Parcel source)
    {
        return readPlayerInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createPlayerInfoArray(size);
    }
}
