/*
 * Rebuilds GameSetting objects from a Parcel and sizes arrays of them for the Parcelable
 * mechanism, with createFromParcel and newArray handing off to the typed helpers.
 */
package com.lanvitra.main.pojo;

import android.os.Parcel;
import android.os.Parcelable;

 final class GameSettingCreator implements Parcelable.Creator {

    /**
     * Parcel reads are positional, so fields are read in a fixed order that must match the order
     * they were written; the last four go through setters rather than direct field access.
     */
    public GameSetting readGameSetting(Parcel parcel) {
        GameSetting gameSetting = new GameSetting();
        gameSetting.fileDuration = parcel.readInt();
        gameSetting.oneQsAnsDuration = parcel.readInt();
        gameSetting.lastQsTimeInAMinute = parcel.readInt();
        gameSetting.questionSpacedAt = parcel.createIntArray();
        gameSetting.roomType = parcel.readString();
    gameSetting.gameId = parcel.readInt();
    gameSetting.setGameWaitInMilliSec(parcel.readInt());
    gameSetting.setQuestionReadFromMinutes(parcel.readInt());
    gameSetting.setQuestionReadFromSeconds(parcel.readInt());
    gameSetting.setGameFilePath(parcel.readString());
        return gameSetting;
    }

    public GameSetting[] createGameSettingArray(int i) {
        return new GameSetting[i];
    }
    @Override
    public Object createFromParcel(Parcel source)
    {
        return readGameSetting(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createGameSettingArray(size);
    }
}
