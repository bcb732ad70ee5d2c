/*
 * Receives the end-of-animation callback from the map and posts an AnimationEndTask to the
 * controller's handler, so finish handling runs on that handler's thread with the stored animation
 * id.
 */
package galsatro;

import com.amap.api.maps.model.animation.Animation;

public class MapAnimationListener implements Animation.AnimationListener {
   public final MapViewController mapViewController;
   public final int animationId;

   public MapAnimationListener(MapViewController controller, int id) {
      this.mapViewController = controller;
      this.animationId = id;
   }

   @Override
   public void onAnimationEnd() {
      this.mapViewController.handler.post(new AnimationEndTask(this));
   }

   @Override
   public void onAnimationStart() {
   }
}
