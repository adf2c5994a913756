/*
 * Crops a bitmap into a circle by handing the work to BitmapTransformUtils.circleCrop. Every
 * instance counts as the same transformation for equality, hashing and the disk cache key.
 */
package unnamed;

import android.graphics.Bitmap;

import java.security.MessageDigest;

/**
 * A transformation that crops an image into a circle.
 */
public class CircleCrop extends BitmapTransformation {
  public static final int VERSION = 1;
  public static final String ID = "com.bumptech.glide.load.resource.bitmap.CircleCrop" + "." + VERSION;
  /**
   * These bytes are written into the disk cache key, so changing VERSION changes ID and stops
   * matches with earlier cached results.
   */
  public static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

  @Override
  public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    return BitmapTransformUtils.circleCrop(pool, toTransform, outWidth, outHeight);
  }

  @Override
  public boolean equals(Object o) {
    // The class has no state, so any two instances are equal.
    return o instanceof CircleCrop;
  }

  @Override
  public int hashCode() {
    // A fixed value keeps hashCode consistent with equals, since all instances are equal.
    return 1101716364;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    messageDigest.update(ID_BYTES);
  }
}
