/*
 * Reports a boolean Quest flag as a one-field JSON statistics record. buildQuestJson formats the
 * flag, and reportQuest wraps it in a StatsRecord with fixed tags before passing it to
 * StatsUploader, printing any error instead of throwing it.
 */
package galsatro;

import android.content.Context;

public class StatsReporter {
   public static String buildQuestJson(boolean quest) {
      String json = null;

      try {
         // For true this yields {"Quest":true}.
         json = "{\"Quest\":" + quest + "}";
         return json;
      } catch (Throwable e) {
         e.printStackTrace();
         return json;
      }
   }

   public static void reportQuest(Context context, boolean quest) {
      try {
         String json = buildQuestJson(quest);
         StatsRecord record = new StatsRecord(context, "3dmap", "5.6.0", "O001");
         record.setContent(json);
         StatsUploader.upload(record, context);
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }
}
