/*
 * Returns the milliseconds since the previous call, measured with System.nanoTime, and 0 on the
 * first call. For example, 2,500,000 ns gives 2.5.
 */
package zaltazo.obd2.Util;

public class SystemTimer {
	
	private long lastTime=0;
	private long thisTime=0;
	
	private float refreshTime=0;

	public float getElapsedTime(){
		
		thisTime = System.nanoTime();
		
		if (lastTime == 0)
			refreshTime = 0;
		else {
			refreshTime = (thisTime - lastTime)/1000000f;
		}

		lastTime = thisTime;
		
		return this.refreshTime;
		
		
	}

	
}
