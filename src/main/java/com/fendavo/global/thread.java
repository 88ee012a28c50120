/*
 * Runs the native core on a worker thread that the constructor starts. Before the core starts, run
 * copies the bundled avsp.zip asset to /sdcard/jscl/ unless a file of the expected length is
 * already there. An IOException is printed and the core starts anyway. SetState passes the state
 * constants to native setState, getinput returns run's pending input, and over pauses the core and
 * asks run to show the continue popup.
 */
package com.fendavo.global;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class thread
  implements Runnable
{
  public final int stateReady = 1;
  public final int statePaused = 2;
  public final int stateMenu = 3;
  public final int stateExit = 4;
  public final int stateRunning = 5;
  public audio audioPlayer = null;
  private Context context;
  private Thread worker = null;

  public void SetState(int stat)
  {
	setState(stat);
  }

  public int getinput()
  {
	return run.getPendingValue();
  }

  public void over()
  {
	SetState(statePaused);
	run.instance.showContinuePopup();
  }

  @Override
  public void run()
  {
    this.audioPlayer = new audio();
    try
    {
      String path = "/sdcard/jscl/";
      File file = new File(path + "avsp.zip");
      // Copy the bundled archive out of the assets unless an intact copy is already there
      if (!(file.exists() && (file.length() == 11162429))){
	      File dir = new File(path);
	      if (!dir.exists())
	        dir.mkdirs();
	    
		  // Both streams are closed when the copy ends, also when it fails.
		  try (OutputStream output = new FileOutputStream(path + "avsp.zip");
		
		  InputStream in = this.context.getAssets().open("avsp.zip")){
		  byte[] buffer = new byte[1024 * 1024];
		  int len = 0;
		  // read returns -1 at the end of the stream, which ends the loop.
		  while ((len = in.read(buffer)) > 0){
			  output.write(buffer, 0, len);  
		  }  
		  output.flush();
		  }
      }  
    }  
    catch (IOException e)
    {
	   e.printStackTrace();
    }
  
    runCore();
  }

  public thread(Context paramContext)
  {
    // context is assigned before the worker starts, because run reads it on the new thread.
    this.context = paramContext;
    this.worker = new Thread(this);
    this.worker.start();
  }
  
  private native int runCore();

  private native void setState(int state);
  
  public native void setTool(int tool);

}
