/*
 * Parcelable creator that rebuilds an ItemInfo from a parcel through its Parcel constructor and
 * allocates typed ItemInfo arrays.
 */
package com.welviro.launcher.go.download;

import android.os.Parcel;
import android.os.Parcelable;

final class ItemInfoCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      return new ItemInfo(parcel);
   }

   @Override
   public final Object[] newArray(int size) {
      return new ItemInfo[size];
   }
}
