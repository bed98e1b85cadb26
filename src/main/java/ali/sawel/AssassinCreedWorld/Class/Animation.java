/*
 * Pulses a view by scaling X and Y from their current values to the factor i over 100 ms, then
 * reversing once. With i = 2 the view doubles in size and returns over 200 ms.
 */
package ali.sawel.AssassinCreedWorld.Class;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class Animation {

    //Like This Animation After Press Like/Dislike
    public static void LikeButtonAnimation(View v, int i) {

        ObjectAnimator scaleDownX = ObjectAnimator.ofPropertyValuesHolder(
                v,
                PropertyValuesHolder.ofFloat("ScaleX", i),
                PropertyValuesHolder.ofFloat("ScaleY", i)
        );
        scaleDownX.setDuration(100);

        scaleDownX.setRepeatCount(1);
        scaleDownX.setRepeatMode(ObjectAnimator.REVERSE);
        scaleDownX.start();

    }
}
