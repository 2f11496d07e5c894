/*
 * Rebuilds ParameterSetup objects from a Parcel for the Parcelable mechanism, with
 * createFromParcel and newArray passing through to typed helpers that build one object or an empty
 * array.
 */
package com.lanvitra.main.pojo;

import android.os.Parcel;
import android.os.Parcelable;

 final class ParameterSetupCreator implements Parcelable.Creator {

    /**
     * Parcel reads are positional, so this sequence of seven ints, six strings, one int and two
     * strings must match the write order exactly; swapping any two lines shifts every later value
     * into the wrong field.
     */
    public ParameterSetup readParameterSetup(Parcel parcel) {
        ParameterSetup parameterSetup = new ParameterSetup();
        parameterSetup.questionTime = parcel.readInt();
        parameterSetup.answerTime = parcel.readInt();
        parameterSetup.correctAnswerTime = parcel.readInt();
        parameterSetup.filesPerDay = parcel.readInt();
        parameterSetup.questionsPerFile = parcel.readInt();
        parameterSetup.trQuestionsPerFile = parcel.readInt();
        parameterSetup.trFileDuration = parcel.readInt();
        parameterSetup.showAdView = parcel.readString();
        parameterSetup.showAdViewInGame = parcel.readString();
        parameterSetup.showAdViewInInter = parcel.readString();
        parameterSetup.showAdViewInInterSSStart = parcel.readString();
        parameterSetup.showAdViewInInterSSEnd = parcel.readString();
        parameterSetup.showFastestPlayer = parcel.readString();
        parameterSetup.tNoOfWinnersToDisplay = parcel.readInt();
        parameterSetup.topicsModifiedDate = parcel.readString();
        parameterSetup.topicImageUrl = parcel.readString();
        return parameterSetup;
    }

    /**
     * Returns an array of i null slots for the caller to fill.
     */
    public ParameterSetup[] createParameterSetupArray(int i) {
        return new ParameterSetup[i];
    }
    @Override
    public Object createFromParcel(Parcel source)
    {
        return readParameterSetup(source);
    }

    @Override
    public Object[] newArray(int size) {
        return createParameterSetupArray(size);
    }
}
