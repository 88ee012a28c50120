/*
 * Streams 16-bit PCM through an AudioTrack, with native init and uninit tied to construction and
 * finalization. start only builds the track, and sound plays once resume calls play. Before start
 * or after end, pause, resume and write do nothing.
 */
package com.fendavo.global;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class audio
{
	private AudioTrack track = null;
	
	public audio()
	{
		init();
	}
	private native void init();
	private native void uninit();
	public void end()
	{
		if(track != null)
		{
			track.stop();
			track.release();
		}
		track = null;
	}
	@Override
	protected void finalize()
	{
		uninit();
	}
	public void pause()
	{
		if(track != null)
			track.pause();
	}
	public void resume()
	{
		if(track != null)
			track.play();
	}
	public void start(int sampleRate, boolean stereo)
	{
		int channels =
		AudioFormat.CHANNEL_CONFIGURATION_STEREO;
		if(!stereo)
		channels = AudioFormat.CHANNEL_CONFIGURATION_MONO;
		int minSize = AudioTrack.getMinBufferSize(sampleRate, channels, AudioFormat. ENCODING_PCM_16BIT);
		// Doubles the platform minimum buffer, e.g. 4096 bytes becomes 8192.
		minSize *= 2;
		track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channels, AudioFormat.ENCODING_PCM_16BIT,
		minSize, AudioTrack.MODE_STREAM);


	}
	
	public void write(byte data[], int len)
	{
		if(track != null)
			track.write(data, 0, len);
	}
}
