/*
 * Runs on each timer tick of the periodic check. Between 06:00 and 11:59 local time it starts an
 * UpdateTask of type 1 and sets the service's timerUpdating flag. A tick that finds the flag
 * already set, or that falls outside the window, clears the flag instead.
 */
package com.welviro.launcher.go.update;

import android.content.Context;
import android.text.format.Time;

import java.util.TimerTask;

final class ScheduledUpdateTask extends TimerTask
{
  private Context context;
  final UpdateService service;

  public ScheduledUpdateTask(UpdateService service, Context context)
  {
    this.service = service;
    this.context = context;
  }

  @Override
  public final void run()
  {
    Time now = new Time();
    now.setToNow();

    int hour = now.hour;
    if ((hour >= 6) && (hour < 12) && (!this.service.timerUpdating))
    {
      UpdateTask updateTask = new UpdateTask(this.service, this.context, 1);
      updateTask.execute(new String[0]);
      this.service.timerUpdating = true;
    }
    else
    {
      this.service.timerUpdating = false;
    }
  }
}
