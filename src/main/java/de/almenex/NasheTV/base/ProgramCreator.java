/*
 * Parcelable creator for Program: createFromParcel passes the parcel to Program's parcel
 * constructor, and newArray returns an array of nulls.
 */
package de.almenex.NasheTV.base;

import android.os.Parcel;
import android.os.Parcelable;

final class ProgramCreator implements Parcelable.Creator<Program> {
    ProgramCreator() {
    }

    @Override
    public Program createFromParcel(Parcel in) {
        return new Program(in);
    }

    @Override
    public Program[] newArray(int size) {
        return new Program[size];
    }
}
