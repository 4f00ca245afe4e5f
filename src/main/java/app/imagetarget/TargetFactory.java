/*
 * Chooses the ImageView target that matches the class a load will deliver.
 */
package app.imagetarget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class TargetFactory {
   public TargetFactory() {
   }

   @NonNull
   public <Z> ViewTarget<ImageView, Z> getTarget(@NonNull ImageView view, @NonNull Class<Z> clazz) {
      // Only Bitmap itself matches here, while any Drawable subclass such as BitmapDrawable gets a
      // DrawableTarget; every other class throws IllegalArgumentException.
      if (Bitmap.class.equals(clazz)) {
         return (ViewTarget<ImageView, Z>) new BitmapTarget(view);
      } else if (Drawable.class.isAssignableFrom(clazz)) {
         return (ViewTarget<ImageView, Z>) new DrawableTarget(view);
      } else {
         throw new IllegalArgumentException("Unhandled class: " + clazz
               + ", try .as*(Class).transcode(ResourceTranscoder)");
      }
   }
}
