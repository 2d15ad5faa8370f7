/*
 * Base class giving each model Parcelable support by writing itself as one JSON string.
 */
package com.lorbetra.DataModels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/**
 * Parcels a model as the same JSON that Gson reads from the server, nested lists included.
 */
public abstract class JsonParcelable implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson serialises the runtime subclass and skips static fields, so CREATOR is not written.
        dest.writeString(new Gson().toJson(this));
    }

    static <T> Creator<T> creator(final Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                // The string is read back into the class this Creator was made for.
                return new Gson().fromJson(in.readString(), type);
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                // Reflection builds a typed array, since a generic T[] cannot be created directly.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
