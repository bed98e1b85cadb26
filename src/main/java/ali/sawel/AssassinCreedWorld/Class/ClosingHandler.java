package ali.sawel.AssassinCreedWorld.Class;

import ali.sawel.AssassinCreedWorld.Activities.Home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

public class ClosingHandler {
    // closing current activity using close button and open new instance of home activity
    public static void CloseAndCreateNewInstanceOfHomeActivityUsingCloseButton(ImageView imageView, final Activity activity){

        // Each call replaces any earlier click listener on this image view.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null activity makes the click do nothing.
                if (activity != null){
                    // finish() only schedules the close, so the activity can still start Home
                    // afterwards.
                    activity.finish();
                    Intent intent = new Intent(activity,Home.class);
                    activity.startActivity(intent);

                }

            }
        });

    }
    // closing only the current activity
    public static void ClosingOnlyOpenedActivity(ImageView imageView, final Activity activity){

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null){
                    activity.finish();

                }

            }
        });

    }
    // closing current activity and open new home activity
    public static void CloseAndCreateNewHomeInstance(Activity activity){

        // A null activity is ignored, so nothing closes and nothing opens.
        if (activity != null){
            activity.finish();
            activity.startActivity(new Intent(activity,Home.class));
        }
    }
    // Close current activity and open home activity and show account fragment
    public static void CloseCurrentAndOpenAccountFragment(Activity activity){
        // Unlike the other methods, this one has no null check, so the activity must be non-null.
        Intent intent = new Intent(activity,Home.class);
        // Home gets "page"="account" as an extra, asking it to show the account fragment.
        intent.putExtra("page","account");
        activity.startActivity(intent);
        activity.finish();

    }
    // Close current activity and open account fragment in home activity using close button
    public static void CloseCurrentAndopenAccountFragmentUsingCloseButton(ImageView imageView, final Activity activity){
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null){
                    Intent intent = new Intent(activity,Home.class);
                    // Home gets the same "page"="account" extra as in
                    // CloseCurrentAndOpenAccountFragment.
                    intent.putExtra("page","account");
                    activity.startActivity(intent);
                    activity.finish();
                }

            }
        });

    }
}
