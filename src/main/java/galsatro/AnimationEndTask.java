/*
 * Runs on the controller's handler once a map animation ends, reporting the finished animation id
 * and then making the map frame's view visible again.
 */
package galsatro;

import android.view.View;

public class AnimationEndTask implements Runnable {
   public final MapAnimationListener listener;

   public AnimationEndTask(MapAnimationListener listener) {
      this.listener = listener;
   }

   @Override
   public void run() {
      MapViewController.onAnimationFinished(this.listener.mapViewController, this.listener.animationId);
      // The frame may be absent, so visibility is only restored when one exists.
      if (MapViewController.getMapFrame(this.listener.mapViewController) != null) {
         MapViewController.getMapFrame(this.listener.mapViewController).getView().setVisibility(View.VISIBLE);
      }

   }
}
